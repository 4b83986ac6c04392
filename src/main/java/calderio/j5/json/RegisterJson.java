/*
 * Keeps every profile field as text under the exact names used as JSON keys, so one class serves
 * registration, profile edits, lookups and their replies. A request usually fills only the fields
 * it needs. With a default Gson, as HttpJsonAdapter uses, null fields are left out of the JSON, so
 * a lookup sends only the keys it set. PatientID, IDCard, Marriage, Picture, PatientType and City
 * have only setters, so their reply values cannot be read through this class. state and
 * description have only getters, since only replies fill them.
 */
package calderio.j5.json;

/**
 * A patient's profile: sent to register, update or look up a patient (often with only
 * PatientID or CellPhone set), and read back from the patient-info and find-password replies.
 * state and description carry the outcome of a request.
 */
public class RegisterJson {
	private String PatientID;
	private String PatientName;
	private String PatientPwd;
	private String PatientSex;
	private String Birthday;
	private String IDCard;
	/**
	 * Age and Birthday are stored separately, and nothing here keeps them consistent.
	 */
	private String Age;
	private String Marriage;
	private String NativePlace;
	private String BloodModel;
	private String FamilyPhone;
	private String CellPhone;
	private String Email;
	private String Vocation;
	private String Address;
	/**
	 * Height and weight are plain text with no unit, and the class imposes no format on them.
	 */
	private String PatientHeight;
	private String PatientWeight;
	private String PatientRemarks;
	private String Picture;
	private String PatientType;
	private String City;
	/**
	 * state and description are lowercase keys, unlike the capitalized profile keys. Gson matches
	 * names exactly, so this casing has to match the service's JSON.
	 */
	private String state;
	private String description;
	public void setPatientID(String patientID) {
		PatientID = patientID;
	}
	public String getPatientName() {
		return PatientName;
	}
	public void setPatientName(String patientName) {
		PatientName = patientName;
	}
	public String getPatientPwd() {
		return PatientPwd;
	}
	public void setPatientPwd(String patientPwd) {
		PatientPwd = patientPwd;
	}
	public String getPatientSex() {
		return PatientSex;
	}
	public void setPatientSex(String patientSex) {
		PatientSex = patientSex;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}
	public String getAge() {
		return Age;
	}
	public void setAge(String age) {
		Age = age;
	}
	public void setMarriage(String marriage) {
		Marriage = marriage;
	}
	public String getNativePlace() {
		return NativePlace;
	}
	public void setNativePlace(String nativePlace) {
		NativePlace = nativePlace;
	}
	public String getBloodModel() {
		return BloodModel;
	}
	public void setBloodModel(String bloodModel) {
		BloodModel = bloodModel;
	}
	public String getFamilyPhone() {
		return FamilyPhone;
	}
	public void setFamilyPhone(String familyPhone) {
		FamilyPhone = familyPhone;
	}
	public String getCellPhone() {
		return CellPhone;
	}
	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getVocation() {
		return Vocation;
	}
	public void setVocation(String vocation) {
		Vocation = vocation;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getPatientHeight() {
		return PatientHeight;
	}
	public void setPatientHeight(String patientHeight) {
		PatientHeight = patientHeight;
	}
	public String getPatientWeight() {
		return PatientWeight;
	}
	public void setPatientWeight(String patientWeight) {
		PatientWeight = patientWeight;
	}
	public String getPatientRemarks() {
		return PatientRemarks;
	}
	public void setPatientRemarks(String patientRemarks) {
		PatientRemarks = patientRemarks;
	}
	public void setPicture(String picture) {
		Picture = picture;
	}
	public void setPatientType(String patientType) {
		PatientType = patientType;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getState() {
		return state;
	}
	public String getDescription() {
		return description;
	}
}
