/*
 * Runs after login: shows a waiting dialog, reads the card holder's locally stored assessment and
 * treatment records, and sends each record to the web service as a one-element JSON list when a
 * network is available and the card name is not "ncc". onResume drives the work. Its two loops
 * copy each record into shared fields, then createSleepEntity and createCureEntity build JSON from
 * those fields and pass it to saveSleepData and saveCureData, which retry through asynchronous
 * callbacks. A stored device id is uploaded too. The Bluetooth check then either goes straight on
 * or first asks the user to enable Bluetooth, and both paths end in goHomeActivity.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.db4.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.CureJson;
import calderio.j5.jsonParse.DeviceJson;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.jsonParse.SleepJson;
import calderio.j5.object4.CureInfo;
import calderio.j5.model.SleepInfo;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.widget.CustomProgressDialog;

import org.ksoap2.serialization.SoapObject;

/**
输入身份证号或者卡号登录完，直接读取数据库里面存储的数据，并保存到WEB服务器上面。
 */
public class WaitingToMain extends Activity {

	/**
	 * Request code that onActivityResult matches to recognise the answer to the Bluetooth enable
	 * prompt.
	 */
	private  static final int REQUEST_ENABLE_BT = 1;
	/**
	 * Per-card preferences opened in onCreate; goHomeActivity reads the first-run flag and the
	 * saved device name and address from them.
	 */
	private SharedPreferences cardNameShPreferences;
	
	/**
	 * Created anew in every onResume; the cure upload callback uses it to store a record's changed
	 * web number.
	 */
	private PaitentDBhelper dataBase;
	ArrayList<CureInfo> mCureDatasForSave;
	ArrayList<SleepInfo> mSleepDatasForSave;
	
	boolean isAvailable = true;
	/**
	 * Working fields overwritten for each record by the onResume loops and read by
	 * createSleepEntity and createCureEntity; they hold only the current record, so each entity is
	 * built before the next record is copied in.
	 */
	String IDCard = "000000000000000000";
	String AdviceStrength = "15mA";
	String AdviceFreq = "1Hz";
	String Quality = "睡眠质量一般";
	String Date = "2014-10-27";
	String Date1 = "";
	String Date2 = "";
	String AdviceTime = "10";//建议治疗时间
	String AdviceNum = "12";//建议治疗次数
	
	String Score = "8";
	String Strength = "15mA";
	String Freq = "1Hz";
	String BeginTime = "2014.10.27/15:49:10";
	String EndTime = "2014.10.27/15:49:20";
	String CureTime = "20";
	String type = "1";
	
	int numSucccessForSleep = 0;
	int numSucccessForCure = 0;

	byte byte2[]=new byte [18];
	byte byte3[]=new byte [8];

	// 密钥
	byte chKey[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, };

	byte chOUT[] = new byte[16];// 小于等于16

	byte chC[] = new byte[16];
	byte chOUTFinal[] = new byte[8];// 小于等于8
	byte chOUTFinalCRC[] = new byte[6];
	byte crc[] = new byte[8];

	/**
	 * Device id read from preferences in onCreate; a non-empty value makes onResume call
	 * createDeviceEntity.
	 */
	private String strShow = "";

	private BluetoothAdapter mBluetoothAdapter;

	private MainFrameTask mMainFrameTask = null;// 异步任务的变量
	private CustomProgressDialog progressDialog = null;// 渐进式滚动条
	
