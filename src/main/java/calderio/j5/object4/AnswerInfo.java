/*
 * Holds one questionnaire answer as plain String fields with getters and setters. Nothing here
 * checks or converts a value, so the formats of the question number, date and committed flag are
 * whatever callers store.
 */
package calderio.j5.object4;

/**
 * 问卷的一条回答（Tbl_Answer 的一行）
 */
public class AnswerInfo {

	private String patientID;// 病人ID

	public String getPatientID() {
		return patientID;
	}

	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}

	private String questionNum;// 问题序号

	public String getQuestionNum() {
		return questionNum;
	}

	public void setQuestionNum(String questionNum) {
		this.questionNum = questionNum;
	}

	private String answer;// 回答

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	private String date;// 日期

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Kept as a String rather than a boolean; its values are chosen by whoever sets it.
	 */
	private String isCommited;// 是否提交

	public String getIsCommited() {
		return isCommited;
	}

	public void setIsCommited(String isCommited) {
		this.isCommited = isCommited;
	}
}
