/*
 * Request body for a new community post, carrying the author's id and name, a post id, the title
 * and the content. Only state and description can be read back, and they carry the service's
 * outcome.
 */
package calderio.j5.json;

/**
 * A new community post, and the reply's state and description.
 */
public class postJson {
	private String PatientID;
	private String PatientName;
	private String PostID;
	private String PostTitle;
	private String PostContent;
	/**
	 * These two fields are filled only from the reply and stay null in an outgoing request.
	 */
	private String state;
	private String description;
	public void setPatientID(String patientID) {
		PatientID = patientID;
	}
	public void setPatientName(String patientName) {
		PatientName = patientName;
	}
	public void setPostID(String postID) {
		PostID = postID;
	}
	public void setPostTitle(String postTitle) {
		PostTitle = postTitle;
	}
	public void setPostContent(String postContent) {
		PostContent = postContent;
	}
	public String getState() {
		return state;
	}
	public String getDescription() {
		return description;
	}
}
