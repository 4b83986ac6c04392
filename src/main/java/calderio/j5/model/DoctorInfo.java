/*
 * Describes one doctor's profile, each field a String behind a plain get and set pair: ID, name,
 * hospital, department, location, star level, icon, tags, brief text, and question, full-star and
 * comment counts. The class is Serializable, and because every field is a String, no field blocks
 * Java object serialization. No serialVersionUID is declared, so the runtime derives one from the
 * class shape, and adding or removing members changes it.
 */
package calderio.j5.model;

import java.io.Serializable;

/**
 * 医生信息
 */
public class DoctorInfo implements Serializable {
	/** 医生ID */
	private String DoctorID;

	public String getDoctorID() {
		return DoctorID;
	}

	public void setDoctorID(String doctorID) {
		DoctorID = doctorID;
	}

	/** 医生姓名 */
	private String DoctorName;

	public String getDoctorName() {
		return DoctorName;
	}

	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}

	/** 医院名称 */
	private String DoctorHospital;

	public String getDoctorHospital() {
		return DoctorHospital;
	}

	public void setDoctorHospital(String doctorHospital) {
		DoctorHospital = doctorHospital;
	}

	/** 医院科室 */
	private String DoctorDepartment;

	public String getDoctorDepartment() {
		return DoctorDepartment;
	}

	public void setDoctorDepartment(String doctorDepartment) {
		DoctorDepartment = doctorDepartment;
	}

	/** 地址 */
	private String DoctorLocation;

	public String getDoctorLocation() {
		return DoctorLocation;
	}

	public void setDoctorLocation(String doctorLocation) {
		DoctorLocation = doctorLocation;
	}

	/** 星级 */
	private String DoctorStar;

	public String getDoctorStar() {
		return DoctorStar;
	}

	public void setDoctorStar(String doctorStar) {
		DoctorStar = doctorStar;
	}

	/** 头像 */
	private String DoctorIcon;

	public String getDoctorIcon() {
		return DoctorIcon;
	}

	public void setDoctorIcon(String doctorIcon) {
		DoctorIcon = doctorIcon;
	}

	/** 标签集 */
	private String DoctorTap;

	/**
	 * The whole tag set sits in one String, not a collection; this class does no splitting into
	 * separate tags.
	 */
	public String getDoctorTap() {
		return DoctorTap;
	}

	public void setDoctorTap(String doctorTap) {
		DoctorTap = doctorTap;
	}

	/** 简述 */
	private String DoctorBrief;

	public String getDoctorBrief() {
		return DoctorBrief;
	}

	public void setDoctorBrief(String doctorBrief) {
		DoctorBrief = doctorBrief;
	}

	/** 咨询量 */
	private String QuestionCount;

	/**
	 * Counts are Strings, so an empty or non-numeric value is stored as is and arithmetic needs
	 * parsing first.
	 */
	public String getQuestionCount() {
		return QuestionCount;
	}

	public void setQuestionCount(String questionCount) {
		QuestionCount = questionCount;
	}

	/** 满星评价数 */
	private String FullStarCount;

	public String getFullStarCount() {
		return FullStarCount;
	}

	public void setFullStarCount(String fullStarCount) {
		FullStarCount = fullStarCount;
	}

	/** 评论数 */
	private String CommentCount;

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}
}
