/*
 * Lets the user enter and confirm a new password, sends it to the patient web service, then copies
 * the change into the local login record. The card name comes from the static
 * LoginByWebService.szCardName rather than from the intent. onCreate looks up the stored LoginInfo
 * once, and the commit button validates the two fields. createUpdatePwdEntity then wraps the
 * password as JSON and updatePwd posts it. The service callback either saves the password locally
 * and closes the screen, or shows a failure, or on a null result retries through
 * createUpdatePwdEntity until webNumForUpdatePsw passes 3.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.db4.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.json.NewPwdJson;
import calderio.j5.model.LoginInfo;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class GetPswByWebService2 extends Activity implements View.OnClickListener {
	private LinearLayout mBackBtn;
	private EditText mNewPswET;
	private EditText mAgainPswET;
	private Button mCommitBtn;
	// 更新密码时回调次数
	private int webNumForUpdatePsw = 0;
	/**
	 * Keeps the last submitted password so the callback can write it into the local record.
	 */
	private String userPwd;
	private String userPwdAgain;
	private byte[] pswArray;
	PaitentDBhelper dataBase;
	LoginInfo loginInfoFind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.get_pwd_ui3);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_get_psw2);
		// 读取本地保存的登录信息
		dataBase = new PaitentDBhelper(this);
		// May be null when no local record exists; the callback then skips the local update but
		// still reports success.
		loginInfoFind = dataBase
				.findLoginInfoByCardName(LoginByWebService.szCardName);
		findViews();
		registerEvent();
		mBackBtn = (LinearLayout) findViewById(R.id.back);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	private void findViews() {
		mNewPswET = (EditText) findViewById(R.id.new_psw);
		mAgainPswET = (EditText) findViewById(R.id.again_psw);
		mCommitBtn = (Button) findViewById(R.id.commit_btn);
	}

	private void registerEvent() {
		mCommitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_btn:
			userPwd = mNewPswET.getText().toString();
			userPwdAgain = mAgainPswET.getText().toString();
			pswArray = userPwd.getBytes();
			// Counts bytes, not characters: with Android's UTF-8 default, "abcde" (5 bytes) is
			// rejected, while two Chinese characters (6 bytes) pass.
			if (pswArray.length < 6) {
				Toast.makeText(this,
						getResources().getString(R.string.toast_for_psw_6), Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs only after the length check has already rejected an empty password, so in
			// practice this catches a mismatch with the confirmation field.
			if (!userPwd.equals(userPwdAgain) || userPwd == null
					|| userPwd.equals("")) {
				Toast.makeText(this,
						getResources()
								.getString(R.string.toast_for_psw_different),
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Reached only when both checks pass.
			createUpdatePwdEntity();

			break;

		default:
			break;
		}
	}

	private void createUpdatePwdEntity() {
		// 构造更新密码的 JSON 实体
		List<NewPwdJson> newPwdEntitys = new ArrayList<NewPwdJson>();
		// Runs exactly once, so the serialized list holds a single entry with the card name and
		// the new password.
		for (int i = 0; i < 1; i++) {
			NewPwdJson c = new NewPwdJson();
			c.setPatientID(LoginByWebService.szCardName);
			c.setPatientNewPwd(userPwd);
			newPwdEntitys.add(c);
		}

		try {
			// If serialization throws BizException, it is only logged and no request is sent.
			String str = HttpJsonAdapter.getInstance().toJson(newPwdEntitys);
			updatePwd(str);
		} catch (BizException e) {
			e.printStackTrace();
		}
	}

	// 绑定密码，发送更新密码请求
	private void updatePwd(String pUpdatePwdEntity) {
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("JsonUpdatePwd", pUpdatePwdEntity);

		// The SOAP method APP_PatientUpdatePwd receives the JSON under the property JsonUpdatePwd,
		// and its answer arrives in callBack.
		WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx",
				"APP_PatientUpdatePwd", properties,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						// A null result goes to the retry branch below; a non-null result is
						// parsed as a NewPwdJson.
						if (result != null) {
							String str = result
									.getProperty("APP_PatientUpdatePwdResult")
									.toString();
							try {
								NewPwdJson _NewPwdJson = HttpJsonAdapter
										.getInstance().get(str,
												NewPwdJson.class);
								// Only the states "OK" and "NO" are acted on; any other state, or
								// a BizException while parsing, leaves the screen unchanged with
								// no message.
								if (_NewPwdJson.getState().equals("OK")) {
									// A fresh LoginInfo copies every stored field, replaces only
									// the password and is written back through updateLoginInfo.
									if (loginInfoFind != null) {
										LoginInfo loginInfo = new LoginInfo();
										loginInfo
												.setCardName(LoginByWebService.szCardName);
										loginInfo.setUserName(loginInfoFind
												.getUserName());
										loginInfo.setSex(loginInfoFind.getSex());
										loginInfo.setBirthday(loginInfoFind
												.getBirthday());
										loginInfo.setAge(loginInfoFind.getAge());
										loginInfo.setMarriage(loginInfoFind
												.getMarriage());
										loginInfo.setNativePlace(loginInfoFind
												.getNativePlace());
										loginInfo.setVocation(loginInfoFind
												.getVocation());
										loginInfo.setAddress(loginInfoFind
												.getAddress());
										loginInfo
												.setPatientContactWay(loginInfoFind
														.getPatientContactWay());
										loginInfo.setFamilyPhone(loginInfoFind
												.getFamilyPhone());
										loginInfo.setEmail(loginInfoFind
												.getEmail());
										loginInfo.setLoginPwd(userPwd);
										dataBase.updateLoginInfo(loginInfo);
									}
									Toast.makeText(
											GetPswByWebService2.this,
											getResources()
													.getString(
															R.string.toast_for_modify_success),
											Toast.LENGTH_SHORT).show();

									// The code-entry screen already finished itself, so closing
									// here leaves the whole reset flow.
									finish();
								} else if (_NewPwdJson.getState().equals("NO")) {
									Toast.makeText(GetPswByWebService2.this,
											"密码修改失败", Toast.LENGTH_SHORT)
											.show();
								}
							} catch (BizException e) {
								e.printStackTrace();
							}
						} else {
							// Trace: null results at counts 0, 1, 2 and 3 each retry (or stop if
							// offline) and then increment. The fifth null in a row, at count 4,
							// resets the counter and shows toast_for_no_web, and the increment
							// below then leaves the counter at 1.
							if (webNumForUpdatePsw > 3) {
								webNumForUpdatePsw = 0;
								Toast.makeText(
										GetPswByWebService2.this,
										getResources().getString(
												R.string.toast_for_no_web),
										Toast.LENGTH_SHORT).show();
							} else if (!UiUtil
									.isNetworkAvailable(GetPswByWebService2.this)) {
								Toast.makeText(
										GetPswByWebService2.this,
										getResources().getString(
												R.string.toast_for_no_web),
										Toast.LENGTH_SHORT).show();
							} else {
								// Rebuilds the JSON and calls updatePwd again, so each retry gets
								// its own callback.
								createUpdatePwdEntity();
							}
							// Runs after every null result, including right after the reset above.
							webNumForUpdatePsw++;
						}
					}
				});
	}
}
