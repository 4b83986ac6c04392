/*
 * Carries one treatment session as mutable fields with one getter and one setter each. Only
 * strength is an int, which is 0 until set. Every other field is a String that starts as null and
 * is stored as given, with no parsing or checks.
 */
package calderio.j5.model;

/**
 * 一次电疗记录（tbl_cureNew 的一行），以卡号与开始时间为键
 */
public class CureInfoNew {

	private String cardName;// 用户名

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	private String type;// 类型

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * An unset strength reads 0, which looks the same as a session recorded at strength 0.
	 */
	private int strength;// 强度

	public int getStrength() {
		return strength;
	}

	public void setStrength(int strength) {
		this.strength = strength;
	}

	private String freq;// 频率

	public String getFreq() {
		return freq;
	}

	public void setFreq(String freq) {
		this.freq = freq;
	}

	private String date;// 日期

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	private String begin;// 开始时间

	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	private String over;// 结束时间

	public String getOver() {
		return over;
	}

	public void setOver(String over) {
		this.over = over;
	}

	/**
	 * Stored on its own and not computed from begin and over, so changing those two leaves this
	 * value as it was.
	 */
	private String time;// 时长

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	private String phone;// 开始电量

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	private String phoneDetail;// 结束电量

	public String getPhoneDetail() {
		return phoneDetail;
	}

	public void setPhoneDetail(String phoneDetail) {
		this.phoneDetail = phoneDetail;
	}

	private String uploadTime;// 上传时间

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	/**
	 * A String flag with no logic attached. Whatever values callers agree on are stored unchanged.
	 */
	private String isUpload;// 是否已上传

	public String getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(String isUpload) {
		this.isUpload = isUpload;
	}
}
