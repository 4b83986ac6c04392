/*
 * Holds one saved account and its profile as mutable fields with one getter and one setter each.
 * age and isIdentical are ints that read 0 until set. All other fields are Strings that are null
 * until set and are stored without any parsing or checks.
 */
package calderio.j5.model;

/**
 * 本地保存的登录账户与用户资料（Tbl_PatientInfo 的一行）
 */
public class LoginInfo {

	private String cardName;// 登录名

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	/**
	 * Kept exactly as set, and it travels with every reference to this object together with the
	 * rest of the profile.
	 */
	private String loginPwd;// 登录密码

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	private String userName;// 用户名

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	private String sex;// 性别

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	private String birthday;// 出生日期

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Stored apart from birthday, so setting one never updates the other. A caller that changes
	 * the birth date must also set the age, or the two disagree.
	 */
	private int age;// 年龄

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	private String marriage;// 婚姻状况

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	private String nativePlace;// 籍贯

	public String getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	private String bloodModel;// 血型

	public String getBloodModel() {
		return bloodModel;
	}

	public void setBloodModel(String bloodModel) {
		this.bloodModel = bloodModel;
	}

	private String patientContactWay;// 联系方式

	public String getPatientContactWay() {
		return patientContactWay;
	}

	public void setPatientContactWay(String patientContactWay) {
		this.patientContactWay = patientContactWay;
	}

	/**
	 * Separate from patientContactWay, and neither one is validated as a phone number.
	 */
	private String familyPhone;// 紧急联系方式

	public String getFamilyPhone() {
		return familyPhone;
	}

	public void setFamilyPhone(String familyPhone) {
		this.familyPhone = familyPhone;
	}

	private String email;// 邮箱

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	private String vocation;// 职业

	public String getVocation() {
		return vocation;
	}

	public void setVocation(String vocation) {
		this.vocation = vocation;
	}

	private String address;// 地址

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Height and weight are free strings. No unit or numeric form is checked, so any conversion to
	 * numbers belongs to the caller.
	 */
	private String patientHeight;// 身高

	public String getPatientHeight() {
		return patientHeight;
	}

	public void setPatientHeight(String patientHeight) {
		this.patientHeight = patientHeight;
	}

	private String patientWeight;// 体重

	public String getPatientWeight() {
		return patientWeight;
	}

	public void setPatientWeight(String patientWeight) {
		this.patientWeight = patientWeight;
	}

	private String patientRemarks;// 备注

	public String getPatientRemarks() {
		return patientRemarks;
	}

	public void setPatientRemarks(String patientRemarks) {
		this.patientRemarks = patientRemarks;
	}

	/**
	 * An int that is 0 until set. Which values mark the main account is decided by the code that
	 * sets and reads it, not here.
	 */
	private int isIdentical;// 是否为主账户

	public int getIsIdentical() {
		return isIdentical;
	}

	public void setIsIdentical(int isIdentical) {
		this.isIdentical = isIdentical;
	}
}
