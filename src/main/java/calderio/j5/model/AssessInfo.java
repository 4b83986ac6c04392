/*
 * Holds one patient's assessment of a doctor as mutable fields with one getter and one setter
 * each. Nothing is checked or converted, so each value stays exactly as set and is null until
 * then.
 */
package calderio.j5.model;

/**
 * 患者对医生的评价（Tb1_AssessDoctor 的一行）
 */
public class AssessInfo {

	private String doctorId;// 医生ID

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	private String patientId;// 患者ID

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	private String patientName;// 患者姓名

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	private String patientPhotoPath;// 患者头像

	public String getPatientPhotoPath() {
		return patientPhotoPath;
	}

	public void setPatientPhotoPath(String patientPhotoPath) {
		this.patientPhotoPath = patientPhotoPath;
	}

	private String assessContent;// 评价内容

	public String getAssessContent() {
		return assessContent;
	}

	public void setAssessContent(String assessContent) {
		this.assessContent = assessContent;
	}

	/**
	 * Kept as given. No date format is checked or applied.
	 */
	private String assessTime;// 评价时间

	public String getAssessTime() {
		return assessTime;
	}

	public void setAssessTime(String assessTime) {
		this.assessTime = assessTime;
	}

	/**
	 * The rating is a String, so callers parse it themselves. No range is enforced here.
	 */
	private String assessStarNum;// 星级

	public String getAssessStarNum() {
		return assessStarNum;
	}

	public void setAssessStarNum(String assessStarNum) {
		this.assessStarNum = assessStarNum;
	}
}