	/**
	 * Failed-call counter shared by every cure upload in this activity rather than kept per
	 * record, and left unchanged on success.
	 */
	private int webNumForInsertCure = 0;//从SQLLite     向WEB服务器  反复插入数据的  次数
	private int webNumForInsertSleep = 0;
	/**
	 * Becomes false only when the user cancels the enable prompt; Home receives it as the
	 * bluetoothState extra.
	 */
	private boolean bluetoothState = true;//蓝牙是否开启
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);

		// 进度条
		mMainFrameTask = new MainFrameTask(this);
		// Started first so the waiting dialog is visible while the uploads and the Bluetooth check
		// run.
		mMainFrameTask.execute();
		
		// The file name includes the logged-in card name, so each card keeps its own first-run
		// flag, device and strShow values.
		cardNameShPreferences  = getSharedPreferences("freeStimulateInfo" + LoginByWebService.szCardName,
				MODE_PRIVATE);
		strShow = cardNameShPreferences.getString("strShow", "");
		
		// 初始化蓝牙适配器
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		// 确认设备是否支持蓝牙
		if (mBluetoothAdapter == null) {
			// Without an adapter the activity finishes, because onResume calls isEnabled on it.
			Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onResume() {
		
		
		// Both queries are re-run on every resume; the cure query passes "0", while a successful
		// cure upload stores "1" through setWebNum.
		dataBase = new PaitentDBhelper(this);
		mSleepDatasForSave = dataBase.getAllSleepInfo2(LoginByWebService.szCardName);
		mCureDatasForSave = dataBase.getAllCureInfoForNoWeb(LoginByWebService.szCardName,"0");
		
		// Uploads run only with a network and for a card name other than "ncc"; otherwise the
		// records are not sent on this resume.
		if (UiUtil.isNetworkAvailable(this) && !LoginByWebService.szCardName.equals("ncc")) {
			for (int i = 0; i < mSleepDatasForSave.size(); i++) {	
				IDCard = LoginByWebService.szCardName;
				Date = mSleepDatasForSave.get(i).getDate();
				// The stored date must contain "/" and a date part with two dots, or the split
				// indexing throws; for example "2014.10.27/15:49:10" gives Date1 "15:49:10" and
				// Date2 "2014-10-27".
				String temp1 = Date.split("/")[0];
				Date1 = Date.split("/")[1];
				String[] temp2 = temp1.split("[.]");
				Date2 = temp2[0] + "-" + temp2[1] +"-" + temp2[2];
				Score = mSleepDatasForSave.get(i).getScore()+"";
				Quality = mSleepDatasForSave.get(i).getSleepQuality();
				AdviceFreq = mSleepDatasForSave.get(i).getFreq();
				AdviceTime=mSleepDatasForSave.get(i).getTime();
				AdviceStrength=mSleepDatasForSave.get(i).getStrength();
				AdviceNum = mSleepDatasForSave.get(i).getAdviceNum();
				type = mSleepDatasForSave.get(i).getAccessSort();
				// The four known questionnaire names map to "1" through "4" via getAnswerType; any
				// other name, or null, is sent as "1".
				if(type!=null){
					if(type.equals("匹兹堡睡眠指数（PSQI）")
					|| type.equals("抑郁自评（PHQ-9）")
					|| type.equals("焦虑自评(GAD-7)")
					|| type.equals("躯体症状(PHQ-15)")){
						type=getAnswerType(type);
					}else{
						type="1";
					}
				}else{
					type="1";
				}
				// One call per record, and each call starts its own web request.
				createSleepEntity();
			}
			for (int i = 0; i < mCureDatasForSave.size(); i++) {
				IDCard = LoginByWebService.szCardName;
				Strength = mCureDatasForSave.get(i).getStrength();
				Freq = mCureDatasForSave.get(i).getFreq();
				BeginTime = mCureDatasForSave.get(i).getBegin();
				EndTime = mCureDatasForSave.get(i).getOver();
				CureTime = mCureDatasForSave.get(i).getTime() +"";
				// The record object itself is passed on so the success callback can update that
				// exact record.
				createCureEntity(mCureDatasForSave.get(i));
			}
		}
		
		// 判断设备Id是否需要保存到WEB服务器
		if (!strShow.equals("")) {
			// Runs on every resume whenever a device id is stored, regardless of the network and
			// card-name checks above.
			createDeviceEntity();
		}
		
		// 检查蓝牙是否打开，点击进行打开
		if(!mBluetoothAdapter.isEnabled()){
    					
				// 确认蓝牙打开
					if (!mBluetoothAdapter.isEnabled()) {
						// When Bluetooth is off, navigation waits for onActivityResult; when it is
						// on, goHomeActivity runs at once.
						Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableBtIntent,REQUEST_ENABLE_BT);
					}
			
		}else{
			// 蓝牙打开，进入主界面
			goHomeActivity();
		}
		super.onResume();
	}

	/**
	 * startActivityForResult处理返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 请求是否打开蓝牙
		if(requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED){
			// Set before goHomeActivity so Home receives false; every other result, approval
			// included, also goes home.
			bluetoothState = false;
			goHomeActivity();
			finish();
		}else {
			goHomeActivity();
			finish();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 问卷类型
	 * @param strType
	 * @return
	 */
	private String getAnswerType(String strType){
		// Returns "" for any name other than the four; onResume calls it only for those four, so
		// "" is never sent.
		String _Type = "";
		if(strType.equals("匹兹堡睡眠指数（PSQI）")){
			_Type = "1";
		}else if(strType.equals("抑郁自评（PHQ-9）")){
			_Type = "2";
		}else if(strType.equals("焦虑自评(GAD-7)")){
			_Type = "3";
		}else if(strType.equals("躯体症状(PHQ-15)")){
			_Type = "4";
		}
		return _Type;
	}

	private void createCureEntity(CureInfo cureInfo) {
		   List<CureJson> cureEntitys =new ArrayList<CureJson>();
			
			// The loop runs once, so the JSON is a list holding exactly one record built from the
			// current shared fields.
			for(int i = 0; i<1 ;i++){
			      CureJson c =new  CureJson();
			      c.setPatientID(IDCard);
			      c.setStrength(Strength);//电流强度
			      c.setFreq(Freq);// 频率
				  c.setBeginTime(BeginTime);// 开始治疗时间
				  c.setEndTime(EndTime);// 结束治疗时间
				  c.setCureTime(CureTime);// 治疗持续时间
			      cureEntitys.add(c);
			}
			
			  try {
				// If serialization throws BizException, the stack trace is printed and no request
				// is made for this record.
				String str =HttpJsonAdapter.getInstance().toJson(cureEntitys);
				saveCureData(str, cureInfo);
			} catch (BizException e) {
				e.printStackTrace();
			}  
	}

	
	private void saveCureData(final String pCureEntity, final CureInfo cureInfo) {
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("JsonCureData", pCureEntity);
		WebServiceUtils
				.callWebService(
						"http://api.example:8098/MeetingOnlinePatient.asmx",
						"APP_InsertCureData", properties,
						new WebServiceUtils.WebServiceCallBack() {
							@Override
							public void callBack(SoapObject result) {
								if (result == null) {
									// On a null result the call repeats while the counter is 3 or
									// less and the network is up. Starting from 0, failures at 0,
									// 1, 2 and 3 each retry. The fifth failure sees 4, resets to 0
									// and stops, and the increment below then leaves the counter
									// at 1.
									if(webNumForInsertCure > 3){
										webNumForInsertCure = 0;
									}else{
									if (UiUtil.isNetworkAvailable(WaitingToMain.this)) {
										saveCureData(pCureEntity, cureInfo);
									}}
									webNumForInsertCure++;
								} else {
									// Only a non-null result changes the record's web number and
									// writes it back, so a failed record keeps its previous value.
									cureInfo.setWebNum("1");
									dataBase.updateCureInfo(cureInfo);
								}
							}
						});
	}

	private void createSleepEntity() {
		   List<SleepJson> sleepEntitys =new ArrayList<SleepJson>();
			
			// Runs once, giving a one-element list built from the shared sleep fields.
			for(int i = 0; i<1 ;i++){
				  SleepJson c =new  SleepJson();
			      c.setPatientID(IDCard);
				  c.setDate(Date2);// 日期，精确到年月日。
				  c.setScore(Score);// 得分。
				  c.setQuality(Quality);// 质量。"睡眠质量一般"
				  c.setSaveTime(Date1);// 保存时间。
				  c.setType(type);// 问卷类型编号。
			      sleepEntitys.add(c);
			}
			
			  try {
				String str =HttpJsonAdapter.getInstance().toJson(sleepEntitys);
				saveSleepData(str);
			} catch (BizException e) {
				e.printStackTrace();
			}
	}


	private void saveSleepData(final String pSleepEntity) {
		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("JsonEvaluateData", pSleepEntity);
		WebServiceUtils
				.callWebService(
						"http://api.example:8098/MeetingOnlinePatient.asmx",
						"APP_InsertAndUpdateEvaluateData", properties,
						new WebServiceUtils.WebServiceCallBack() {
							@Override
							public void callBack(SoapObject result) {
								if (result == null) {
									// Same retry rule as saveCureData with its own counter; a
									// successful result leaves the local sleep record untouched.
									if(webNumForInsertSleep > 3){
										webNumForInsertSleep = 0;
									}else{
									if (UiUtil.isNetworkAvailable(WaitingToMain.this)) {
										saveSleepData(pSleepEntity);
									}}
									webNumForInsertSleep ++; 
								}
							}
						});
	}

	private void createDeviceEntity() {	
		   List<DeviceJson> deviceEntitys =new ArrayList<DeviceJson>();
			for(int i = 0; i<1 ;i++){
			      DeviceJson c =new  DeviceJson();
			      c.setPatientID(LoginByWebService.szCardName);
			      c.setDeviceID(strShow);
			      deviceEntitys.add(c);
			}
			  try {
				String str =HttpJsonAdapter.getInstance().toJson(deviceEntitys);
				saveDeviceIdByWeb(str);
			} catch (BizException e) {
				e.printStackTrace();
			}
	}
	
	private void saveDeviceIdByWeb(String pDeviecSerialNum) {

		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("JsonDeviceInfo", pDeviecSerialNum);
		// The result is ignored, so the device id is sent once per resume without any retry.
		WebServiceUtils.callWebService("http://api.example:8098/MeetingOnlinePatient.asmx",
						"APP_SetPatientDeviceID", properties, new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
					}
				});
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts the sleeping task and onCancelled also dismisses the dialog;
		// stopProgressDialog does nothing once the dialog is null, so the two calls do not
		// conflict.
		if (mMainFrameTask != null) {
			mMainFrameTask.cancel(true);
		}
		stopProgressDialog();
	}

	private void goHomeActivity() {
		// A missing isFirstRun value (-1) leads to SplashAdActivity; any stored value opens Home
		// with the saved device name and address, which are empty if none were saved.
		int _IntNum = cardNameShPreferences.getInt("isFirstRun", -1);
		if(_IntNum == -1){
			goGuideActivity();
		}else{
			Intent intentHome = new Intent(this, Home.class);
			intentHome.putExtra("isBroke", false);
			intentHome.putExtra("DEVICE_NAME", cardNameShPreferences.getString("deviceName", ""));
			intentHome.putExtra("DEVICE_ADDRESS", cardNameShPreferences.getString("deviceAddress", ""));
			intentHome.putExtra("bluetoothState", bluetoothState);
			startActivity(intentHome);
			finish();
		}
	}
	
	private void goGuideActivity() {
		Intent intentGuide = new Intent(this, SplashAdActivity.class);
		startActivity(intentGuide);
		finish();
	}

	/**
	 * 内部类，异步加载渐近式滚动条
	 */
	public class MainFrameTask extends AsyncTask<Integer, String, Integer> {

		/**
		 * The activity passed in is not stored; the inner class calls the outer dialog methods
		 * directly.
		 */
		public MainFrameTask(WaitingToMain mainFrame) {
		}

		/**
		 * 取消任务
		 */
		@Override
		protected void onCancelled() {
			stopProgressDialog();
			super.onCancelled();
		}

		/**
		 * 在子线程中运行
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// Sleeps 100 seconds without doing any work, so the dialog stays up until this
				// finishes or onDestroy cancels the task.
				Thread.sleep(100000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * 在doInBackground方法前执行
		 */
		@Override
		protected void onPreExecute() {
			startProgressDialog();
		}

		/**
		 * 后执行
		 */
		@Override
		protected void onPostExecute(Integer result) {
			stopProgressDialog();
		}
	}
	
	/**
	 * 启动读取动画
	 */
	private void startProgressDialog() {
		// Created lazily and reused; stopProgressDialog sets it back to null, so the next start
		// builds a new dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("请等待...");
		}
		progressDialog.show();
	}

	/**
	 * 结束读取动画
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
