/*
 * Runs a registration screen that collects name, phone number, password, birth year and month, and
 * sex, checks the phone with a six-digit code sent by SMS, and submits the data to a SOAP web
 * service as JSON. Tapping the verify label checks the phone format and asks the service whether
 * the number is free. On "OK" one thread generates and texts the code while another counts down 90
 * seconds, and a broadcast receiver can copy a code from an incoming SMS into the code field.
 * Tapping register validates the fields in a fixed order and compares the typed code and number
 * with the ones used for sending. It then shows a progress dialog through MainFrameTask and posts
 * the registration; success saves a local login row, broadcasts a login request and finishes. UI
 * updates from the worker threads go through mHandler, and the plain string fields are shared
 * state written by the click handlers and read by the JSON builders.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import calderio.j5.R;
import calderio.j5.db4.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.json.RegisterJson;
import calderio.j5.model.LoginInfo;
import calderio.j5.util.SendMessage;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.widget.CustomProgressDialog;
import calderio.j5.widget.YMPickerDialog;

import org.ksoap2.serialization.SoapObject;

/**
 * 会议系统注册
 */


public class RegisterByWebService extends Activity implements View.OnClickListener {
	private EditText mUserNameET;
	/**
	 * Bound to the identity-card view id but read as the password in the register branch.
	 */
	private EditText mPswET;
	/**
	 * Read as the phone number by both the verify and register branches.
	 */
	private EditText mEmailET;
	private EditText mAgeET;
	/**
	 * Code entry field; handler message 3 fills it from a received SMS.
	 */
	private EditText mMessageTV;
	private RadioGroup mSexRG;
	/**
	 * Tap target that requests a code; it also shows the countdown and is disabled while it runs.
	 */
	private TextView mVerifyTV;
	private Button mRegisterBtn;
	private LinearLayout mBackBtn;
	private IntentFilter filter2;
	private BroadcastReceiver smsReceiver;
	/**
	 * Latest code pulled from an SMS, written by the receiver and read by handler case 3 on the UI
	 * thread.
	 */
	private String strContent;
	// 声明该类，从而处理注册过程中的弹出框
	private MainFrameTask mMainFrameTask = null;
	// 自定义的类
	private CustomProgressDialog progressDialog = null;
	// 设置几个判断输入信息合法或者非法的boolean变量，默认为非法
	boolean isPsw = false;// 密码
	/**
	 * Set only in the verify branch, so registering requires a number that passed the format check
	 * when a code was requested.
	 */
	boolean isMobileNO = false;// 手机号
	boolean isUserName = false;
	boolean isAge = false;
	boolean isSex = false;
	// 网络接口所需参数
	String IDCard = "";
	/**
	 * Fields the form never fills are sent to the service as empty strings.
	 */
	String PatientName = "";
	String PatientPwd = "";
	String Birthday = "";
	String NativePlace = "";
	String Age = "";
	String PatientSex = "";
	String Marriage = "";
	String BloodModel = "";
	String FamilyPhone = "";
	String CellPhone = "";
	String Email = "";
	String Vocation = "";
	String Address = "";
	String PatientHeight = "";
	String PatientWeight = "";
	String PatientRemarks = "";
	String confrimNumByInput = "";
	/**
	 * Code generated by Mythread3; it stays empty until a code is sent, and because the typed code
	 * must be non-empty, registration cannot pass before then.
	 */
	String confrimNum = "";
	private PaitentDBhelper dataBase;
	private LoginInfo loginInfo;

