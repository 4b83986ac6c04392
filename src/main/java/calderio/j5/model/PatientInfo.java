/*
 * Holds a user's profile, each field a String with a plain get and set pair. The fields are an ID,
 * name, header image, public question, reply and friend counts, accumulated points and a hot flag.
 * Unlike several sibling classes, it has no state or description field and is not Serializable.
 */
package calderio.j5.model;

/**
 * 用户信息实体
 */
public class PatientInfo {

	/** 用户ID */
	private String PatientID;

	public String getPatientID() {
		return PatientID;
	}

	public void setPatientID(String patientID) {
		PatientID = patientID;
	}

	/** 用户姓名 */
	private String Name;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/** 用户头像 */
	private String HeaderImage;

	public String getHeaderImage() {
		return HeaderImage;
	}

	public void setHeaderImage(String headerImage) {
		HeaderImage = headerImage;
	}

	/** 公开问题数 */
	private String PublicCount;

	public String getPublicCount() {
		return PublicCount;
	}

	public void setPublicCount(String publicCount) {
		PublicCount = publicCount;
	}

	/** 收到回复数 */
	private String ReplyCount;

	public String getReplyCount() {
		return ReplyCount;
	}

	public void setReplyCount(String replyCount) {
		ReplyCount = replyCount;
	}

	/** 好友数 */
	private String FriendCount;

	public String getFriendCount() {
		return FriendCount;
	}

	public void setFriendCount(String friendCount) {
		FriendCount = friendCount;
	}

	/** 累积积分 */
	private String AccumulatePoint;

	public String getAccumulatePoint() {
		return AccumulatePoint;
	}

	public void setAccumulatePoint(String accumulatePoint) {
		AccumulatePoint = accumulatePoint;
	}

	/**
	 * This is a text flag, not a boolean, so the accessor is getIsHot and any value, including
	 * null, is accepted.
	 */
	private String IsHot;

	public String getIsHot() {
		return IsHot;
	}

	public void setIsHot(String isHot) {
		IsHot = isHot;
	}
}
