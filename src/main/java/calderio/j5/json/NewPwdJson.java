package calderio.j5.json;

/**
 * New-password request (PatientID, PatientNewPwd); replies carry state and description
 * (the points reply gives the points total as description).
 */
public class NewPwdJson {
	private String PatientID;
	private String PatientNewPwd;
	private String state;
	private String description;
	public void setPatientID(String patientID) {
		PatientID = patientID;
	}
	public void setPatientNewPwd(String patientNewPwd) {
		PatientNewPwd = patientNewPwd;
	}
	public String getState() {
		return state;
	}
	public String getDescription() {
		return description;
	}
}
