package calderio.j5.json;

/**
 * Login request (UserID, Upwd) and its reply (state "OK"/"NO", description).
 */
public class LoginJson {
	private String UserID;
	private String Upwd;
	private String state;
	private String description;
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setUpwd(String upwd) {
		Upwd = upwd;
	}
	public String getState() {
		return state;
	}
	public String getDescription() {
		return description;
	}
}
