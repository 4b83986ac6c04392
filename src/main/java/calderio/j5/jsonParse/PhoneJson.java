/*
 * Plain holder for five string values, each with a getter and a setter and no checking, so every
 * field stays null until it is set.
 */
package calderio.j5.jsonParse;

public class PhoneJson {
	/**
	 * These fields have package access, so other classes in calderio.j5.jsonParse can read or
	 * write them without the accessors.
	 */
	String PatientID;
	String Date;
	String VersionID;
	String DeviceID;
	String PhoneSize;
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
	public String getVersionID() {
		return VersionID;
	}
	public void setVersionID(String versionID) {
		VersionID = versionID;
	}
	public String getDeviceID() {
		return DeviceID;
	}
	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}
	public String getPhoneSize() {
		return PhoneSize;
	}
	public void setPhoneSize(String phoneSize) {
		PhoneSize = phoneSize;
	}


	
}
