/*
 * Holds one chat entry as plain String fields read and written through matching accessors. The
 * fields are a message type, a sender flag, a time, a question ID, the message text, and an
 * image's name, sizes and full and thumbnail URL paths. No accessor parses, checks or copies
 * anything. Any field stays null until its setter runs, and callers must do their own conversion.
 */
package calderio.j5.model;

public class ChatRecord {

	private String MessageType;// 消息类型

	public String getMessageType() {
		return MessageType;
	}

	public void setMessageType(String messageType) {
		MessageType = messageType;
	}

	/**
	 * A String rather than a boolean, so any text is accepted and the accessor is getIsSender, not
	 * isSender; callers compare it as text.
	 */
	private String IsSender;// 是否是发送者

	public String getIsSender() {
		return IsSender;
	}

	public void setIsSender(String isSender) {
		IsSender = isSender;
	}

	private String ChatTime;

	public String getChatTime() {
		return ChatTime;
	}

	public void setChatTime(String chatTime) {
		ChatTime = chatTime;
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

	private String ImageName;
	private String QuestionID;
	private String Message;
	/**
	 * Both sizes are stored as text, so reading them as numbers is left to callers.
	 */
	private String ImageSize;
	private String ThumbnailImageSize;
	private String ImageURLPath;
	private String ThumbnailImageURLPath;

	public String getImageName() {
		return ImageName;
	}

	public void setImageName(String imageName) {
		ImageName = imageName;
	}

	public String getQuestionID() {
		return QuestionID;
	}

	public void setQuestionID(String questionID) {
		QuestionID = questionID;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getImageSize() {
		return ImageSize;
	}

	public void setImageSize(String imageSize) {
		ImageSize = imageSize;
	}

	public String getThumbnailImageSize() {
		return ThumbnailImageSize;
	}

	public void setThumbnailImageSize(String thumbnailImageSize) {
		ThumbnailImageSize = thumbnailImageSize;
	}

	public String getImageURLPath() {
		return ImageURLPath;
	}

	public void setImageURLPath(String imageURLPath) {
		ImageURLPath = imageURLPath;
	}

	public String getThumbnailImageURLPath() {
		return ThumbnailImageURLPath;
	}

	public void setThumbnailImageURLPath(String thumbnailImageURLPath) {
		ThumbnailImageURLPath = thumbnailImageURLPath;
	}

}
