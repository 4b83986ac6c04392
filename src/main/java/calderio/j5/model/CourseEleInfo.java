/*
 * Carries one treatment course's schedule for a patient as Strings with plain get and set pairs:
 * start and end dates, get-up time and bedtime, two treatment time slots, and a state value.
 * Nothing here orders the two slots or checks that the start date comes before the end date.
 * Callers that compare these times must parse and validate them.
 */
package calderio.j5.model;

public class CourseEleInfo {

	private String PatientID;// 用户ID

	public String getPatientID() {
		return PatientID;
	}

	public void setPatientID(String patientID) {
		PatientID = patientID;
	}

	private String TreatmentID;// 疗程ID

	public String getTreatmentID() {
		return TreatmentID;
	}

	public void setTreatmentID(String treatmentID) {
		TreatmentID = treatmentID;
	}

	private String EndDate;// 结束日期

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	private String GetUpTime;// 起床时间

	public String getGetUpTime() {
		return GetUpTime;
	}

	public void setGetUpTime(String getUpTime) {
		GetUpTime = getUpTime;
	}

	/**
	 * These are two fixed slots rather than a list, so a third period would need a new field and
	 * accessor pair.
	 */
	private String TreatTimeOne;// 电疗时间段一
	private String TreatTimeTwo;// 电疗时间段二

	public String getTreatTimeOne() {
		return TreatTimeOne;
	}

	public void setTreatTimeOne(String treatTimeOne) {
		TreatTimeOne = treatTimeOne;
	}

	public String getTreatTimeTwo() {
		return TreatTimeTwo;
	}

	public void setTreatTimeTwo(String treatTimeTwo) {
		TreatTimeTwo = treatTimeTwo;
	}

	private String GoToBedTime;// 就寝时间

	public String getGoToBedTime() {
		return GoToBedTime;
	}

	public void setGoToBedTime(String goToBedTime) {
		GoToBedTime = goToBedTime;
	}

	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	private String StartDate;// 开始日期

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

}
