/*
 * Holds one consultation question, each field a String behind a plain accessor pair with no
 * parsing or checks. The fields are an ID, the question text, start and latest answer times,
 * hospital, hot and closed flags, and the asker's ID, name, sex, birth and header image. They also
 * include the current doctor ID, an asked count, a leave number, image paths, and state and
 * description strings. The class is Serializable without a declared serialVersionUID, so the
 * runtime computes one from the class shape, and changing members alters it.
 */
package calderio.j5.model;

import java.io.Serializable;

/**
 * 提问信息
 */
public class QuestionInfo implements Serializable {
	private String QuestionID;// 问题ID

	public void setQuestionID(String questionID) {
		QuestionID = questionID;
	}

	public String getQuestionID() {
		return QuestionID;
	}

	private String Question;// 问题

	public void setQuestion(String question) {
		Question = question;
	}

	public String getQuestion() {
		return Question;
	}

	private String StartTime;// 开始时间

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getStartTime() {
		return StartTime;
	}

	private String AnswerTime;// 最新回复时间

	public void setAnswerTime(String answerTime) {
		AnswerTime = answerTime;
	}

	public String getAnswerTime() {
		return AnswerTime;
	}

	private String IsHospital;// 是否就医

	public void setIsHospital(String isHospital) {
		IsHospital = isHospital;
	}

	public String getIsHospital() {
		return IsHospital;
	}

	private String IsHot;// 是否热门

	public void setIsHot(String isHot) {
		IsHot = isHot;
	}
 
	public String getIsHot() {
		return IsHot;
	}

	/**
	 * IsClose is text, so a closed question is recognised only by comparing strings; null means
	 * the setter has not been called.
	 */
	private String IsClose;// 是否已结束

	public void setIsClose(String isClose) {
		IsClose = isClose;
	}

	public String getIsClose() {
		return IsClose;
	}

	private String PatientID;// 用户ID

	public void setPatientID(String patientID) {
		PatientID = patientID;
	}

	public String getPatientID() {
		return PatientID;
	}

	private String Name;// 用户名称

	public void setName(String name) {
		Name = name;
	}

	public String getName() {
		return Name;
	}

	private String Sex;// 性别

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getSex() {
		return Sex;
	}

	private String Birth;// 生日

	public void setBirth(String birth) {
		Birth = birth;
	}

	public String getBirth() {
		return Birth;
	}

	private String HeaderImage;// 头像

	public void setHeaderImage(String headerImage) {
		HeaderImage = headerImage;
	}

	public String getHeaderImage() {
		return HeaderImage;
	}

	private String DoctorID;// 当前医生ID

	public void setDoctorID(String doctorID) {
		DoctorID = doctorID;
	}

	public String getDoctorID() {
		return DoctorID;
	}

	private String AskCount;// 已提问数

	public void setAskCount(String askCount) {
		AskCount = askCount;
	}

	public String getAskCount() {
		return AskCount;
	}

	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	private String LeaveNumber;

	public String getLeaveNumber() {
		return LeaveNumber;
	}

	public void setLeaveNumber(String leaveNumber) {
		LeaveNumber = leaveNumber;
	}
	
	/**
	 * A single String holds all image paths, not a list, and any separator between paths is
	 * decided outside this class. The field name and the JavaBeans property name are both
	 * imgPaths.
	 */
	private String imgPaths;

	public String getImgPaths() {
		return imgPaths;
	}

	public void setImgPaths(String imgPaths) {
		this.imgPaths = imgPaths;
	}

}
