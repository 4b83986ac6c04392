/*
 * Holds one questionnaire result for upload, with Type naming the scale. Every field has only a
 * setter, so the object is filled in Java and then read only as JSON keys and values when it is
 * serialized.
 */
package calderio.j5.json;

/**
 * One scale result for upload; Type names the scale (1 PSQI, 2 PHQ-9, 3 GAD-7, 4 PHQ-15).
 */
public class PSQIJson {
	private String PatientID;
	private String RecordDate;
	/**
	 * Four answers get their own fields. Any others go into AnswerRemain as one string, whose
	 * layout the caller decides.
	 */
	private String Answer1;
	private String Answer2;
	private String Answer3;
	private String Answer4;
	private String AnswerRemain;
	private String Score;
	private String Result;
	private String Type;
	public void setPatientID(String patientID) {
		PatientID = patientID;
	}
	public void setRecordDate(String recordDate) {
		RecordDate = recordDate;
	}
	public void setAnswer1(String answer1) {
		Answer1 = answer1;
	}
	public void setAnswer2(String answer2) {
		Answer2 = answer2;
	}
	public void setAnswer3(String answer3) {
		Answer3 = answer3;
	}
	public void setAnswer4(String answer4) {
		Answer4 = answer4;
	}
	public void setAnswerRemain(String answerRemain) {
		AnswerRemain = answerRemain;
	}
	public void setScore(String score) {
		Score = score;
	}
	public void setResult(String result) {
		Result = result;
	}
	public void setType(String type) {
		Type = type;
	}
}
