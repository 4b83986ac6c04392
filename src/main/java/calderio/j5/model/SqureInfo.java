/*
 * Holds three totals named MemberCount, AllPostCount and TodayPostCount as Strings with plain
 * accessors. None is derived from another, so TodayPostCount is never checked against
 * AllPostCount.
 */
package calderio.j5.model;

public class SqureInfo {

	private String MemberCount;// 成员总数

	public String getMemberCount() {
		return MemberCount;
	}

	public void setMemberCount(String memberCount) {
		MemberCount = memberCount;
	}

	private String AllPostCount;// 总发帖数

	public String getAllPostCount() {
		return AllPostCount;
	}

	public void setAllPostCount(String allPostCount) {
		AllPostCount = allPostCount;
	}

	private String TodayPostCount;// 今日发帖数

	public String getTodayPostCount() {
		return TodayPostCount;
	}

	public void setTodayPostCount(String todayPostCount) {
		TodayPostCount = todayPostCount;
	}

}