	/**
	 * 界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 自定义标题，必须放在setContentView之前
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.register_ui);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_register);
		// 全屏主题
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		dataBase = new PaitentDBhelper(this);
		// Makes sure the login table exists before insertAdminToNative looks up or saves rows.
		dataBase.createTableLogin();
		loginInfo = new LoginInfo();
		// 实例化
		findViews();
		// 绑定监听
		registerEvent();
		// 实现返回功能
		mBackBtn = (LinearLayout) findViewById(R.id.back);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// 创建接收短信广播的意图过滤器对象
		filter2 = new IntentFilter();
		// 指定意图过滤器对象消息的类型为接收短信
		filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
		// 该应用程序中的广播优先级为最高
		filter2.setPriority(Integer.MAX_VALUE);
		// 创建广播接收器对象
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// extras中取的是短信
				Bundle bundle = intent.getExtras();
				// 从message [] pdus中获取短信信息
				Object[] pdus = (Object[]) bundle.get("pdus");
				// Each PDU is parsed on its own; a later part that also holds a six-digit number
				// overwrites strContent.
				for (Object p : pdus) {
					// pdu进行解析
					byte[] pdu = (byte[]) p;
					// 创建短信对象
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 获取短信内容
					String message = sms.getMessageBody();
					// 获取短信发信者
					String from = sms.getOriginatingAddress();
					Log.e("logo", "from     " + from);
					if (!TextUtils.isEmpty(from)) {
						// 提取短信中的验证码
						String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {
							strContent = code;
							// Message 3 moves the extracted code onto the UI thread, where the
							// field is set.
							mHandler.sendEmptyMessage(3);
						}
					}
				}
			}
		};
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(smsReceiver, filter2);

	}

	private void findViews() {
		mUserNameET = (EditText) findViewById(R.id.showInfos_userName);
		mPswET = (EditText) findViewById(R.id.showInfos_IdentitycardET);
		mEmailET = (EditText) findViewById(R.id.showInfos_EmailET);
		mAgeET = (EditText) findViewById(R.id.showInfos_userAge);
		// 实现单选
		mSexRG = (RadioGroup) findViewById(R.id.rgSex);
		final RadioButton mRadio1 = (RadioButton) findViewById(R.id.rbMan);
		final RadioButton mRadio2 = (RadioButton) findViewById(R.id.rbFemale);
		// The Chinese sex label stored here is sent to the service as is, and an empty value
		// blocks registration.
		mSexRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rbMan:
					mRadio1.setChecked(true);
					PatientSex = "男";
					break;

				case R.id.rbFemale:
					mRadio2.setChecked(true);
					PatientSex = "女";
					break;

				default:
					break;
				}

			}
		});
		mVerifyTV = (TextView) findViewById(R.id.get_psw_tv);
		mMessageTV = (EditText) findViewById(R.id.message_confrim);
		mRegisterBtn = (Button) findViewById(R.id.register);
	}

	/**
	 * 绑定点击监听
	 */
	private void registerEvent() {
		mVerifyTV.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		mAgeET.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_psw_tv:
			// The number used for sending is kept in CellPhone; registration later requires the
			// field to still equal it, so editing the number after requesting a code fails the
			// check.
			CellPhone = mEmailET.getText().toString();
			if (CellPhone.equals("")) {
				Toast.makeText(this, "请先输入手机号", Toast.LENGTH_SHORT).show();
			} else {
				if (UiUtil.isMobileNO(CellPhone)) {
					isMobileNO = true;
				} else {
					isMobileNO = false;
					Toast.makeText(this, "手机号格式不正确，请检查后重新输入",
							Toast.LENGTH_SHORT).show();
				}
				if (isMobileNO) {
					if (UiUtil.isNetworkAvailable(RegisterByWebService.this)) {
						// Leads to checkPhone, which starts sending the code only if the service
						// answers "OK".
						createJsonPhone(); // 检查手机是否被注册
					} else {
						Toast.makeText(
								this,
								getResources().getString(
										R.string.toast_for_no_web),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.showInfos_userAge:
			// 要获取当前的日期来初始化mypickerdialog的那个东西的初始界面
			final Calendar calendar = Calendar.getInstance();
			final Calendar calendarChoose = Calendar.getInstance();
			// The picker supplies only a year and month; dayOfMonth is passed through to the
			// comparison.
			new YMPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// 与当前日期比较，不允许选择未来的日期
					calendarChoose.set(year, monthOfYear, dayOfMonth);
					final Calendar calendarCurrent = Calendar.getInstance();
					// Calendar.compareTo returns 1 only when the chosen instant is later than now,
					// so future months are refused.
					if (calendarChoose.compareTo(calendarCurrent) == 1) {
						Toast.makeText(RegisterByWebService.this,
								"不允许选择今天之后的日期", Toast.LENGTH_SHORT).show();
					} else {
						// monthOfYear is zero-based, so picking the third month of a year shows
						// "year/3".
						mAgeET.setText(new StringBuilder().append(year)
								.append("/").append(monthOfYear + 1));
						Birthday = new StringBuilder().append(year).append("/")
								.append(monthOfYear + 1).toString();
						// Age is the current year minus the birth year plus one; a birth year ten
						// years back gives 11.
						int age = Calendar.getInstance().get(Calendar.YEAR)
								- year + 1;
						Age = new StringBuilder().append(age).toString();
					}
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)).show();
			break;
		case R.id.register:
			// The checks below run in order, and the first failure shows a toast and stops the
			// branch.
			PatientName = mUserNameET.getText().toString();
			IDCard = mEmailET.getText().toString();
			PatientPwd = mPswET.getText().toString();
			// Length is counted in bytes of the default charset (UTF-8 on Android), so one Chinese
			// character counts as three toward the minimum of six.
			pswArray = PatientPwd.getBytes();
			if (IDCard.equals("")) {
				Toast.makeText(this, "手机号不能为空，请检查后重新输入", Toast.LENGTH_SHORT)
						.show();
			} else {
				confrimNumByInput = mMessageTV.getText().toString();
				if (confrimNumByInput.equals("")) {
					Toast.makeText(this, "验证码不能为空，请检查后重新输入",
							Toast.LENGTH_SHORT).show();
				} else {
					if (PatientName.equals("")) {
						Toast.makeText(this, "姓名不能为空，请检查后重新输入",
								Toast.LENGTH_SHORT).show();
					} else {
						isUserName = true;
						if (pswArray.length < 6) {
							Toast toast_for_psw_15 = Toast.makeText(this,
									getResources().getString(
											R.string.toast_for_psw_6),
									Toast.LENGTH_SHORT);
							toast_for_psw_15.setGravity(Gravity.CENTER, 0, 0);
							toast_for_psw_15.show();
						} else {
							isPsw = true;
							if (Age.equals("")) {
								Toast toast_for_mobile = Toast.makeText(this,
										"出生年月不能为空，请先选择", Toast.LENGTH_SHORT);
								toast_for_mobile.setGravity(Gravity.CENTER, 0,
										0);
								toast_for_mobile.show();
							} else {
								isAge = true;
								if (PatientSex.equals("")) {
									Toast toast_for_mobile = Toast.makeText(
											this, "性别不能为空，请先选择",
											Toast.LENGTH_SHORT);
									toast_for_mobile.setGravity(Gravity.CENTER,
											0, 0);
									toast_for_mobile.show();
								} else {
									isSex = true;
									// The code and number must both match what was used when the
									// code was sent.
									if (isPsw && isMobileNO && isAge && isSex) {
										if (confrimNumByInput
												.equals(confrimNum) && IDCard.equals(CellPhone)) {
											// The dialog task only waits ten seconds and is
											// independent of the request started by
											// createJsonRegister.
											mMainFrameTask = new MainFrameTask(
													RegisterByWebService.this);
									        mMainFrameTask.execute();
											createJsonRegister();
										} else {
											Toast.makeText(
													this,
													getResources()
															.getString(
																	R.string.identify_no_pass),
													Toast.LENGTH_SHORT).show();
										}

									}
								}
							}
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 将注册信息保存在本地，注册之后方便登录
	 */
	private void insertAdminToNative() {
		// 判断该用户是否已经注册过，逻辑为：将注册信息保存在本地，
		// 然后判断新用户输入的用户名在数据表中有没有，有则不通过
		if (!IDCard.equals("")) {
			// A row for a phone number that already exists locally is left unchanged.
			if (dataBase.findLoginInfoByCardName(IDCard) == null) {
				loginInfo.setCardName(IDCard);
				loginInfo.setLoginPwd(PatientPwd);
				loginInfo.setUserName(PatientName);
				loginInfo.setSex(PatientSex);
				// Age only ever holds digits written by the picker, and the register branch
				// rejects it when empty.
				loginInfo.setAge(Integer.parseInt(Age));
				loginInfo.setBirthday(Birthday);
				loginInfo.setPatientContactWay(CellPhone);
				dataBase.saveLoginInfo(loginInfo);
			}

		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放广播接收器
		unregisterReceiver(smsReceiver);
		// Dismisses the dialog so it does not outlive the activity.
		stopProgressDialog();
	}

	/**
	 * Matches exactly six digits with no digit on either side: "code 123456." yields 123456, while
	 * a run of seven digits yields nothing.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	byte[] pswArray; 
	/**
	 * 从短信内容中提取6位验证码，没有则返回null
	 */
	private String patternCode(String patternContent) {
		String patternCode = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder);
			Matcher matcher = p.matcher(patternContent);
			// Only the first match is used.
			if (matcher.find())
				patternCode = matcher.group();
		}
		return patternCode;
	}

	// 生成json数据
	private void createJsonRegister() {
		List<RegisterJson> registerEntitys = new ArrayList<RegisterJson>();
		// The loop runs once, so the service receives a one-element JSON array.
		for (int i = 0; i < 1; i++) {
			RegisterJson c = new RegisterJson();
			// The phone number doubles as the patient ID, while the ID card field is sent empty.
			c.setPatientID(IDCard);
			c.setPatientName(PatientName);
			c.setPatientPwd(PatientPwd);
			c.setPatientSex(PatientSex);
			c.setBirthday(Birthday);
			c.setIDCard("");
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
			c.setPatientType("2");
			registerEntitys.add(c);
		}
		try {
			String str = HttpJsonAdapter.getInstance().toJson(registerEntitys);
			RegisterByWeb(str);
		} catch (BizException e) {
			e.printStackTrace();
		}
	}

	
	private void RegisterByWeb(String pRegisterEntity) {
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("JsonRegisterInfo", pRegisterEntity);
		// A null result is treated as a network failure and goes to the retry branch below.
		WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx",
				"APP_RegisterPatient", properties,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(SoapObject result) {
						if (result != null) {
							// The reply is JSON under APP_RegisterPatientResult, whose State is
							// "OK" or "NO"; for "NO" the service's description is shown.
							String str = result.getProperty(
									"APP_RegisterPatientResult").toString();
							try {
								RegisterJson _RegisterJson = HttpJsonAdapter
										.getInstance().get(str,
												RegisterJson.class);
								if (_RegisterJson.getState().equals("OK")) {
									// 本地注册
									insertAdminToNative();
									// 用广播直接登陆
									Intent intentRight = new Intent(
											"sample_login.action");
									// Restricting the package keeps the phone number and password
									// in the broadcast within this app.
									intentRight.setPackage(getPackageName());
									intentRight.putExtra("name", IDCard);
									intentRight.putExtra("psw", PatientPwd);
									sendBroadcast(intentRight);
									Toast.makeText(
											RegisterByWebService.this,
											getResources()
													.getString(
															R.string.toast_for_register_success),
											Toast.LENGTH_SHORT).show();
									RegisterByWebService.this.finish();
								} else if (_RegisterJson.getState()
										.equals("NO")) {
									Toast.makeText(
											RegisterByWebService.this,
											_RegisterJson.getDescription(),
											Toast.LENGTH_SHORT).show();
								}
							} catch (BizException e) {
								e.printStackTrace();
								stopProgressDialog();
								Toast.makeText(RegisterByWebService.this,
										"注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						} else {
							// The counter starts at 0 and rises after each null result, so the
							// request is retried at counts 0 to 3; at count 4 the dialog is closed
							// and the counter reset before the increment below.
							if (webNumForRegister > 3) {
								stopProgressDialog();
								webNumForRegister = 0;
								Toast.makeText(
										RegisterByWebService.this,
										getResources().getString(
												R.string.toast_for_no_web),
										Toast.LENGTH_SHORT).show();
							} else {
								if (UiUtil
										.isNetworkAvailable(RegisterByWebService.this)) {
									createJsonRegister(); // 重试注册
								} else {
									Toast.makeText(
											RegisterByWebService.this,
											getResources().getString(
													R.string.toast_for_no_web),
											Toast.LENGTH_SHORT).show();
								}
							}
							webNumForRegister += 1;
						}
					}
				});
	}

	/**
	 * Both counters live for the whole activity, so failures add up across taps.
	 */
	private int webNumForPhone = 0;
	private int webNumForRegister = 0;

	private void createJsonPhone() {
		// Only the phone number is filled for the availability check.
		List<RegisterJson> registerEntitys = new ArrayList<RegisterJson>();
		for (int i = 0; i < 1; i++) {
			RegisterJson c = new RegisterJson();
			c.setCellPhone(CellPhone);
			registerEntitys.add(c);
		}
		try {
			String str = HttpJsonAdapter.getInstance().toJson(registerEntitys);
			checkPhone(str);
		} catch (BizException e) {
			e.printStackTrace();
		}
	}

	// 最终的接口对接
	private void checkPhone(String pPhoneEntity) {
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("JsonPhone", pPhoneEntity);
		WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx",
				"APP_VerifyPhone", properties,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						if (result != null) {
							String str = result.getProperty(
									"APP_VerifyPhoneResult").toString();
							try {
								RegisterJson _RegisterJson = HttpJsonAdapter
										.getInstance().get(str,
												RegisterJson.class);
								// "NO" means the number is already registered.
								if (_RegisterJson.getState().equals("NO")) {
									Toast.makeText(RegisterByWebService.this,
											"该手机号已被注册，请检查后重新输入",
											Toast.LENGTH_SHORT).show();
								} else if (_RegisterJson.getState()
										.equals("OK")) {
									// Set before the threads start, so the countdown begins at 90.
									numRemain = 90;
									// 发送短信
									new Mythread3().start();
									// 启动计时器
									new Mythread2().start();
									// 倒计时期间不允许再次点击
									mVerifyTV.setClickable(false);
								}
							} catch (BizException e) {
								e.printStackTrace();
							}
						} else {
							// Same retry scheme as registration, with no dialog to close.
							if (webNumForPhone > 3) {
								webNumForPhone = 0;
								Toast.makeText(
										RegisterByWebService.this,
										getResources().getString(
												R.string.toast_for_no_web),
										Toast.LENGTH_SHORT).show();
							} else {
								if (UiUtil
										.isNetworkAvailable(RegisterByWebService.this)) {
									createJsonPhone(); // 检查手机是否被注册
								} else {
									Toast.makeText(
											RegisterByWebService.this,
											getResources().getString(
													R.string.toast_for_no_web),
											Toast.LENGTH_SHORT).show();
								}
							}
							webNumForPhone += 1;
						}

					}
				});
	}

	/**
	 * 实现一个Handler 从而来改变UI上的显示
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message codes: 1 code sent, 2 countdown tick, 3 code received by SMS, 4 send failed.
			switch (msg.what) {
			case 1:
				Toast.makeText(RegisterByWebService.this, "短信已发送，请注意查收", Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				// The count is read when the message is handled, not when it was posted, so the
				// label shows the current value.
				if (numRemain <= 0) {
					mVerifyTV.setText("重发");
					mVerifyTV.setClickable(true);
				} else {
					mVerifyTV.setText(new StringBuilder().append(numRemain)
							.append("秒").toString());
				}
				break;
			case 4:
				Toast.makeText(RegisterByWebService.this, "短信发送失败，请重试",
						Toast.LENGTH_SHORT).show();
				mVerifyTV.setText("重发");
				mVerifyTV.setClickable(true);
				break;
			case 3:
				// Case 3 falls through into default, which only breaks.
				mMessageTV.setText(strContent);
			default:
				break;
			}
		};
	};

	/**************************************** 实现一个计时器 ***************************/
	int numRemain = 0;

	class Mythread2 extends Thread {
		@Override
		public void run() {
			// Posts a tick, sleeps one second and decrements until the count drops below zero, so
			// starting at 90 it ticks 91 times and the last tick sees 0 and shows the resend
			// label.
			while (numRemain >= 0) {
				// 向主线程增加视图
				mHandler.sendEmptyMessage(2);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				numRemain--;
			}
			super.run();
		}
	}

	/*************************************** 产生6位随机数 **************************/
	// 产生6位验证码数
	int numcode;

	class Mythread3 extends Thread {
		@Override
		public void run() {
			// 产生100000到999999之间的随机数
			numcode = new SecureRandom().nextInt(900000) + 100000;
			// Stored before sending, so the comparison at registration works however late the SMS
			// arrives.
			confrimNum = numcode + "";
			boolean sent = false;
			try {
				String strContent = numcode
						+ "（注册验证码，请完成验证）。如非本人操作，请忽略本短信。";
				// Any exception thrown while sending counts as a failure.
				SendMessage.sendMethod(CellPhone, strContent);
				sent = true;
			} catch (Resources.NotFoundException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (sent) {
				mHandler.sendEmptyMessage(1);
			} else {
				// Zeroing the count makes Mythread2 stop after its next pass.
				numRemain = 0;
				mHandler.sendEmptyMessage(4);
			}
			super.run();
		}
	}
	/**
	 * Only controls the progress dialog: it shows it, waits in the background and then dismisses
	 * it; the constructor argument is not used.
	 */
	public class MainFrameTask extends AsyncTask<Integer, String, Integer>{
         
        public MainFrameTask(RegisterByWebService mainFrame){
        }
         
        @Override
        protected void onCancelled() {
            stopProgressDialog();
            super.onCancelled();
        }
         
        @Override
        protected Integer doInBackground(Integer... params) {
            // 延时10秒，期间显示弹出框
            try {
                // This delay alone decides how long the dialog stays up, not the registration
                // request.
                Thread.sleep(10000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            return null;
        }
         
        @Override
        protected void onPreExecute() {
            // 第一个执行方法
            startProgressDialog();
        }
         
        @Override
        protected void onPostExecute(Integer result) {
            // 最后一个执行方法
            stopProgressDialog();
        }
    }
	/**
	 * 注册中的弹出框
	 */
	private void startProgressDialog() {
		// Reuses a dialog that is already showing; stopProgressDialog clears the field, so the
		// next start builds a new one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在注册中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		// The null check lets onDestroy, onCancelled, onPostExecute and the error path each call
		// this without conflict.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
