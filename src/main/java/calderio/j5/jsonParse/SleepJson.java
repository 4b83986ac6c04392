/*
 * Plain holder for thirteen string values, each with a getter and a setter. No method parses,
 * checks or relates them, so numeric or time values such as Score or SaveTime stay exactly the
 * text that was set, and unset fields are null.
 */
package calderio.j5.jsonParse;

public class SleepJson {
	/**
	 * All fields are private, so the accessors are the only way in. Most names start with a
	 * capital, which is why their setters can assign them without this.
	 */
	private String PatientID;
	private String Date;
	private String Score;
	private String Quality;
	private String Freq;
	private String AdviceTime;
	private String AdviceStrength;
	private String AdviceNum;
	/**
	 * state and description are lower-case like their setter parameters, so those two setters need
	 * this. to reach the field.
	 */
	private String state;
	private String description;
	private String SaveTime;
	private String Type;
	/**
	 * UpDateTime is a separate value from Date and SaveTime; no setter changes it as a side
	 * effect.
	 */
	private String UpDateTime;
	public String getPatientID() {
		return PatientID;
	}
	public void setPatientID(String patientID) {
		PatientID = patientID;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
	}
	public String getQuality() {
		return Quality;
	}
	public void setQuality(String quality) {
		Quality = quality;
	}
	public String getFreq() {
		return Freq;
	}
	public void setFreq(String freq) {
		Freq = freq;
	}
	public String getAdviceTime() {
		return AdviceTime;
	}
	public void setAdviceTime(String adviceTime) {
		AdviceTime = adviceTime;
	}
	public String getAdviceStrength() {
		return AdviceStrength;
	}
	public void setAdviceStrength(String adviceStrength) {
		AdviceStrength = adviceStrength;
	}
	public String getAdviceNum() {
		return AdviceNum;
	}
	public void setAdviceNum(String adviceNum) {
		AdviceNum = adviceNum;
	}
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
	public String getSaveTime() {
		return SaveTime;
	}
	public void setSaveTime(String saveTime) {
		SaveTime = saveTime;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getUpDateTime() {
		return UpDateTime;
	}
	public void setUpDateTime(String upDateTime) {
		UpDateTime = upDateTime;
	}

	
	
}
