/*
 * Holds one treatment session as a plain record: strength, frequency, start and end times, total
 * length, card name and upload mark. Every field but time is a String, and no field is checked or
 * derived from another here.
 */
package calderio.j5.object4;

/**
 * 一次治疗记录（Tbl_Cure 的一行），以卡号与开始时间为键
 */
public class CureInfo {

	private String strength;// 功率

	public String getStrength() {
		return strength;
	}

	public void setStrength(String strength) {
		this.strength = strength;
	}

	private String freq;// 频率

	public String getFreq() {
		return freq;
	}

	public void setFreq(String freq) {
		this.freq = freq;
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
	 * Stored as given: setTime does not compute it from begin and over, so callers must keep the
	 * three consistent.
	 */
	private long time;// 总共时间

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	private String cardName;// 用户名

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	private String webNum;// 上传标记

	public String getWebNum() {
		return webNum;
	}

	public void setWebNum(String webNum) {
		this.webNum = webNum;
	}
}
