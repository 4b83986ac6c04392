/*
 * Holds one comment on a post, together with state and description strings. The fields are the
 * post and comment IDs, the content, a favor count, a hot flag, and the commenter's ID, header
 * image and name, plus the comment time. PostID matches the field of the same name on PostInfo by
 * value only; no object reference is held and nothing checks that the ID exists.
 */
package calderio.j5.model;

public class PostCommentInfo {

	private String PostID;// 帖子的ID

	public String getPostID() {
		return PostID;
	}

	public void setPostID(String postID) {
		PostID = postID;
	}

	private String CommentID;// 当前评论的ID

	public String getCommentID() {
		return CommentID;
	}

	public void setCommentID(String commentID) {
		CommentID = commentID;
	}

	private String CommentContent;// 评论的内容

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}

	/**
	 * The favor count is text, so incrementing it means parsing, adding and writing back a new
	 * String; this class offers no increment method.
	 */
	private String FavorCount;

	public String getFavorCount() {
		return FavorCount;
	}

	public void setFavorCount(String favorCount) {
		FavorCount = favorCount;
	}

	/**
	 * A String flag read through getIsHot; its allowed values are not fixed here.
	 */
	private String IsHot;

	public String getIsHot() {
		return IsHot;
	}

	public void setIsHot(String isHot) {
		IsHot = isHot;
	}

	private String PatientID;// 评论人ID

	public String getPatientID() {
		return PatientID;
	}

	public void setPatientID(String patientID) {
		PatientID = patientID;
	}

	private String HeaderImage;// 评论人的头像

	public String getHeaderImage() {
		return HeaderImage;
	}

	public void setHeaderImage(String headerImage) {
		HeaderImage = headerImage;
	}

	private String PatientName;// 评论人的姓名

	public String getPatientName() {
		return PatientName;
	}

	public void setPatientName(String patientName) {
		PatientName = patientName;
	}

	private String CommentTime;// 评论的时间

	public String getCommentTime() {
		return CommentTime;
	}

	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}

	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
