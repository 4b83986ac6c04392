/*
 * Holds one calendar day of a treatment course: the year, the month, the day, and how many
 * sessions were done that day.
 */
package calderio.j5.domain;

/**
 * 疗程日历中的一天：日期与当天的治疗次数
 */
public class CourseDetailModel {

	private int cureTime;// 当天治疗次数

	public int getCureTime() {
		return cureTime;
	}

	public void setCureTime(int cureTime) {
		this.cureTime = cureTime;
	}

	private int year;// 年

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	private int month;// 月

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	/**
	 * The day is kept as text rather than a number so that its two-digit form is preserved.
	 */
	private String day;// 日（两位）

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}
}
