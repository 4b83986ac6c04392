/*
 * Holds one sleep assessment record as mutable fields with one getter and one setter each. score
 * is the only int and reads 0 until set. The other fields are Strings, null until set, stored
 * without checks.
 */
package calderio.j5.model;

/**
 * 一次量表评估的睡眠记录
 */
public class SleepInfo {

	private String date;// 日期

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * No range is enforced. An unset score reads 0, the same as a real score of 0.
	 */
	private int score;// 分数

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	private String sleepQuality;// 睡眠质量描述

	public String getSleepQuality() {
		return sleepQuality;
	}

	public void setSleepQuality(String sleepQuality) {
		this.sleepQuality = sleepQuality;
	}

	private String freq;// 频率

	public String getFreq() {
		return freq;
	}

	public void setFreq(String freq) {
		this.freq = freq;
	}

	private String time;// 时间

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Kept as a String here, while CureInfoNew stores strength as an int. Moving a value between
	 * the two needs an explicit parse or format.
	 */
	private String strength;// 功率

	public String getStrength() {
		return strength;
	}

	public void setStrength(String strength) {
		this.strength = strength;
	}

	private String adviceNum;// 模式

	public String getAdviceNum() {
		return adviceNum;
	}

	public void setAdviceNum(String adviceNum) {
		this.adviceNum = adviceNum;
	}

	private String cardName;// 用户名

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	/**
	 * Stored as given. It is not linked to cardName in any way.
	 */
	private String name;// 关系

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String accessSort;// 就诊状态（量表类别）

	public String getAccessSort() {
		return accessSort;
	}

	public void setAccessSort(String accessSort) {
		this.accessSort = accessSort;
	}
}
