/*
 * Holds one review of a doctor by a patient, together with state and description strings. The
 * review fields are the comment and doctor IDs, the patient's name and icon, a time, the content
 * and a star rating. Fields are declared after the accessors that use them, which Java allows
 * because member order inside a class does not matter.
 */
package calderio.j5.model;

public class DoctorComment {

	private String CommentID;

	private String DoctorID;

	public String getCommentID() {
		return CommentID;
	}

	public void setCommentID(String commentID) {
		CommentID = commentID;
	}

	public String getDoctorID() {
		return DoctorID;
	}

	public void setDoctorID(String doctorID) {
		DoctorID = doctorID;
	}

	public String getPatientID() {
		return PatientID;
	}

	public void setPatientID(String patientID) {
		PatientID = patientID;
	}

	public String getPatientName() {
		return PatientName;
	}

	public void setPatientName(String patientName) {
		PatientName = patientName;
	}

	public String getPatientIcon() {
		return PatientIcon;
	}

	public void setPatientIcon(String patientIcon) {
		PatientIcon = patientIcon;
	}

	public String getCommentTime() {
		return CommentTime;
	}

	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}

	public String getCommentContent() {
		return CommentContent;
	}

	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}

	public String getCommentStar() {
		return CommentStar;
	}

	public void setCommentStar(String commentStar) {
		CommentStar = commentStar;
	}

	private String PatientID;

	private String PatientName;

	private String PatientIcon;

	private String CommentTime;

	private String CommentContent;

	/**
	 * The star rating is text, so numeric sorting or averaging needs parsing by the caller; a null
	 * or unparsable value passes through unchanged.
	 */
	private String CommentStar;

	/**
	 * Fields named state and description also appear on several other classes in this package;
	 * here they are only stored and returned.
	 */
	private String state;

	private String description;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
