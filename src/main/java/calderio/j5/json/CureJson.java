/*
 * Holds one stimulation session. When it is serialized with Gson, as HttpJsonAdapter does, the
 * field names become the JSON keys, so renaming a field changes the wire format. Phone,
 * PhoneDetail and Version have only setters: they are written out but have no getter for reading
 * them back.
 */
package calderio.j5.json;

/**
 * One stimulation session, uploaded after a session and read back as a list of sessions.
 */
public class CureJson {
	/**
	 * Every value is kept as text, including strength, frequency and times, so callers do their
	 * own formatting and parsing.
	 */
	private String PatientID;
	private String Strength;
	private String Freq;
	private String BeginTime;
	private String EndTime;
	private String CureTime;
	private String Phone;
	private String PhoneDetail;
	private String Version;
	public String getPatientID() {
		return PatientID;
	}
	public void setPatientID(String patientID) {
		PatientID = patientID;
	}
	public String getStrength() {
		return Strength;
	}
	public void setStrength(String strength) {
		Strength = strength;
	}
	public String getFreq() {
		return Freq;
	}
	public void setFreq(String freq) {
		Freq = freq;
	}
	public String getBeginTime() {
		return BeginTime;
	}
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getCureTime() {
		return CureTime;
	}
	public void setCureTime(String cureTime) {
		CureTime = cureTime;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public void setPhoneDetail(String phoneDetail) {
		PhoneDetail = phoneDetail;
	}
	public void setVersion(String version) {
		Version = version;
	}
}
