/*
 * Shows and edits the logged-in patient's basic profile, and offers a switch-user action. onCreate
 * loads the local LoginInfo record by the current card name. With a network, it starts
 * MainFrameTask for a timed progress dialog and asks the web service for fresh data, which then
 * overwrites both the record and the fields. Leaving the screen with Back, either the key or the
 * button, goes through mHandler. There the fields are validated, and if anything changed,
 * createJsonRegister and updateBasicByWeb save them remotely and then locally. The fields below
 * the views serve as shared scratch state between the handler, hasEdit and the save callback.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.db4.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.json.RegisterJson;
import calderio.j5.model.LoginInfo;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.widget.CustomProgressDialog;
import calderio.j5.widget.YMPickerDialog;

import org.ksoap2.serialization.SoapObject;

public class UserBasic extends Activity implements View.OnClickListener{
	private LinearLayout mBackBtn;
	private EditText mCardNameET;
	private EditText mNameET;
	private EditText mSexET;
	private EditText mBirthdayET;
	private EditText mMobilePhoneET;
	private EditText mEmainlET;
	private EditText mNowAddressET;
	private EditText mRemarkET;
	private Button btnExit;
	/**
	 * Working copies of the profile, filled by mHandler and hasEdit just before a save, then read
	 * by createJsonRegister and by the success branch of updateBasicByWeb.
	 */
	String name="",sex="",birthday="",mobilePhone="",homePhone="",email="";
	String merrage="",birthdayAddress="",job="",nowAddress="",blood="";
	String height="",weight="",remark="";
	final int SEX_DIALOG = 275;
	final int MERRAGE_DIALOG=276;
	final int BLOOD_DIALOG=277;
	private SharedPreferences cardNameSharedPreferences;
	private static final int BACK_HANDLER=1;	
	boolean isInternet = true;
	private PaitentDBhelper dataBase;
	private LoginInfo loginInfo;
	/**
	 * Retry counters for the fetch and save callbacks; each is incremented after every null result
	 * and reset to 0 once it exceeds 3.
	 */
	private int webNumForGetInfo=0;
	private int webNumForUpdateInfo=0;	
	/**
	 * Stored values with null replaced by "", so hasEdit can compare them against field text with
	 * equals.
	 */
	String nameTemp ="";
	String sexTemp ="";
	String birthdayTemp ="";
	String emailTemp ="";
	String homePhoneTemp ="";
	String birthdayAddressTemp ="";
	String nowAddressTemp ="";
	String remarkTemp ="";
     
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.showmyinfos);
		 setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		 // loginInfo must be loaded before the branch below, because both the offline fill and the
		 // later callbacks read and write this same object.
		 Home.isRestart=true;
		 dataBase = new PaitentDBhelper(this);
		 loginInfo = dataBase.findLoginInfoByCardName(LoginByWebService.szCardName);
		 findViews();
		 eventListen();
		if (UiUtil.isNetworkAvailable(this)) {
			 // The task only keeps a progress dialog up for at most 10 seconds; the real data
			 // arrives through createPatientEntity's callback, which also dismisses the dialog
			 // when it succeeds.
			 mMainFrameTask = new MainFrameTask(this);
			 mMainFrameTask.execute();
			 createPatientEntity();	
		 }else {			 
				mCardNameET.setText(loginInfo.getCardName());
				mNameET.setText(loginInfo.getUserName());
				mSexET.setText(loginInfo.getSex());
				mBirthdayET.setText(loginInfo.getBirthday());
				mMobilePhoneET.setText(loginInfo.getPatientContactWay());
				mEmainlET.setText(loginInfo.getEmail());
				mNowAddressET.setText(loginInfo.getAddress());
				mRemarkET.setText(loginInfo.getPatientRemarks());	
		}
		 
	}	
	private void findViews() {
		mBackBtn = (LinearLayout)findViewById(R.id.back);
		mCardNameET = (EditText)findViewById(R.id.showInfos_IdentitycardET);
		mNameET = (EditText)findViewById(R.id.showInfos_UserNameET);
		mSexET = (EditText)findViewById(R.id.showInfos_Sex);
		mBirthdayET = (EditText)findViewById(R.id.showInfos_Birthday);
		mMobilePhoneET = (EditText)findViewById(R.id.showInfos_mobilephone);
		mEmainlET = (EditText)findViewById(R.id.showInfos_Email);
		mNowAddressET = (EditText)findViewById(R.id.showInfos_now_address);
		mRemarkET =(EditText)findViewById(R.id.showInfos_remark);
		btnExit = (Button) findViewById(R.id.btnExit); 

	}
	private void eventListen() {
		mBackBtn.setOnClickListener(this);
		mSexET.setOnClickListener(this);
		mBirthdayET.setOnClickListener(this);
		btnExit.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back:
		// Routed through the handler so the on-screen back button and the hardware Back key share
		// one save-or-leave path.
		mHandler.sendEmptyMessage(BACK_HANDLER);
		
			break;
		case R.id.showInfos_Sex:
			showDialog(SEX_DIALOG);
			break;
			
		case R.id.showInfos_Birthday:
			Calendar calendar = Calendar.getInstance();
	        final Calendar calendarChoose = Calendar.getInstance(); 
			new YMPickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				 	@Override
			        public void onDateSet(DatePicker view, int year,
			                int monthOfYear, int dayOfMonth) {
			            calendarChoose.set(year, monthOfYear, dayOfMonth);
			            
						Calendar calendarCurrent = Calendar.getInstance();
						 // Calendar.compareTo yields 1 only when the chosen instant is later than
						 // now, so only future choices are rejected; today's date passes.
						 int result = calendarChoose.compareTo(calendarCurrent);  
						 
						 if(result==1){         	 
							 Toast.makeText(UserBasic.this, "不允许选择今天之后的日期", Toast.LENGTH_SHORT)
								.show();
						 }else{						 
							 // monthOfYear is 0-based, so May 1990 is stored as "1990/5"; only
							 // year and month are kept, and updateBasicByWeb later reads the
							 // leading year from this text.
							 mBirthdayET.setText(year + "/" + (monthOfYear + 1));
						 }

			           
			        }
			    }, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)).show();;
			break;
			 
		case R.id.btnExit:
			dialogToChangeUser(this);			
			break;

		default:
			break;
		}
	}	
	
	/**
	 * Keeps no reference to the activity passed in; its only effect is to show the progress dialog
	 * before a 10-second background sleep and dismiss it afterwards or on cancel.
	 */
	public class MainFrameTask extends AsyncTask<Integer, String, Integer> {
		public MainFrameTask(UserBasic mainFrame) {

		}

		@Override
		protected void onCancelled() {
			stopProgressDialog();
			 
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(Integer... params) {			

			try {
				// The sleep is the timeout for the progress dialog; onDestroy cancels the task
				// with interruption, which lands in the catch below.
				Thread.sleep(10 * 1000);
			} catch (InterruptedException e) {				
				e.printStackTrace();
			}
			return null;
		}

		

		@Override
		protected void onPreExecute() {
			startProgressDialog();
		}

		@Override
		protected void onPostExecute(Integer result) {
			stopProgressDialog();		
			
		}

	}
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BACK_HANDLER:					
				 // Fields shown on screen are read from the views; the rest come from the stored
				 // record unchanged, so the save sends them back as they were.
				 name = mNameET.getText().toString();
				 sex = mSexET.getText().toString();
				 birthday = mBirthdayET.getText().toString();
				 mobilePhone = mMobilePhoneET.getText().toString();
				 email = mEmainlET.getText().toString();
				 nowAddress = mNowAddressET.getText().toString();
				 remark = mRemarkET.getText().toString();
				 homePhone = loginInfo.getFamilyPhone() == null ? "" : loginInfo.getFamilyPhone();
				 merrage = loginInfo.getMarriage();
				 birthdayAddress = loginInfo.getNativePlace();
				 blood = loginInfo.getBloodModel();
				 job = loginInfo.getVocation();
				 height = loginInfo.getPatientHeight();
				 weight = loginInfo.getPatientWeight();
				// An empty mobile number closes the screen without validation or any save.
				if(mobilePhone.equals("")){
					finish();
				}else{					
					if(!email.equals("")){
						// An invalid e-mail only shows a toast and keeps the screen open so it can
						// be corrected; an empty e-mail skips this check.
						if(!UiUtil.isEmailValid(email)){
							Toast.makeText(UserBasic.this,"邮箱格式不正确，请检查后重新输入", Toast.LENGTH_SHORT).show();	
						}else{							
							if (UiUtil.isNetworkAvailable(UserBasic.this)) {
								// A save happens only with a network, with at least one changed
								// field, and with a card name other than "ncc"; every other case
								// just closes the screen.
								if (hasEdit()&&!LoginByWebService.szCardName.equals("ncc")) {
									createJsonRegister();									
								}else{									
									finish();									
								}						
							}else{							
								finish();
							}
						}
					}else{
						if (UiUtil.isNetworkAvailable(UserBasic.this)) {
							if (hasEdit()&&!LoginByWebService.szCardName.equals("ncc")) {
								createJsonRegister();									
							}else{									
								finish();									
							}						
						}else{							
							finish();
						}						
					}					
				}				
				break;
			default:
				break;
			}

		};
	};

	private CustomProgressDialog progressDialog = null;
	private MainFrameTask mMainFrameTask=null;
	/**
	 * Only SEX_DIALOG is built here; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case SEX_DIALOG:
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			String[] stateName = new String[] { "男", "女" };
			// Initial selection index 1 preselects the second option; picking either option writes
			// it into the sex field and closes the dialog.
			b.setSingleChoiceItems(stateName, 1,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								mSexET.setText("男");
								dialog.dismiss();
								break;
							case 1:
								mSexET.setText("女");																
								dialog.dismiss();
								break;
							default:
								break;
							}
						}
					});

			dialog = b.create();
			break;

		default:
			break;
		}
		return dialog;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatch = true;
		// Back is always consumed (returns true) so the activity is not finished by default
		// handling; only the key-down sends the message, so one press triggers one save attempt.
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
			if (event.getAction()==KeyEvent.ACTION_DOWN) {
				mHandler.sendEmptyMessage(BACK_HANDLER);
			}
		} else {

			dispatch = super.dispatchKeyEvent(event);

		}
		return dispatch;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Dismissing here keeps the dialog from outliving the activity; the task is cancelled as
		 // well so its sleep is interrupted.
		 stopProgressDialog();
		 if(mMainFrameTask != null) {
	            if (!mMainFrameTask.isCancelled()) {
	            	mMainFrameTask.cancel(true);
	            }
	        }
	}
	private void createPatientEntity() {
		// The service takes a one-element JSON list holding only the patient ID; the loop runs
		// exactly once.
		List<RegisterJson> registerEntitys = new ArrayList<RegisterJson>();

		for (int i = 0; i < 1; i++) {
			RegisterJson c = new RegisterJson();			
			c.setPatientID(LoginByWebService.szCardName);

			registerEntitys.add(c);
		}
		try {
			String str = HttpJsonAdapter.getInstance().toJson(registerEntitys);		
			getPatientInfo(str);
		} catch (BizException e) {
			e.printStackTrace();
		}
	}
	private void getPatientInfo(String pPateintEntity) {
		HashMap<String, String> properties = new HashMap<String, String>();
		// 将参数传递进去
		properties.put("JsonPatientID", pPateintEntity);
		// 调用服务
		WebServiceUtils.callWebService("http://a.example:8098/MeetingOnlinePatient.asmx",
				"APP_GetPatientInfo", properties,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(SoapObject result) {
						if (result != null) {
							// Every "null" text becomes an empty JSON string, and the first and
							// last characters are dropped, turning a one-element list such as
							// [{"A":null}] into {"A":""} so it parses as a single RegisterJson.
							String str =result.getProperty("APP_GetPatientInfoResult").toString().replace("null", "\"\"");							
							str = str.substring(1, str.length() - 1);						
						try {							
			            	RegisterJson _RegisterJson = HttpJsonAdapter.getInstance().get(str, RegisterJson.class);		
			            	loginInfo.setUserName(_RegisterJson.getPatientName());
			            	loginInfo.setSex(_RegisterJson.getPatientSex());
			            	// Marriage is always cleared on fetch, whatever the server returns.
			            	loginInfo.setMarriage("");
			            	// Age is parsed only when present; an empty or missing age keeps the
			            	// previous stored value.
			            	if (_RegisterJson.getAge() != null && !_RegisterJson.getAge().equals("")) {
			            		loginInfo.setAge(Integer.parseInt(_RegisterJson.getAge()));
			            	}
			            	loginInfo.setBirthday(_RegisterJson.getBirthday());
			            	loginInfo.setNativePlace(_RegisterJson.getNativePlace());
			            	loginInfo.setBloodModel(_RegisterJson.getBloodModel());
			            	loginInfo.setPatientContactWay(_RegisterJson.getCellPhone());
			            	loginInfo.setFamilyPhone(_RegisterJson.getFamilyPhone());
			            	loginInfo.setEmail(_RegisterJson.getEmail());
			            	loginInfo.setVocation(_RegisterJson.getVocation());
			            	loginInfo.setAddress(_RegisterJson.getAddress());
			            	loginInfo.setPatientHeight(_RegisterJson.getPatientHeight());
			            	loginInfo.setPatientWeight(_RegisterJson.getPatientWeight());
			            	loginInfo.setPatientRemarks(_RegisterJson.getPatientRemarks());
			            	// The local record is updated before the fields are filled, so later
			            	// offline openings and hasEdit see the fetched values.
			            	dataBase.updateLoginInfo(loginInfo);	
			            	
			        		mCardNameET.setText(loginInfo.getCardName());
			        		mNameET.setText(loginInfo.getUserName());
			        		mSexET.setText(loginInfo.getSex());
			        		mBirthdayET.setText(loginInfo.getBirthday());
			        		mMobilePhoneET.setText(loginInfo.getPatientContactWay());
			        		mEmainlET.setText(loginInfo.getEmail());
			        		mNowAddressET.setText(loginInfo.getAddress());
			        		mRemarkET.setText(loginInfo.getPatientRemarks());
			        		stopProgressDialog();
							
			            } catch (BizException e) {
           
			            	 e.printStackTrace();
			            	 stopProgressDialog();
			            	 Toast.makeText(UserBasic.this,"获取信息失败",Toast.LENGTH_SHORT).show();
			            }				
														
						} else {
							   // Starting from 0, the original call plus four retries are made;
							   // the fifth null result resets the counter to 0, and the increment
							   // below leaves it at 1, so a later chain gets one retry fewer.
							   if(webNumForGetInfo>3){   
								   webNumForGetInfo=0;
								 
							   }else {
								   // Without a network, no retry is made but the counter still
								   // advances.
								   if (UiUtil.isNetworkAvailable(UserBasic.this)) {
									   createPatientEntity();						          
									} 	
							   }
								webNumForGetInfo++;
						}
					}
				});
	}
	private void createJsonRegister() {
		List<RegisterJson> registerEntitys = new ArrayList<RegisterJson>();

		for (int i = 0; i < 1; i++) {
			RegisterJson c = new RegisterJson();			
			// Builds the one-element list from the fields set by mHandler and hasEdit, so it must
			// run after them; age is sent as a fixed value and the picture as empty.
			c.setPatientID(LoginByWebService.szCardName);			
			c.setPatientName(name);
			c.setPatientSex(sex);
			c.setBirthday(birthday);
			c.setAge("24");
			c.setMarriage(merrage);
			c.setNativePlace(birthdayAddress);
			c.setBloodModel(blood);		
			c.setFamilyPhone(homePhone);
			c.setCellPhone(mobilePhone);
			c.setEmail(email);
			c.setVocation(job);
			c.setAddress(nowAddress);
			c.setPatientHeight(height);
			c.setPatientWeight(weight);
			c.setPatientRemarks(remark);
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
	private void updateBasicByWeb(String pRegisterEntity) {
		HashMap<String, String> properties = new HashMap<String, String>();
		// 将参数传递进去
		properties.put("JsonSaveInfo", pRegisterEntity);
		// 调用服务
		WebServiceUtils.callWebService("http://a.example:8098/MeetingOnlinePatient.asmx",
				"APP_SavePatientInfo", properties,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(SoapObject result) {
						if (result != null) {
							
							String str =result.getProperty("APP_SavePatientInfoResult").toString();							
						try {							
			            	RegisterJson _RegisterJson = HttpJsonAdapter.getInstance().get(str, RegisterJson.class);
								// The local record is changed only after the server answers "OK";
								// "NO" or any other state leaves it untouched and keeps the screen
								// open.
								if(_RegisterJson.getState().equals("OK")){
									 loginInfo.setCardName(LoginByWebService.szCardName);
									 loginInfo.setUserName(name);
									 loginInfo.setSex(sex);
									 loginInfo.setBirthday(birthday);
							    	if(birthday.equals("")){
							    		loginInfo.setAge(2015-Integer.parseInt("1"));
							    	}else {
							    		// Age is the current year minus the digits before the
							    		// first non-digit of the birthday, for example 2024 minus
							    		// "1990/5" gives 34; a birthday starting with a non-digit
							    		// yields an empty first part and parseInt throws.
							    		loginInfo.setAge(Calendar.getInstance().get(Calendar.YEAR)-Integer.parseInt(birthday.split("\\D")[0]));
							    	}							    							    	
							    	loginInfo.setPatientContactWay(mobilePhone);
							    	loginInfo.setFamilyPhone(homePhone);
							    	loginInfo.setEmail(email);
							    	loginInfo.setMarriage(merrage);
							    	loginInfo.setNativePlace(birthdayAddress);
							    	loginInfo.setVocation(job);
							    	loginInfo.setAddress(nowAddress);
							    	loginInfo.setBloodModel(blood); 
							    	loginInfo.setPatientHeight(height);
							    	loginInfo.setPatientWeight(weight);
							    	loginInfo.setPatientRemarks(remark);						      
							    	dataBase.updateLoginInfo(loginInfo);
									Toast.makeText(UserBasic.this,UserBasic.this.getResources().getString(R.string.toast_for_modify_success),Toast.LENGTH_SHORT)
									.show();
									// Closing here means a successful save is the only way the
									// save path itself finishes the activity.
									finish();																			 
								}else if(_RegisterJson.getState().equals("NO")){
									Toast.makeText(UserBasic.this,"修改失败，请检查网络是否已经连接好",Toast.LENGTH_SHORT)
									.show();
								}
			            } catch (BizException e) {           
			            	 e.printStackTrace();
			            	 Toast.makeText(UserBasic.this,"修改失败，请检查网络是否已经连接好",Toast.LENGTH_SHORT).show();
			            }										
							
						} else {
							 // Same counting as the fetch retries, but giving up or lacking a
							 // network shows a no-network toast; each retry rebuilds the request
							 // from the current fields.
							 if(webNumForUpdateInfo>3){
								   webNumForUpdateInfo=0;
								   Toast.makeText(UserBasic.this,UserBasic.this.getResources().getString(R.string.toast_for_no_web),Toast.LENGTH_SHORT)
									.show();
							   }else {
								   if (UiUtil.isNetworkAvailable(UserBasic.this)) {
									   createJsonRegister();							          
									}else{
										Toast.makeText(UserBasic.this,UserBasic.this.getResources().getString(R.string.toast_for_no_web),Toast.LENGTH_SHORT)
										.show();
									}
							   }
								webNumForUpdateInfo++;
						}
					}
				});
	}
	/**
	 * Has side effects: it refreshes name, sex, birthday, email, address and remark from the
	 * views, which the following createJsonRegister relies on.
	 */
	private boolean hasEdit(){
		nameTemp =loginInfo.getUserName();
		sexTemp =loginInfo.getSex();
		birthdayTemp = loginInfo.getBirthday();
		emailTemp = loginInfo.getEmail();
		homePhoneTemp =loginInfo.getFamilyPhone();		
		nowAddressTemp = loginInfo.getAddress();
		remarkTemp = loginInfo.getPatientRemarks();		
		name = mNameET.getText().toString();
		sex = mSexET.getText().toString();
		birthday = mBirthdayET.getText().toString();
		email = mEmainlET.getText().toString();
		nowAddress = mNowAddressET.getText().toString();
		remark = mRemarkET.getText().toString();
		if(nameTemp==null){
			nameTemp="";
		}
		if(sexTemp==null){
			sexTemp="";
		}
		if(birthdayTemp==null){
			birthdayTemp ="";
		}
		if (emailTemp==null) {
			emailTemp="";
		}
		if (homePhoneTemp==null) {
			homePhoneTemp="";
		}
		if (nowAddressTemp==null) {
			nowAddressTemp="";
		}
		if (remarkTemp==null) {
			remarkTemp="";
		}
		// Returns true if any compared field differs from the stored record; the mobile number is
		// compared directly against the stored contact without null normalization.
		return (!nameTemp.equals(name))||(!sexTemp.equals(sex))||(!birthdayTemp.equals(birthday))||(!emailTemp.equals(email))||(!homePhoneTemp.equals(homePhone))||(!mobilePhone.equals(loginInfo.getPatientContactWay()))||
				(!nowAddressTemp.equals(nowAddress))||(!remarkTemp.equals(remark));
	}

	//退出登陆
	 	private void dialogToChangeUser(Activity _context) {
			// After confirmation, the saved card name and password are blanked and auto-login is
			// turned off, then this screen closes. A "leftOrRight.action" broadcast with exit set
			// to "yes" is sent for any receiver to act on.
			AlertDialog.Builder builder = new AlertDialog.Builder(_context);
			builder.setMessage(this.getResources().getString(R.string.confirm_to_switch_user));
			builder.setPositiveButton(this.getResources().getString(R.string.Confirm), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {									
										cardNameSharedPreferences = getSharedPreferences("cardName",
												Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = cardNameSharedPreferences.edit();			
										editor.putBoolean("isDirect", false);
										editor.putString("cardName", "");
										editor.putString("psw", "");
										// commit writes synchronously, so the cleared credentials
										// are stored before the broadcast goes out.
										editor.commit();
										dialog.dismiss();										
										finish();
										Intent intentRight = new Intent("leftOrRight.action");					
										intentRight.putExtra("exit", "yes");
						             	sendBroadcast(intentRight);
									}
								});
			builder.setNegativeButton(this.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
			
								public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
			Dialog mDialog = builder.create();
			mDialog.show();
			// The width is applied after show, making the dialog 80% of the display width; for
			// example, a 1080-pixel display gives 864.
			WindowManager windowManager = _context.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
			lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
			mDialog.getWindow().setAttributes(lp);
		}
	private void startProgressDialog() {
		// Created lazily and reused while shown; stopProgressDialog drops the instance, so the
		// next start builds a fresh dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在获取信息中...");
		}

		progressDialog.show();
	}


	private void stopProgressDialog() {
		// Safe to call repeatedly, as the task, the fetch callback and onDestroy all may do; only
		// the first call after a start dismisses anything.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
	}

}
