/*
 * Lets a logged-in patient change the phone number bound to their account. Tapping the code link
 * checks the typed number, then starts one thread that sends a random SMS verification code and
 * another that counts down on the link; both report back through mHandler. Saving requires that
 * number, the SMS code and the current password, which must match the locally stored LoginInfo.
 * The profile fields are then refilled from that LoginInfo, serialized to JSON and sent to a SOAP
 * service. On an OK reply the local record takes the new phone and the screen closes.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.db4.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.json.RegisterJson;
import calderio.j5.model.LoginInfo;
import calderio.j5.util.SendMessage;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class PhoneSet extends Activity {

	String content;
	PaitentDBhelper dataBase;
	String emailNew;
	OnClickListener listener;
	private SharedPreferences cardNameShPreferences;
	LoginInfo loginInfoFind;
	private EditText mEmailEditText;
	private EditText mNewEditText;
	private Button mSaveButton;
	int numcode;
	private EditText mInuptET;
	private TextView mGetPswTV;
	String userPwd;
	String confrimNumByInput="";
	/**
	 * Last generated SMS code as text, written by Mythread3 and compared with the typed code on
	 * save.
	 */
	String confrimNum="";
	/**
	 * Seconds left on the resend countdown, written by Mythread2 and read by mHandler on the
	 * activity's thread.
	 */
	int numRemain=0;

	String IDCard = "000000000000000000";// 身份证号码（必填）
	String PatientName = "测试用";// 患者的姓名 （必填）
	String Birthday = "";// 出生年月日 如（2014-7-7）（非必填）
	String NativePlace = "";// 籍贯 （非必填）
	String Age = "25";// 年龄 可以输入 数字 也可以输入 岁数（如25岁）
	String PatientSex = "";// 可以输入 男、女、其他（非必填）
	String Marriage = "";// 可以输入 已婚、未婚、其他
	String BloodModel = "";// 可以输入 A型、B型、AB型、O型、其他
	String FamilyPhone = "";// 家庭联系电话（非必填）
	String CellPhone = "";// 手机号码（必填）
	String Email = "";// 电子邮箱（非必填）
	String Vocation = "";// 职业 例如 务工（非必填）
	String Address = "";// 常见地（非必填）
	String PatientHeight = "";// 身高 例如 168cm（非必填）
	String PatientWeight = "";// 体重 例如 60Kg 或者 120jin或者 120斤（非必填）
	String PatientRemarks = "";// 备注（非必填）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_set);
		LinearLayout mBackTV = (LinearLayout) findViewById(R.id.back);
		mBackTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Mode 0 is MODE_PRIVATE; onDestroy clears the isCheckedPsw flag in this same file.
		cardNameShPreferences = getSharedPreferences("cardName", 0);
		dataBase = new PaitentDBhelper(this);
		// Loaded once; the save check, checkWheatherNull and the success callback all read this
		// record, so they assume a record exists for the card name.
		loginInfoFind = dataBase
				.findLoginInfoByCardName(LoginByWebService.szCardName);
		findViews();
		registerListener();
	}

	private void findViews() {
		mEmailEditText = (EditText) findViewById(R.id.new_email);
		mNewEditText = (EditText) findViewById(R.id.newPwd);
		mSaveButton = (Button) findViewById(R.id.save);
		mInuptET=(EditText) findViewById(R.id.getpsw_input_et);
		mGetPswTV=(TextView) findViewById(R.id.get_psw_tv);
	}

	private void registerListener() {
		
		listener=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.get_psw_tv:
					 // CellPhone is captured only here, so the saved number is the one typed when
					 // the code was requested, not what the field holds at save time; until this
					 // runs it stays empty and saving is refused.
					 CellPhone = mEmailEditText.getText().toString();
					if (CellPhone.equals("")) {
						Toast.makeText(PhoneSet.this, "请先输入手机号",
								Toast.LENGTH_LONG).show();
					} else {
						if (UiUtil.isMobileNO(CellPhone)) {
							// The link stays unclickable until the countdown reaches 0 or sending
							// fails.
							new Mythread3().start();
							new Mythread2().start();
							mGetPswTV.setClickable(false);
						} else {
							Toast.makeText(PhoneSet.this, "手机号格式不正确，请检查后重新输入",
									Toast.LENGTH_LONG).show();
						}
						
					}
					break;

				case R.id.save:
					confrimNumByInput=mInuptET.getText().toString();
					 userPwd = mNewEditText.getText().toString();
					// Runs before the checks so the profile fields are ready for
					// createJsonRegister.
					checkWheatherNull();
					if (CellPhone.equals("")) {
						Toast.makeText(PhoneSet.this, "手机号不能为空，请检查后重新输入", Toast.LENGTH_LONG)
								.show();
					} 
					else if(confrimNumByInput.equals(""))
					{
						Toast.makeText(PhoneSet.this, "验证码不能为空，请检查后重新输入", Toast.LENGTH_LONG)
						.show();
					}
					else if (userPwd.equals("")) {
						Toast.makeText(PhoneSet.this, "当前密码不能为空，请检查后重新输入", Toast.LENGTH_LONG)
								.show();
					} else {
						if (userPwd == null || userPwd.equals("")) {
							Toast.makeText(
									PhoneSet.this,
									getResources().getString(
											R.string.toast_for_psw_6), Toast.LENGTH_SHORT)
									.show();
						} else {
							// The current password must equal the stored one and the typed code
							// must equal the last generated one; confrimNum starts empty, but
							// empty input was already rejected above, so no save passes before a
							// code exists.
							if (loginInfoFind.getLoginPwd().equals(userPwd)) {
								if(confrimNumByInput.equals(confrimNum))
								{
									createJsonRegister();			
								}
								else
								{
									Toast.makeText(
											PhoneSet.this,
											getResources().getString(
													R.string.identify_no_pass), Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(
										PhoneSet.this,
										getResources()
												.getString(
														R.string.toast_for_previous_psw),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;

				default:
					break;
				}
				
			}
		};
		mSaveButton.setOnClickListener(listener);
		mGetPswTV.setOnClickListener(listener);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences.Editor editor = cardNameShPreferences.edit();
		// Cleared whenever this screen is destroyed, whether or not the change succeeded; commit
		// writes synchronously.
		editor.putBoolean("isCheckedPsw", false);
		editor.commit();
	}

	/**
	 * Packs the prepared fields into a single RegisterJson, with the card name as patient ID and
	 * an empty picture, serializes the one-element list and hands it to updateBasicByWeb; a
	 * serialization failure is only printed, with no message to the user.
	 */
	private void createJsonRegister() {
		List<RegisterJson> registerEntitys = new ArrayList<RegisterJson>();

		for (int i = 0; i < 1; i++) {
			RegisterJson c = new RegisterJson();
			c.setPatientID(LoginByWebService.szCardName);
			c.setPatientName(PatientName);
			c.setPatientSex(PatientSex);
			c.setBirthday(Birthday);
			c.setAge(Age);
			c.setMarriage(Marriage);
			c.setNativePlace(NativePlace);
			c.setBloodModel(BloodModel);
			c.setFamilyPhone(FamilyPhone);
			c.setCellPhone(CellPhone);
			c.setEmail(Email);
			c.setVocation(Vocation);
			c.setAddress(Address);
			c.setPatientHeight(PatientHeight);
			c.setPatientWeight(PatientWeight);
			c.setPatientRemarks(PatientRemarks);
			c.setPicture("");

			registerEntitys.add(c);
		}
		try {
			String str = HttpJsonAdapter.getInstance().toJson(registerEntitys);

			updateBasicByWeb(str);

		} catch (BizException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Counts consecutive null SOAP results; it persists across retries because each retry
	 * re-enters createJsonRegister.
	 */
	private int webNumForUpdatePhone=0;
	/**
	 * Sends the JSON as the JsonSaveInfo parameter of the APP_SavePatientInfo call; the outcome is
	 * handled only in the callback.
	 */
	private void updateBasicByWeb(final String pRegisterEntity) {
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("JsonSaveInfo", pRegisterEntity);
		WebServiceUtils
				.callWebService(
						"http://service.example:8098/MeetingOnlinePatient.asmx",
						"APP_SavePatientInfo", properties,
						new WebServiceUtils.WebServiceCallBack() {
							@Override
							public void callBack(SoapObject result) {
								if (result != null) {// 提交成功
									String str = result.getProperty(
											"APP_SavePatientInfoResult")
											.toString();
									Log.e("contentWebService", "--" + str);

									try {
										RegisterJson _RegisterJson = HttpJsonAdapter
												.getInstance()
												.get(str, RegisterJson.class);
										// Only the states OK and NO are acted on; any other state
										// gives no message.
										if (_RegisterJson.getState().equals(
												"OK")) {
											// Rebuilt from loginInfoFind so that only
											// PatientContactWay takes the new number before the
											// local record is overwritten.
											LoginInfo loginInfo = new LoginInfo();
											loginInfo
													.setCardName(LoginByWebService.szCardName);
											loginInfo
													.setUserName(loginInfoFind
															.getUserName());
											loginInfo.setSex(loginInfoFind
													.getSex());
											loginInfo.setBirthday(loginInfoFind
													.getBirthday());
											loginInfo.setAge(loginInfoFind
													.getAge());
											loginInfo.setMarriage(loginInfoFind
													.getMarriage());
											loginInfo
													.setNativePlace(loginInfoFind
															.getNativePlace());
											loginInfo.setVocation(loginInfoFind
													.getVocation());
											loginInfo.setAddress(loginInfoFind
													.getAddress());
											loginInfo
													.setPatientContactWay(CellPhone);
											loginInfo
													.setFamilyPhone(loginInfoFind
															.getFamilyPhone());
											loginInfo.setEmail(loginInfoFind
													.getEmail());
											loginInfo
													.setLoginPwd(loginInfoFind
															.getLoginPwd());

											dataBase.updateLoginInfo(loginInfo);
											Toast.makeText(
													PhoneSet.this,
													getResources()
															.getString(
																	R.string.toast_for_modify_success),
													Toast.LENGTH_SHORT).show();
											finish();
										} else if (_RegisterJson.getState()
												.equals("NO")) {
											Toast.makeText(
													PhoneSet.this,
													"修改失败，请检查网络是否已经连接好",
													Toast.LENGTH_SHORT).show();
										}

									} catch (BizException e) {
										e.printStackTrace();
										Toast.makeText(
												PhoneSet.this,
												"修改失败，请检查网络是否已经连接好",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									
									// Trace: null results with the counter at 0, 1, 2 and 3 each
									// retry if the network is up and raise it to 1 through 4; the
									// fifth sees 4, resets to 0, shows the no-network message, and
									// the increment below leaves it at 1.
									if(webNumForUpdatePhone>3)
									{
										webNumForUpdatePhone=0;
										
										Toast.makeText(PhoneSet.this,
												getResources().getString(
														R.string.toast_for_no_web), Toast.LENGTH_SHORT)
												.show();
									}else
									{
										if (UiUtil.isNetworkAvailable(PhoneSet.this)) {
											createJsonRegister();
										} else {
											Toast.makeText(PhoneSet.this,
													getResources().getString(
															R.string.toast_for_no_web), Toast.LENGTH_SHORT)
													.show();
										}
									}
									webNumForUpdatePhone++;
								}
							}

						});
	}

	/**
	 * Copies the profile from loginInfoFind into the fields sent by createJsonRegister, replacing
	 * each null with an empty string; Age becomes the text of getAge(), and CellPhone keeps the
	 * value captured from the phone field.
	 */
	private void checkWheatherNull() {
		IDCard = LoginByWebService.szCardName;// 身份证号码（必填）
		Email = emailNew;
		Age = loginInfoFind.getAge() + "";
		PatientName = loginInfoFind.getUserName();
		NativePlace = loginInfoFind.getNativePlace();
		if (NativePlace == null) {
			NativePlace = "";
		}
		Birthday = loginInfoFind.getBirthday();
		if (Birthday == null) {
			Birthday = "";
		}
		PatientSex = loginInfoFind.getSex();
		if (PatientSex == null) {
			PatientSex = "";
		}
		Marriage = loginInfoFind.getMarriage();
		if (Marriage == null) {
			Marriage = "";
		}
		BloodModel = loginInfoFind.getBloodModel();
		if (BloodModel == null) {
			BloodModel = "";
		}

		FamilyPhone = loginInfoFind.getFamilyPhone();
		if (FamilyPhone == null) {
			FamilyPhone = "";
		}
		Email = loginInfoFind.getEmail();
		if (Email == null) {
			Email = "";
		}
		Vocation = loginInfoFind.getVocation();
		if (Vocation == null) {
			Vocation = "";
		}

		Address = loginInfoFind.getAddress();
		if (Address == null) {
			Address = "";
		}
		PatientHeight = loginInfoFind.getPatientHeight();
		if (PatientHeight == null) {
			PatientHeight = "";
		}
		PatientWeight = loginInfoFind.getPatientWeight();
		if (PatientWeight == null) {
			PatientWeight = "";
		}
		PatientRemarks = loginInfoFind.getPatientRemarks();
		if (PatientRemarks == null) {
			PatientRemarks = "";
		}
	}

	/**
	 * Created on the activity's thread, so it runs the worker threads' messages where views may be
	 * changed: 1 and 3 report the SMS result, 2 is a countdown tick, and 0 closes the screen.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				finish();
				break;
			case 1:
				Toast.makeText(PhoneSet.this, "短信发送成功，请注意查收", Toast.LENGTH_LONG)
				.show();
				break;
			case 2:
				// The tick that sees 0 restores the link text and makes it clickable again.
				if(numRemain==0)
				{
					mGetPswTV.setText(getResources().getString(R.string.obtain_again));
					mGetPswTV.setClickable(true);
				}else
				{
					mGetPswTV.setText(numRemain+"秒");
				}
				break;

			case 3:
				// Zeroing the count makes the countdown thread's next decrement drop below 0 and
				// end its loop.
				numRemain = 0;
				Toast.makeText(PhoneSet.this, "短信发送失败，请重试", Toast.LENGTH_SHORT).show();
				mGetPswTV.setText(getResources().getString(R.string.obtain_again));
				mGetPswTV.setClickable(true);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Posts a tick about once a second while numRemain runs from 90 down to 0, 91 ticks in all,
	 * and stops once it goes negative.
	 */
	class Mythread2 extends Thread{
		@Override
		public void run() {
			numRemain=90;
			while(numRemain>=0)
			{
				mHandler.sendEmptyMessage(2);
				try {
					// An interrupt only cuts one wait short; the count still goes down.
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();				}
				numRemain--;
			}
				
			super.run();
		}
	}
	
	/**
	 * Stores the code in confrimNum before sending so a save can compare against it; success posts
	 * message 1, and any exception from sending posts 3, which re-enables the link.
	 */
	class Mythread3 extends Thread{
		@Override
		public void run() {
			// six-digit code from 100000 to 999999
			numcode=new SecureRandom().nextInt(900000)+100000;
			confrimNum=numcode+"";
			try {
				SendMessage.sendMethod(CellPhone, numcode+"（手机绑定验证码，请完成验证）。如非本人操作，请忽略本短信。");
				mHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(3);
			}			
			super.run();
		}
	}
}
