package calderio.j5.util;

import java.util.List;

import com.calneria.bean.SendResultBean;
import com.calneria.send.OpenApi;

/**
 * 通过短信平台发送短信（验证码）
 */
public class SendMessage {

	private static final String OPEN_URL = "http://sms.example/OpenPlatform/OpenApi";
	/** 短信平台账号 */
	private static final String ACCOUNT = "YOUR_ACCOUNT";
	/** 短信平台密码 */
	private static final String AUTHKEY = "YOUR_AUTH_KEY";
	private static final int CGID = 52;
	private static final int CSID = 0;

	/**
	 * 立即发送一条短信；平台回复失败时抛出异常（带平台的错误消息）
	 */
	public static void sendMethod(String mobile, String content) throws Exception {
		OpenApi.initialzeAccount(OPEN_URL, ACCOUNT, AUTHKEY, CGID, CSID);
		List<SendResultBean> results = OpenApi.sendOnce(mobile, content, 0, 0, null);
		for (SendResultBean result : results) {
			if (result.getResult() < 1) {
				throw new Exception("短信发送失败: " + result.getErrMsg());
			}
		}
	}
}
