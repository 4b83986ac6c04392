package calderio.j5.jsonParse;

/**
 * The stimulator bound to a patient.
 */
public class DeviceJson {
	private String PatientID;
	private String DeviceID;
	public void setPatientID(String patientID) {
		PatientID = patientID;
	}
	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}
}
