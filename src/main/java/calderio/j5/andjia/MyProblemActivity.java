/*
 * Shows a patient's questions to doctors in two tabs, in progress and closed, together with sleep
 * assessment scores and the remaining question count, all fetched from a SOAP web service keyed by
 * Login.szCardName. onCreate binds views and listeners, checks connectivity, then starts the
 * remaining-count, question list and PSQI requests. Each request's callback parses the JSON reply
 * and updates the views directly. Both list loaders replace the shared openAdapter and the list's
 * item click listener, so the tab loaded most recently decides where a tap leads. Tapping an
 * in-progress question logs into the chat service with that question's patient ID and then opens
 * the doctor chat screen.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.adapter.CloseQuestionAdapter;
import calderio.j5.adapter.PatientAdapter;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.model.PatientQuestion;
import calderio.j5.model.PsqiInfo;
import calderio.j5.model.QuestionInfo;
import calderio.j5.newchat.DemoApplication;
import calderio.j5.newchat.chatui.utils.CommonUtils;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.utils.WeiboDialogUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Acts as its own click listener; onClick dispatches on view ID for the back arrow, health panel,
 * ask and continue buttons and the two tab labels.
 */
public class MyProblemActivity extends Activity implements OnClickListener {
	private ImageView imgBack;
	private TextView tvLastNum,tvConnect,tvTi,tvlast,tvPsqiNum,tvPsqiStatus,tvSelfAssessNum,tvSelfStatus,tvNull;
	private TextView tvAnswering, tvClosed;
	private LinearLayout linearHealth;
	private ListView listview;
	private CloseQuestionAdapter adapter;
	private ImageButton btnRequet;
	private Button btn_goOn;
	/**
	 * Last in-progress list parsed by setMyData; its item click listener reads patient and doctor
	 * IDs from it by tapped position.
	 */
	private List<QuestionInfo> Alist;
	private Dialog mWeiBoDialog;
	private RelativeLayout rlp;
	private boolean autoLogin = false;
	/**
	 * Adapter for whichever list loaded last, in-progress or closed; both click handlers read the
	 * tapped QuestionInfo back from its getList().
	 */
	private PatientAdapter openAdapter;
	/**
	 * Patient ID of the tapped in-progress question; connectChat uses it as the chat login
	 * username, so it must be set before connectChat runs.
	 */
	private String pId;
	/**
	 * Set true when the connect dialog opens and false if the user cancels it; the login callbacks
	 * return early when it is false.
	 */
	private boolean progressShow;
	private Class<?> mActivityClass;
	private ArrayList<PatientQuestion> listClose;
	/**
	 * Read from Login.szPwdStr when the activity object is constructed, so a later change to that
	 * static field is not seen here.
	 */
	public String password = Login.szPwdStr;
	/**
	 * Selected tab: 1 for in progress, 0 for closed. It starts at 1 and only the tab cases in
	 * onClick change it.
	 */
	private int onClick=1;
	private PaitentDBhelper dataBase;
	/**
	 * Time in milliseconds of the last accepted list tap, used by fastClick; the initial 0 lets
	 * the first tap through.
	 */
	private long lastClick=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_problem);
		ActivityCollector.addActivity(this);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the normal status
		// bar.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		initView();
		initListener();
		dataBase = new PaitentDBhelper(MyProblemActivity.this);

		// With a connection the in-progress list is requested; without one the rlp layout is
		// hidden and the offline message tvConnect is shown instead.
		boolean network=WifiOrIntent();
		if(network){//有网的情况下进行数据加载
			tvConnect.setVisibility(View.GONE);
			setMyData();
		}else if(!network){
			rlp.setVisibility(View.GONE);
			tvConnect.setVisibility(View.VISIBLE);
		}
		// The remaining-question count is requested whatever the network state; with no reply the
		// callback does nothing.
		setSomeData();
		// Chooses the tab to load from onClick, colouring the selected label with
		// bg_title_register and the other with unselected.
		if(onClick==1){
			boolean is=WifiOrIntent();
			if(is){
				tvConnect.setVisibility(View.GONE);
				tvClosed.setTextColor(getResources().getColor(R.color.unselected));
				tvAnswering.setTextColor(getResources().getColor(R.color.bg_title_register));
				setMyData();
			}else{
				tvConnect.setVisibility(View.VISIBLE);
			}
		}else if(onClick==0){
			tvAnswering.setTextColor(getResources().getColor(R.color.unselected));
			tvClosed.setTextColor(getResources().getColor(R.color.bg_title_register));
			boolean check=WifiOrIntent();//判断网络
			if(check){
				tvConnect.setVisibility(View.GONE);
				getCloseQuest();
			}else{
				rlp.setVisibility(View.GONE);
				tvConnect.setVisibility(View.VISIBLE);	
			}
		}
		// The sleep scores are requested last, independent of which tab is selected.
		getPSQI();
	}

	/**
	 * 获取PSQI测评结果
	 */
	private void getPSQI() {
		// Asks APP_GetSleepResult for this patient and fills the PSQI and self-assessment panels;
		// type1/result1 drive the PSQI panel and type3/resule3 the self-assessment panel.
		HashMap<String, String> attrs = new HashMap<String, String>();
		attrs.put("pPatientID", Login.szCardName);
		WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx",
				"APP_GetSleepResult", attrs, new WebServiceUtils.WebServiceCallBack() {
					public void callBack(SoapObject result) {
						if (result != null) {
							Object object = result.getProperty("APP_GetSleepResultResult");
							String json = object.toString();
							Log.e("----APP_GetSleepResult---", json);
							try {
								PsqiInfo pi = HttpJsonAdapter.getInstance().get(json, PsqiInfo.class);
								String type1 = pi.getType1();
								String type3 = pi.getType3();
								// Missing scores become empty strings so the replaceAll and equals
								// calls below never see null.
								if(type1==null){
									type1= "";
								}
								if(type3==null){
									type3="";
								}
								// Spaces are stripped before display and before parsing, so " 12 "
								// shows and parses as 12.
								tvPsqiNum.setText(type1.replaceAll(" ", ""));
								tvSelfAssessNum.setText(type3.replaceAll(" ", ""));

								String result1 = pi.getResult1();
								String resule3 = pi.getResule3();
								// Example: type1 "12" gives 12 > 10 and red status text; "8" gives
								// white. An empty type1 replaces the status text with "暂无" and
								// leaves its colour unchanged.
								if(!(type1.equals(""))){//type1有值
									if (Integer.parseInt(type1.replaceAll(" ", "")) > 10) {
										tvPsqiStatus.setTextColor(getResources().getColor(R.color.red));
									}else{
										tvPsqiStatus.setTextColor(getResources().getColor(R.color.white));
									}
								}else{//没有值
									result1="暂无";
								}
								tvPsqiStatus.setText(result1);
								// The empty check comes first so parseInt is never called on an
								// empty type3; an empty or low score gives white text.
								if (!type3.equals("") && Integer.parseInt(type3.replaceAll(" ", "")) > 10) {
									tvSelfStatus.setTextColor(getResources().getColor(R.color.red));
								}else{
									tvSelfStatus.setTextColor(getResources().getColor(R.color.white));
								}
								tvSelfStatus.setText(resule3);


							} catch (BizException e) {
								e.printStackTrace();
							} catch (NumberFormatException e) {
								// A non-numeric score ends the update here, after the numbers are
								// shown but before the status texts are set.
								e.printStackTrace();
							}

						}
					}
				});

	}

	/**
	 * Returns true only when the connectivity service exists, there is an active network, it
	 * reports connected and its state is CONNECTED; every other case returns false.
	 */
	public boolean WifiOrIntent() {
		ConnectivityManager connectiityManager=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

		if (connectiityManager != null){      //获取网络连接管理的对象
			NetworkInfo info =connectiityManager.getActiveNetworkInfo();

			if (info != null && info.isConnected()){           //判断当前网络是否已经链接
				if (info.getState() == State.CONNECTED){
					return true;

				}
			}
		}
		return false;
	}

	private void setSomeData() {
		// Asks APP_QuestionSurplus for the number of questions the patient may still ask and shows
		// it in tvLastNum.
		HashMap<String, String> attrs = new HashMap<String, String>();
		attrs.put("JsonPatientID", Login.szCardName);
		WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx",
				"APP_QuestionSurplus", attrs, new WebServiceUtils.WebServiceCallBack() {
					public void callBack(SoapObject result) {
						if (result != null) {
							Object object = result.getProperty("APP_QuestionSurplusResult");
							String json = object.toString();
							try {
								QuestionInfo info = HttpJsonAdapter.getInstance().get(json, QuestionInfo.class);
								// Only state "OK" updates the view; "NO" and any other state leave
								// it as it is.
								if(info.getState().equals("OK")){
									tvLastNum.setText(info.getDescription());
									// The check reads back the displayed text, so a description of
									// "0" or " 0 " swaps the ask button for the continue-asking
									// button; any other count leaves both buttons unchanged.
									if(tvLastNum.getText().toString().trim().equals("0")){//剩余数量为零时显示继续提问按钮
										btn_goOn.setVisibility(View.VISIBLE);
										btnRequet.setVisibility(View.GONE);
									}
								}else if(info.getState().equals("NO")){
								}
							} catch (BizException e) {
								e.printStackTrace();
							}

						}
					}
				});

	}

	/**
	 * Asks APP_GetAnsweringQuestion for the patient's open questions and shows them in the list,
	 * or the empty message tvNull when there are none.
	 */
	private void setMyData() {
		HashMap<String, String> attrs = new HashMap<String, String>();
		attrs.put("JsonPatientID", Login.szCardName);
		WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx",
				"APP_GetAnsweringQuestion", attrs, new WebServiceUtils.WebServiceCallBack() {
					public void callBack(SoapObject result) {
						if (result != null) {
							Object object = result.getProperty("APP_GetAnsweringQuestionResult");
							String json = object.toString();
							// A lenient reader lets Gson accept loosely formed JSON from the
							// service instead of throwing.
							JsonReader reader = new JsonReader(new StringReader(json));
							reader.setLenient(true);
							Gson gson = new Gson();
							Alist = gson.fromJson(reader, new TypeToken<List<QuestionInfo>>() {}.getType());
							if (Alist != null && Alist.size() > 0) {
								listview.setVisibility(View.VISIBLE);
								tvConnect.setVisibility(View.GONE);
								rlp.setVisibility(View.GONE);
								tvNull.setVisibility(View.GONE);    //零信息
								// A new adapter is built on each load, replacing any
								// closed-question adapter set earlier.
								openAdapter = new PatientAdapter(Alist, MyProblemActivity.this);
								listview.setVisibility(View.VISIBLE);
								listview.setAdapter(openAdapter);
								openAdapter.notifyDataSetChanged();
								listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int posion, long id) {
										// Taps within 500 ms of the last accepted one are ignored.
										if(!fastClick()){
											return;
										}
										// Set before connectChat because the chat login reads pId
										// as its username.
										pId = Alist.get(posion).getPatientID();
										//自动去连接聊天
										connectChat();
										String doctorId=Alist.get(posion).getDoctorID();
										// The chat username is taken from the question's doctor
										// ID: the three known IDs are passed through unchanged and
										// any other ID falls back to a fixed default; every branch
										// opens DoctorChatActivity.
										if(doctorId.equals("mian123456")){
											DoctorChatActivity.toChatUsername = "mian123456";
											mActivityClass=DoctorChatActivity.class;
										}else if(doctorId.equals("yu123456")){
											DoctorChatActivity.toChatUsername = "yu123456";
											mActivityClass=DoctorChatActivity.class;
										}else if(doctorId.equals("lv123456")){
											DoctorChatActivity.toChatUsername = "lv123456";
											mActivityClass=DoctorChatActivity.class;
										}else{
											DoctorChatActivity.toChatUsername = "ta123456";
											mActivityClass=DoctorChatActivity.class;
										}
										Intent intent = new Intent(MyProblemActivity.this, mActivityClass);
										// The question is read from the adapter's list at the
										// tapped position and passed whole to the chat screen
										// under the key "patientInfo".
										QuestionInfo info = (QuestionInfo) openAdapter.getList().get(posion);
										Bundle bundle = new Bundle();
										bundle.putSerializable("patientInfo", info);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								});
							}else if(Alist==null||Alist.size()==0){//没有数据
								// Null or empty replies hide the list and the rlp layout and show
								// the empty message.
								tvConnect.setVisibility(View.GONE);
								listview.setVisibility(View.GONE);
								rlp.setVisibility(View.GONE);
								tvNull.setVisibility(View.VISIBLE);
							}
						}
					}
				});
	}

	protected void onResume() {
		super.onResume();
	}

	private void getCloseQuest() {
		// The loading dialog is created before the request and closed at the end of the callback,
		// after both the null and the non-null paths.
		mWeiBoDialog = WeiboDialogUtils.createLoadingDialog(MyProblemActivity.this,"");
		HashMap<String, String> attrs = new HashMap<String, String>();
		attrs.put("JsonPatientID", Login.szCardName);
		WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx",
				"APP_GetClosedQuestion", attrs, new WebServiceUtils.WebServiceCallBack() {
					public void callBack(SoapObject result) {
						if (result != null) {
							Object object = result.getProperty("APP_GetClosedQuestionResult");
							String json = object.toString();
							JsonReader reader = new JsonReader(new StringReader(json));
							reader.setLenient(true);
							Gson gson = new Gson();
							// Declared final so the click listener below can read it by position.
							final List<QuestionInfo> list = gson.fromJson(reader,
									new TypeToken<List<QuestionInfo>>() {}.getType());
							// Unlike setMyData, this path leaves the rlp layout's visibility as it
							// is.
							if (list != null && list.size() > 0) {
								tvConnect.setVisibility(View.GONE);
								tvNull.setVisibility(View.GONE);
								openAdapter = new PatientAdapter(list, MyProblemActivity.this);
								listview.setVisibility(View.VISIBLE);
								listview.setAdapter(openAdapter);
								openAdapter.notifyDataSetChanged();

								listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int posion, long id) {
										if(!fastClick()){
											return;
										}
										// The closed-question screen receives its data through the
										// "patientInfo" extra; pId is only recorded here.
										pId = list.get(posion).getPatientID();
										Intent intent = new Intent(MyProblemActivity.this, CloseQuestionActivity.class);
										QuestionInfo info = (QuestionInfo) openAdapter.getList().get(posion);
										Bundle bundle = new Bundle();
										bundle.putSerializable("patientInfo", info);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								});
							}else if(list==null||list.size()==0){
								tvConnect.setVisibility(View.GONE);
								listview.setVisibility(View.GONE);
								tvNull.setVisibility(View.VISIBLE);
							}
						}
						// Runs whether or not a result arrived, so a null reply still removes the
						// loading dialog.
						WeiboDialogUtils.closeDialog(mWeiBoDialog);
					}
				});

	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}

	// 连接到对话界面
	protected void connectChat() {
		// Without a network a toast is shown and no login is attempted; the caller still goes on
		// to start the chat screen.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		progressShow = true;
		final ProgressDialog pd = new ProgressDialog(this);
		// Touches outside do not dismiss the dialog, but the back key cancels it, which clears
		// progressShow.
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage("正在连接医生....");
		pd.show();
		// 调用sdk登陆方法登陆聊天服务器
		System.currentTimeMillis();
		// Logs into the chat server with the tapped question's patient ID and the stored password.
		EMChatManager.getInstance().login(pId, password, new EMCallBack() {

			@Override
			public void onSuccess() {
				// If the user cancelled the dialog, the success handling is skipped entirely.
				if (!progressShow) {
					return;
				}
				Log.e("-----", pId);
				// Loads local groups and conversations; any exception dismisses the dialog, logs
				// out through DemoApplication and shows a failure toast on the UI thread.
				try {
					// ** 第一次登录或者之前logout后，加载所有本地群和会话
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
				} catch (Exception e) {
					e.printStackTrace();
					// 加载群或会话失败，退出登录
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							DemoApplication.getInstance().logout(null);
							Toast.makeText(MyProblemActivity.this, R.string.login_failure_failed, Toast.LENGTH_LONG)
									.show();
						}
					});
					return;
				}
				// 更新当前用户的nickname
				boolean updatenick = EMChatManager.getInstance()
						.updateCurrentUserNick(DemoApplication.currentUserNick.trim());
				// A failed nickname update is only logged and does not undo the login.
				if (!updatenick) {
					Log.e("SymptomActivity", "update current user nick fail");
				}
				// The dialog is dismissed only while the activity is not finishing and the dialog
				// is still showing.
				if (!MyProblemActivity.this.isFinishing() && pd.isShowing())
					pd.dismiss();
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String message) {
				// A cancelled dialog suppresses the error toast; otherwise the server message is
				// appended to the failure text.
				if (!progressShow) {
					return;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(MyProblemActivity.this, getString(R.string.Login_failed) + message,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

	}

	/**
	 * All six views share this activity as listener, so new clickable views also need a case in
	 * onClick.
	 */
	private void initListener() {
		linearHealth.setOnClickListener(this);
		tvAnswering.setOnClickListener(this);
		tvClosed.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		btnRequet.setOnClickListener(this);
		btn_goOn.setOnClickListener(this);
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.imgBack);
		tvLastNum = (TextView) findViewById(R.id.tvLastNum);
		tvTi = (TextView) findViewById(R.id.tvTi);
		tvlast = (TextView) findViewById(R.id.tvlast);
		linearHealth = (LinearLayout) findViewById(R.id.linearHealth);
		tvPsqiNum = (TextView) findViewById(R.id.tvPsqiNum);
		tvPsqiStatus = (TextView) findViewById(R.id.tvPsqiStatus);
		tvSelfAssessNum = (TextView) findViewById(R.id.tvSelfAssessNum);
		tvSelfStatus = (TextView) findViewById(R.id.tvSelfStatus);

		tvAnswering = (TextView) findViewById(R.id.tvAnswering);
		tvClosed = (TextView) findViewById(R.id.tvClosed);
		listview = (ListView) findViewById(R.id.listview);
		btnRequet = (ImageButton) findViewById(R.id.btnRequest);
		btn_goOn = (Button)findViewById(R.id.btn_goOn);
		tvNull = (TextView) findViewById(R.id.tvNull);
		rlp = (RelativeLayout) findViewById(R.id.rlp);
		// The rlp layout is shown at start and hidden by an offline state or by a loaded
		// in-progress result.
		rlp.setVisibility(View.VISIBLE);
		tvConnect = (TextView) findViewById(R.id.tvConnect);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.linearHealth:// 健康释义
			Intent intent = new Intent(MyProblemActivity.this, PSQIDetailActivity2.class);
			startActivity(intent);
			break;
		case R.id.btnRequest:// 我要提问
			Intent btnRequet = new Intent(MyProblemActivity.this, DoctorSelectActivityForList.class);
			startActivity(btnRequet);
			break;
		case R.id.btn_goOn:// 继续提问
			Intent btnGoOn = new Intent(MyProblemActivity.this, RuleAndBuyActivity.class);
			startActivity(btnGoOn);
			break;
		case R.id.tvAnswering:// 问答中
			// Switching to the in-progress tab records the selection and reloads the list when
			// online.
			onClick=1;
			tvAnswering.setTextColor(getResources().getColor(R.color.bg_title_register));
			tvClosed.setTextColor(getResources().getColor(R.color.unselected));
			boolean network=WifiOrIntent();
			if(network){
				tvConnect.setVisibility(View.GONE);
				setMyData();
			}else{
				// Offline, the empty message and rlp are hidden as well, so only tvConnect remains
				// visible.
				tvNull.setVisibility(View.GONE);
				rlp.setVisibility(View.GONE);
				tvConnect.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tvClosed:// 已结束
			// Switching to the closed tab records the selection and reloads the closed list when
			// online.
			onClick=0;
			tvAnswering.setTextColor(getResources().getColor(R.color.unselected));
			tvClosed.setTextColor(getResources().getColor(R.color.bg_title_register));
			boolean check=WifiOrIntent();//判断网络
			if(check){
				tvConnect.setVisibility(View.GONE);
				getCloseQuest();
			}else{
				tvNull.setVisibility(View.GONE);
				rlp.setVisibility(View.GONE);
				tvConnect.setVisibility(View.VISIBLE);	
			}
			break;
		}
	}

	// 获取问答中的问题，有则进入第一个问题的对话界面
	private void getAnswer() {
		// Asks APP_GetAnsweringQuestion and, when at least one question comes back, opens the
		// doctor chat screen with the first question as "patientInfo".
		HashMap<String, String> attrs = new HashMap<String, String>();
		attrs.put("JsonPatientID", Login.szCardName);
		WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx",
				"APP_GetAnsweringQuestion", attrs, new WebServiceUtils.WebServiceCallBack() {
					public void callBack(SoapObject result) {
						Log.e("----问答中---", "666666");
						if (result != null) {
							Object object = result.getProperty("APP_GetAnsweringQuestionResult");
							String json = object.toString();
							Log.e("----问答中---", json);
							JsonReader reader = new JsonReader(new StringReader(json));
							reader.setLenient(true);
							Gson gson = new Gson();
							final List<QuestionInfo> list = gson.fromJson(reader,
									new TypeToken<List<QuestionInfo>>() {}.getType());

							if (list.size() > 0) {
								Intent intent = new Intent(MyProblemActivity.this, DoctorChatActivity.class);
								QuestionInfo info = list.get(0);
								Bundle bundle = new Bundle();
								bundle.putSerializable("patientInfo", info);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}
				});
	}
	/**
	 * Debounces list taps: with lastClick at 1000 ms, a tap at 1400 ms (difference 400 ≤ 500) is
	 * refused with a toast and lastClick stays 1000, so a tap at 1501 ms is accepted and becomes
	 * the new lastClick.
	 */
	private boolean fastClick() {
		if(System.currentTimeMillis()-lastClick<=500){
			Toast.makeText(this,"点击太快了",Toast.LENGTH_SHORT).show();
			return false;
		}
		lastClick=System.currentTimeMillis();
		return true;
	}
}
