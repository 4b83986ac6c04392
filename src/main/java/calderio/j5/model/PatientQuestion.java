/*
 * Holds one patient question and its state as mutable fields, nearly all with getters and setters.
 * The class implements java.io.Serializable without declaring a serialVersionUID, so the JVM
 * derives one from the class shape. Adding, removing or retyping a field therefore changes that
 * id, and older serialized copies then fail to read back. Every field is a String and is stored as
 * given.
 */
package calderio.j5.model;

import java.io.Serializable;

/**
 * 患者提问（Tb1_PatientProblem 的一行）
 */
public class PatientQuestion implements Serializable {

	private String problemId;// 问题ID

	public String getProblemId() {
		return problemId;
	}

	public void setProblemId(String problemId) {
		this.problemId = problemId;
	}

	private String patientId;// 患者ID

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	private String doctorId;// 医生ID

	public String getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	private String problemContent;// 问题描述

	public String getProblemContent() {
		return problemContent;
	}

	public void setProblemContent(String problemContent) {
		this.problemContent = problemContent;
	}

	/**
	 * Holds a path string only. No image is loaded or checked here.
	 */
	private String imgPath;// 头像

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	private String patientName;// 患者姓名

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	private String patientSex;// 性别

	public String getPatientSex() {
		return patientSex;
	}

	public void setPatientSex(String patientSex) {
		this.patientSex = patientSex;
	}

	private String patientBirthday;// 生日

	public String getPatientBirthday() {
		return patientBirthday;
	}

	public void setPatientBirthday(String patientBirthday) {
		this.patientBirthday = patientBirthday;
	}

	/**
	 * The submit time is a plain string. Its format is whatever the setter was given.
	 */
	private String submit;// 提交时间

	public String getSubmit() {
		return submit;
	}

	public void setSubmit(String submit) {
		this.submit = submit;
	}

	private String isLookDoctor;// 是否就诊

	public String getIsLookDoctor() {
		return isLookDoctor;
	}

	private String isClose;// 是否关闭

	public String getIsClose() {
		return isClose;
	}

	public void setIsClose(String isClose) {
		this.isClose = isClose;
	}

	private String answerTime;// 回答时间

	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	/**
	 * isClose and closeTime are independent. Setting one never fills in the other, so callers keep
	 * them in step themselves.
	 */
	private String closeTime;// 关闭时间

	public String getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	private String askCount;// 追问次数

	public void setAskCount(String askCount) {
		this.askCount = askCount;
	}
}
