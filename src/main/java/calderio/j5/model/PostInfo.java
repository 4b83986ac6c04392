/*
 * Represents one forum post, with every field a String reached through a plain get and set pair,
 * so values are neither parsed nor validated. The fields cover the ID, type, title and content;
 * counters for browsing, favors, comments and collections; cream, top, hot and reply flags; the
 * author's ID, name and header image; the post date and time; an image count with six image slots;
 * and state and description strings. The class is Serializable with no declared serialVersionUID,
 * so the runtime derives one from the class shape. Any added or removed member changes that value
 * and breaks reads of older serialized forms.
 */
package calderio.j5.model;

import java.io.Serializable;

public class PostInfo implements Serializable {

	private String PostID;// 贴子ID

	public void setPostID(String postID) {
		PostID = postID;
	}

	public String getPostID() {
		return PostID;
	}
	
	/**
	 * IsReply, like IsCream, IsTop and IsHot, is a text flag rather than a boolean, so callers
	 * test it with String comparison and must handle null.
	 */
	private String IsReply;

	public String getIsReply() {
		return IsReply;
	}

	public void setIsReply(String isReply) {
		IsReply = isReply;
	}

	private String PostType;// 贴子类型

	public String getPostType() {
		return PostType;
	}

	public void setPostType(String postType) {
		PostType = postType;
	}

	private String PostTitle;// 贴子标题

	public String getPostTitle() {
		return PostTitle;
	}

	public void setPostTitle(String postTitle) {
		PostTitle = postTitle;
	}

	private String PostContent;// 贴子内容

	public String getPostContent() {
		return PostContent;
	}

	public void setPostContent(String postContent) {
		PostContent = postContent;
	}

	/**
	 * The four counters are independent Strings, and nothing in this class updates one when
	 * another changes, so callers keep them in step.
	 */
	private String BrowserCount;// 贴子浏览数

	public String getBrowserCount() {
		return BrowserCount;
	}

	public void setBrowserCount(String browserCount) {
		BrowserCount = browserCount;
	}

	private String FavorCount;// 贴子点赞数

	public String getFavorCount() {
		return FavorCount;
	}

	public void setFavorCount(String favorCount) {
		FavorCount = favorCount;
	}

	private String CommentCount;// 贴子评论数

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	private String CollectCount;// 帖子收藏数

	public String getCollectCount() {
		return CollectCount;
	}

	public void setCollectCount(String collectCount) {
		CollectCount = collectCount;
	}

	private String IsCream;// 是否精华

	public String getIsCream() {
		return IsCream;
	}

	public void setIsCream(String isCream) {
		IsCream = isCream;
	}

	private String IsTop;// 是否置顶

	public String getIsTop() {
		return IsTop;
	}

	public void setIsTop(String isTop) {
		IsTop = isTop;
	}

	private String IsHot;// 是否推荐

	public String getIsHot() {

		return IsHot;
	}

	public void setIsHot(String isHot) {
		IsHot = isHot;
	}

	private String PatientID;// 发布人ID

	public String getPatientID() {
		return PatientID;
	}

	public void setPatientID(String patientID) {
		PatientID = patientID;
	}

	private String PatientName;// 发布人姓名

	public String getPatientName() {
		return PatientName;
	}

	public void setPatientName(String patientName) {
		PatientName = patientName;
	}

	private String PostDate;// 发布日期

	public String getPostDate() {
		return PostDate;
	}

	public void setPostDate(String postDate) {
		PostDate = postDate;
	}

	/**
	 * ImageCount is stored apart from the six slots below and is never checked against how many of
	 * them are set; a post with count 2 may still have PostImage3 filled.
	 */
	private String ImageCount;// 贴子图片数量

	public String getImageCount() {
		return ImageCount;
	}

	public void setImageCount(String imageCount) {
		ImageCount = imageCount;
	}

	/**
	 * Images occupy fixed slots 1 to 6 rather than a list, so a seventh image needs a new field
	 * and accessor pair, and callers read them by calling each getter in turn.
	 */
	private String PostImage1;

	public String getPostImage1() {
		return PostImage1;
	}

	public void setPostImage1(String postImage1) {
		PostImage1 = postImage1;
	}

	private String PostImage2;

	public String getPostImage2() {
		return PostImage2;
	}

	public void setPostImage2(String postImage2) {
		PostImage2 = postImage2;
	}

	private String PostImage3;

	public String getPostImage3() {
		return PostImage3;
	}

	public void setPostImage3(String postImage3) {
		PostImage3 = postImage3;
	}

	private String PostImage4;

	public String getPostImage4() {
		return PostImage4;
	}

	public void setPostImage4(String postImage4) {
		PostImage4 = postImage4;
	}

	private String PostImage5;

	public String getPostImage5() {
		return PostImage5;
	}

	public void setPostImage5(String postImage5) {
		PostImage5 = postImage5;
	}

	private String PostImage6;

	public String getPostImage6() {
		return PostImage6;
	}

	public void setPostImage6(String postImage6) {
		PostImage6 = postImage6;
	}

	private String HeaderImage;// 发布人头像

	public String getHeaderImage() {
		return HeaderImage;
	}

	public void setHeaderImage(String headerImage) {
		HeaderImage = headerImage;
	}

	private String PostTime;// 发布时间

	public String getPostTime() {
		return PostTime;
	}

	public void setPostTime(String postTime) {
		PostTime = postTime;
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
