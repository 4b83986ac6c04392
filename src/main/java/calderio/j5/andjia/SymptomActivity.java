/*
 * Lets a patient type a symptom description, attach photos, answer a yes/no choice held in
 * lookDoctor, and submit the question before entering a doctor chat. Submitting runs a chain of
 * SOAP web-service calls: the question record first, then on success the text message, then a
 * leave-number decrement together with either the image uploads or the chat connection. The chain
 * ends with a chat-server login that opens DoctorChatActivity with the question attached and
 * finishes this screen. Selected photo paths live in the shared Bimp lists; this screen adds
 * camera shots to them, shows them through GridAdapter and clears them on back or after image
 * upload. A date kept in shared preferences decides which scale-related views are shown.
 */
package calderio.j5.andjia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import calderio.j5.R;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.model.ChatRecord;
import calderio.j5.model.PatientQuestion;
import calderio.j5.model.QuestionInfo;
import calderio.j5.newchat.DemoApplication;
import calderio.j5.newchat.chatui.utils.CommonUtils;
import calderio.j5.paintimg.Bimp;
import calderio.j5.paintimg.GridAdapter;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.DateUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.utils.WebServiceUtils.WebServiceCallBack;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;

@SuppressLint("NewApi")
public class SymptomActivity extends Activity implements OnClickListener {

	private ImageButton imgBack;
	private EditText etContent;
	private ImageView imgYes;
	private ImageView imgNo;
	private TextView tvLookForDoctor;
	private ToggleButton tb;
	private Button btnSumbit;
	private ImageView imgScale;
	private TextView tvNoScaleNotifi;
	private ImageView imgGoScale;
	private ImageView imgOutDate;
	private TextView tvOutDate;
	private ImageView imgOutDateGoScale;

	private SharedPreferences scaleinfo;

	private SharedPreferences.Editor editor;

	/**
	 * Sent to the server as the isHospital value: "1" after imgYes is tapped, "0" after imgNo or
	 * by default.
	 */
	private String lookDoctor = "0";
	/**
	 * Flipped between "0" and "1" together with take on each ToggleButton tap.
	 */
	private String scaleResult = "0";
	/**
	 * Starts true, so the first toggle tap sets scaleResult to "1" and take to false.
	 */
	private boolean take = true;// 半自动开关状态,true为关，false为开
	private int i = 0;
	private boolean autoLogin = false;

	/**
	 * Trimmed text from etContent, captured on submit and reused by the confirm handler and
	 * updateloadText.
	 */
	private String content;
	private ArrayList<PatientQuestion> list;
	public String UserName = "";
	public String password = "";
	private InputMethodManager manager;
	private PaitentDBhelper dataBase;
	/**
	 * Question ID of the form UserName + "_" + time, set when the patient confirms; every later
	 * upload in the chain tags its records with it.
	 */
	private String id;
	/**
	 * Cleared by the progress dialog's cancel listener so that a late login callback returns
	 * without dismissing, navigating or showing a toast.
	 */
	private boolean progressShow;
	/**
	 * Request code passed to the camera intent and matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	/**
	 * File path the camera is told to write to; set in Creamephoto and read back in
	 * onActivityResult once the camera returns.
	 */
	private String path = "";
	private GridAdapter adapter; // 适配器
	private GridView noScrollgridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_symptom1);
		ActivityCollector.addActivity(this);
		// 判断手机是否是安卓4.4系统
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	          // Makes the status bar translucent on API 19 and above; older versions keep the
	          // default window.
	          getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
	                  WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	      }
		
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard closed when the screen opens, even though etContent is present.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		UserName = Login.szCardName;
		scaleinfo = getSharedPreferences("", 0);
		Intent intent = getIntent();
		PatientQuestion patientInfo = (PatientQuestion) intent
				.getSerializableExtra("patientInfo");

		// initView must run before initListener and getScaleInfo, because both use the view fields
		// it assigns.
		initView();// 初始化View
		initListener();// 初始化事件监听器
		getScaleInfo();// 从sharedPreference中获取量表结果

		// 新建数据库的实例化对象
		dataBase = new PaitentDBhelper(this);

	}

	// 界面重新启动时刷新图片列表
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the grid when the user comes back from the camera, gallery or photo viewer,
		// since those screens may have changed the shared image lists.
		adapter.update();
	}

	/**
	 * 从sharedPreference中获取量表结果
	 */
	private void getScaleInfo() {
		// The stored value is a yyyy-MM-dd date written by the scale buttons in onClick; an empty
		// value means no scale has been recorded.
		String scaleinfoResult = scaleinfo.getString("scaleResult", "");
		if (scaleinfoResult.equals("")) {
			// No scale recorded: show the prompt to take a scale and hide the toggle and the
			// outdated-scale views.
			imgScale.setVisibility(View.VISIBLE);
			tvNoScaleNotifi.setVisibility(View.VISIBLE);
			imgGoScale.setVisibility(View.VISIBLE);
			tvLookForDoctor.setVisibility(View.GONE);
			tb.setVisibility(View.GONE);
			imgOutDate.setVisibility(View.GONE);
			tvOutDate.setVisibility(View.GONE);
			imgOutDateGoScale.setVisibility(View.GONE);
			return;
		} else {
			String beginDate = scaleinfo.getString("scaleResult", "");
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String endDate = df.format(new Date());
			long day = 0;
			try {
				Date d1 = df.parse(beginDate);
				Date d2 = df.parse(endDate);
				long diff = d2.getTime() - d1.getTime();
				// Whole days between the stored date and today, both parsed at midnight; for
				// example, a date stored 30 days ago gives day 30 and falls in the outdated
				// branch.
				day = diff / (24 * 60 * 60 * 1000);
				// Twenty-eight days or more counts as out of date: only the outdated-scale views
				// are shown. Anything less shows the yes/no toggle instead.
				if (day >= 28) {
					imgScale.setVisibility(View.GONE);
					tvNoScaleNotifi.setVisibility(View.GONE);
					imgGoScale.setVisibility(View.GONE);
					tvLookForDoctor.setVisibility(View.GONE);
					tb.setVisibility(View.GONE);
					imgOutDate.setVisibility(View.VISIBLE);
					tvOutDate.setVisibility(View.VISIBLE);
					imgOutDateGoScale.setVisibility(View.VISIBLE);
				} else {
					imgScale.setVisibility(View.GONE);
					tvNoScaleNotifi.setVisibility(View.GONE);
					imgGoScale.setVisibility(View.GONE);
					tvLookForDoctor.setVisibility(View.VISIBLE);
					tb.setVisibility(View.VISIBLE);
					imgOutDate.setVisibility(View.GONE);
					tvOutDate.setVisibility(View.GONE);
					imgOutDateGoScale.setVisibility(View.GONE);
				}

			} catch (ParseException e) {
				// If the stored value cannot be parsed, no visibility is changed and the views
				// keep their layout defaults.
				e.printStackTrace();
			}

		}

	}

	/**
	 * 初始化事件监听器
	 */
	private void initListener() {
		imgBack.setOnClickListener(this);
		imgYes.setOnClickListener(this);
		imgNo.setOnClickListener(this);
		tb.setOnClickListener(this);
		btnSumbit.setOnClickListener(this);
		imgGoScale.setOnClickListener(this);
		imgOutDateGoScale.setOnClickListener(this);

	}

	/**
	 * 初始化View
	 */
	private void initView() {

		((TextView) this.findViewById(R.id.tv_title)).setText("症状描述");
		imgBack = (ImageButton) findViewById(R.id.imgBack);
		etContent = (EditText) findViewById(R.id.etContent);
		imgYes = (ImageView) findViewById(R.id.imgYes);
		imgNo = (ImageView) findViewById(R.id.imgNo);
		tvLookForDoctor = (TextView) findViewById(R.id.tvLookForDoctor);
		tb = (ToggleButton) findViewById(R.id.tb);
		btnSumbit = (Button) findViewById(R.id.btnSumbit);
		imgScale = (ImageView) findViewById(R.id.imgScale);
		tvNoScaleNotifi = (TextView) findViewById(R.id.tvNoScaleNotifi);
		imgGoScale = (ImageView) findViewById(R.id.imgGoScale);
		imgOutDate = (ImageView) findViewById(R.id.imgOutDate);
		tvOutDate = (TextView) findViewById(R.id.tvOutDate);
		imgOutDateGoScale = (ImageView) findViewById(R.id.imgOutDateGoScale);

		// 网格控件，用于显示所选图片
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);

		// 实例化GridAdapter
		adapter = new GridAdapter(this);
		adapter.update();

		// 设置适配器
		noScrollgridview.setAdapter(adapter);

		noScrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The grid holds one cell per entry in Bimp.bmp plus one trailing cell, so
						// a position equal to the size is that extra cell and opens the picker
						// popup.
						if (position == Bimp.bmp.size()) // 点击列表进行添加时
						{
							// 隐藏软键盘
							hideKeyboard();
							// Shows the popup 100 ms after asking the keyboard to close, so the
							// keyboard is not still on screen when the popup appears.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									new PopupWindows(SymptomActivity.this,
											noScrollgridview);
								}
							}, 100);
						} else {
							// 点击的是列表中已有的照片，则直接查看图片
							Intent intent = new Intent(SymptomActivity.this,
									PhotoActivity.class);
							// Passes the tapped position so PhotoActivity can show that image.
							intent.putExtra("ID", position);
							startActivity(intent);
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Refreshes the grid adapter as the screen is destroyed; the shared Bimp lists are not
		// cleared here.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		String q = "";
		switch (v.getId()) {
		case R.id.tb:
			// Each tap swaps both values, so an even number of taps returns scaleResult to "0".
			if (!take) {
				scaleResult = "0";
				take = true;
			} else if (take) {
				scaleResult = "1";
				take = false;
			}
			break;
		case R.id.imgBack:
			// Leaving through the back button clears the shared selection and its counter, so the
			// next screen that reads Bimp starts with no images.
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max=0;
			adapter.notifyDataSetChanged();
			finish();
			break;
		case R.id.btnSumbit:
			content = etContent.getText().toString().trim();
			// Content must be non-empty after trimming; lookDoctor and scaleResult start as "0",
			// so in practice only empty text is refused.
			if (!content.equals("") && lookDoctor != null && scaleResult != null) {
				String time = DateUtil.currentDatetime();
				for (int i = 0; i < Bimp.drr.size(); i++) {
					// Joins the selected paths with a leading dash on each, so two paths a and b
					// give "-a-b"; no images give an empty string.
					q = q + "-" + Bimp.drr.get(i).toString();
				}
				QuestionInfo patientInfo = new QuestionInfo();
				patientInfo.setQuestion(content);
				patientInfo.setPatientID(UserName);
				patientInfo.setHeaderImage("");
				// The same UserName + "_" + time value is stored in id when the patient confirms,
				// tying this intent's question to the uploaded records.
				patientInfo.setQuestionID(UserName + "_" + time);
				patientInfo.setDoctorID(DoctorChatActivity.toChatUsername);
				patientInfo.setStartTime(time);
				patientInfo.setIsHospital(lookDoctor);
				patientInfo.setImgPaths(q);
				patientInfo.setAnswerTime("");
				// This intent, with the question in its extras, is carried through the whole
				// upload chain and only started by ConnectChat after a successful login.
				final Intent intent = new Intent(this, DoctorChatActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("patientInfo", patientInfo);
				intent.putExtras(b);
				final AlertDialog dialog = new AlertDialog.Builder(this)
						.create();
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater
						.inflate(R.layout.sumbitrequest_dialog, null);
				// 自定义对话框
				dialog.show();
				dialog.getWindow().setContentView(layout);
				Display display = getWindowManager().getDefaultDisplay();
				LayoutParams lp = dialog.getWindow().getAttributes();
				// Sizes the dialog to 80% of the screen width, for example 864 px on a 1080 px
				// wide display; the attributes are set after show() so the window already exists.
				lp.width = (int) (display.getWidth() * 0.8);
				dialog.getWindow().setAttributes(lp);
				TextView tvSure = (TextView) layout
						.findViewById(R.id.tvSure);
				TextView tvCancle = (TextView) layout
						.findViewById(R.id.tvCancle);
				// 确认后提交问题并进入聊天
				tvCancle.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				tvSure.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The confirm handler builds a fresh QuestionInfo for the server, with
						// empty name, sex and birth, separate from the one already placed in the
						// intent.
						id = UserName + "_" + time;
						List<QuestionInfo> list = new ArrayList<QuestionInfo>();
						// This loop runs once, so the JSON always holds a one-element list.
						for (int i = 0; i < 1; i++) {
							// 上传问题信息，成功后再上传文本信息
							QuestionInfo patientInfo = new QuestionInfo();
							patientInfo.setQuestionID(id);
							patientInfo.setQuestion(content);
							patientInfo.setStartTime(time);
							patientInfo.setIsHospital(lookDoctor);
							patientInfo.setPatientID(UserName);
							patientInfo.setName("");
							patientInfo.setSex("");
							patientInfo.setBirth("");
							patientInfo
									.setDoctorID(DoctorChatActivity.toChatUsername);
							list.add(patientInfo);
							try {
								String jsonInfo = HttpJsonAdapter
										.getInstance().toJson(list);
								APP_UploadProblem(jsonInfo,intent);
							} catch (BizException e) {
								e.printStackTrace();
								Toast.makeText(SymptomActivity.this,
										"提交失败", 1000).show();
								// A JSON conversion failure stops here, so the "asked" flag below
								// is not written and the dialog stays open.
								return;
							}

						}
						// 记录已提问
						SharedPreferences cjsFile = getSharedPreferences("req.txt", 0);
						Editor editor = cjsFile.edit();
						editor.putString("question", "1");
						editor.commit();
						dialog.dismiss();

					}

				});
			} else {
				Toast.makeText(this, "请完善信息再进行提交", 2000).show();
			}
			break;
		case R.id.imgYes:
			imgYes.setImageResource(R.drawable.btn_yse_in);
			imgNo.setImageResource(R.drawable.btn_no);
			lookDoctor = "1";
			break;
		case R.id.imgNo:
			imgYes.setImageResource(R.drawable.btn_yse);
			imgNo.setImageResource(R.drawable.btn_no_in);
			lookDoctor = "0";
			break;
		case R.id.imgGoScale:
			Log.e("---", "点击未做量表立即测评");

			// Records today's date as the scale date before opening the scale screen; getScaleInfo
			// reads it only in onCreate, so this screen's views change on its next creation, not
			// on return.
			editor = scaleinfo.edit();
			// 写入当天的量表日期
			editor.putString("scaleResult", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			// 将参数提交
			editor.commit();

			Intent intent1 = new Intent(this, ActivityScaleType.class);// 当未做过量表时，点击立即测评跳转页面
			startActivity(intent1);
			break;
		case R.id.imgOutDateGoScale:
			Log.e("---", "点击量表过时立即测评");

			// Same as the branch above, but reached from the outdated-scale prompt.
			editor = scaleinfo.edit();
			// 写入当天的量表日期
			editor.putString("scaleResult", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			// 将参数提交
			editor.commit();

			Intent intent2 = new Intent(this, ActivityScaleType.class);// 当量表过时，点击立即测评跳转页面
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	/**
	 * Second step of the submit chain, run only after the question upload answers OK/成功; it
	 * uploads etContent's text as a chat message marked as sent by the patient.
	 */
	public void updateloadText(final Intent intent) {
		String q = String.valueOf(1);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<ChatRecord> list = new ArrayList<ChatRecord>();
		for (int i = 0; i < 1; i++) {
			ChatRecord chat = new ChatRecord();
			chat.setQuestionID(id);
			chat.setMessage(content);
			chat.setImageSize("");
			chat.setImageURLPath("");
			chat.setThumbnailImageSize("");
			chat.setThumbnailImageURLPath("");
			chat.setImageName("");
			// Message type "0" marks a text message; updateloadImg uses "1" for images.
			chat.setMessageType(String.valueOf(0));
			chat.setIsSender(q);
			chat.setChatTime(formatter.format(new Date()));
			list.add(chat);
			String json = null;
			try {
				json = HttpJsonAdapter.getInstance().toJson(list);
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("JsonMessageInfo", json);
				String methodName = "APP_UploadChatMessage";
				WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx",
						methodName, param, new WebServiceCallBack() {
							@Override
							public void callBack(SoapObject result) {
								// A null result, a state other than OK or NO, or any other
								// description ends the chain silently: no toast, no navigation.
								if (result != null) {
									
									String data = result.getProperty(
											methodName + "Result").toString();
									try {
										ChatRecord d = HttpJsonAdapter
												.getInstance().get(data,
														ChatRecord.class);
										if (d.getState().equals("OK")) {
											if (d.getDescription()
													.equals("成功")) {
												// The leave-number decrement is started before the
												// images or the chat connection, and its outcome
												// does not affect what happens next.
												APP_UploadSubLeaveNumber();
												// With images selected, the image uploads run first
												// and then open the chat; without images, the chat
												// is opened directly.
												if (Bimp.drr.size() > 0) {
													updateloadImg(intent);
												} else {
													ConnectChat(intent);
												}
											}
										} else if (d.getState().equals("NO")) {
											// A NO state shows the failure toast whatever the
											// description says.
											Toast.makeText(SymptomActivity.this,
													"提交失败", 1000).show();
											if (d.getDescription()
													.equals("失败")) {
											}
										}
									} catch (BizException e) {
										e.printStackTrace();
										Toast.makeText(SymptomActivity.this,
												"提交失败", 1000).show();
									}

								}
							}
						});
			} catch (BizException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * APP_UploadSubLeaveNumber(提交剩余提问次数的变化，值为-1)
	 */
	protected void APP_UploadSubLeaveNumber() {
		
		// Sends a one-element list with LeaveNumber "-1" for the current patient; every reply,
		// success or failure, is parsed and then ignored.
		List<QuestionInfo> list = new ArrayList<QuestionInfo>();
		for (int i = 0; i < 1; i++) {
			QuestionInfo patientInfo = new QuestionInfo();
			patientInfo.setLeaveNumber("-1");
			patientInfo.setPatientID(UserName);
			list.add(patientInfo);
			String json = null;
			try {
				json = HttpJsonAdapter.getInstance().toJson(list);
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("JsonLeaveNumber", json);
				String methodName = "APP_UploadSubLeaveNumber";
				WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx",
						methodName, param, new WebServiceCallBack() {
							@Override
							public void callBack(SoapObject result) {
								if (result != null) {
									
									String data = result.getProperty(
											methodName + "Result").toString();
									try {
										QuestionInfo d = HttpJsonAdapter
												.getInstance().get(data,
														QuestionInfo.class);
										if (d.getState().equals("OK")) {
											if (d.getDescription()
													.equals("成功")) {
											}
										} else if (d.getState().equals("NO")) {
											if (d.getDescription()
													.equals("失败")) {
											}
										}
									} catch (BizException e) {
										e.printStackTrace();
									}

								}
							}
						});
			} catch (BizException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Uploads each path in Bimp.drr as its own image chat message, then clears the selection and
	 * connects to the chat. The upload calls are started in turn and none of their replies is
	 * checked before ConnectChat runs.
	 */
	public void updateloadImg(final Intent intent) {
		String q = String.valueOf(1);

		for (int j = 0; j < Bimp.drr.size(); j++) {
			// Builds a 4-character name from random picks of codeSeries and appends "_small" to
			// form the uploaded image name.
			Random random = new Random();
			// 构建一个固定长度的StringBuffer
			StringBuffer sb = new StringBuffer();
			int size = 4;
			String codeSeries = "ABCDEFGHIJKLMNOPQISTUVWXYZ0123456789";
			for (int i = 0; i < size; i++) {
				sb.append(codeSeries.charAt(random.nextInt(codeSeries.length())));
			}
			String imageName1 = sb.toString();
			String imageName = imageName1 + "_small";
			// The uploaded bytes come from a downscaled decode (see getSmallBitmap) recompressed
			// as JPEG at quality 50, then Base64-encoded into a string.
			Bitmap newmap = getSmallBitmap(Bimp.drr.get(j).toString());
			byte[] bitmapByte = getBitmapByte(newmap);
			String strimg = new String(Base64.encode(bitmapByte));
			Log.e("----strimg---", strimg);

			// 实例化图片选项
			BitmapFactory.Options options = new BitmapFactory.Options();
			// 这个标志被设置时，解码器返回null，但是outWidth和outHeight是可用的
			options.inJustDecodeBounds = true;
			// 只解码图片尺寸
			BitmapFactory.decodeFile(Bimp.drr.get(j).toString(), options);
			// Size is read from the original file without decoding pixels, so a 3000 x 4000 photo
			// gives "3000_4000" even though the uploaded bytes are downscaled; both size fields
			// get this value.
			String imgsize = options.outWidth + "_" + options.outHeight;

			// 创建一个SimpleDateFormat的对象
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			List<ChatRecord> list = new ArrayList<ChatRecord>();
			for (int i = 0; i < 1; i++) {
				ChatRecord chat = new ChatRecord();
				chat.setQuestionID(id);
				chat.setMessage("");
				chat.setImageSize(imgsize);
				chat.setImageURLPath(strimg);
				chat.setThumbnailImageSize(imgsize);
				// The same Base64 string is used for both the full image field and the thumbnail
				// field.
				chat.setThumbnailImageURLPath(strimg);
				chat.setImageName(imageName);
				chat.setMessageType(String.valueOf(1));
				chat.setIsSender(String.valueOf(1));
				chat.setChatTime(formatter.format(new Date()));
				list.add(chat);
				String json = null;
				try {
					json = HttpJsonAdapter.getInstance().toJson(list);
					
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("JsonMessageInfo", json);
					String methodName = "APP_UploadChatMessage";
					WebServiceUtils.callWebService(
							"http://service.example:8098/MeetingOnlinePatient.asmx", methodName, param,
							new WebServiceCallBack() {
								@Override
								public void callBack(SoapObject result) {
									if (result != null) {
										
										String data = result.getProperty(
												methodName + "Result")
												.toString();
										try {
											ChatRecord d = HttpJsonAdapter
													.getInstance().get(data,
															ChatRecord.class);
											if (d.getState().equals("OK")) {

												if (d.getDescription().equals(
														"成功")) {

												}
											} else if (d.getState()
													.equals("NO")) {
												if (d.getDescription().equals(
														"失败")) {

												}
											}
										} catch (BizException e) {
											e.printStackTrace();
										}

									}
								}
							});
				} catch (BizException e) {
					e.printStackTrace();
				}
			}
		}
		// 图片已上传，清空已选图片
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Bimp.max=0;
		adapter.notifyDataSetChanged();
		ConnectChat(intent);
	}

	/**
	 * APP_UploadProblem(插入患者发送的问题信息到服务器上)
	 * 
	 * @param jsonInfo
	 *            (问题信息的json数据)
	 */
	private void APP_UploadProblem(String jsonInfo,final Intent intent) {
		// 执行APP_UploadProblem方法
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("JsonProblemInfo", jsonInfo);
		String methodName = "APP_UploadProblem";
		WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx",
				methodName, param, new WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						// A null result, a NO/失败 reply or a parse error shows the failure toast;
						// other state or description values end the chain without a message.
						if (result != null) {
							
							String data = result.getProperty(
									methodName + "Result").toString();
							try {
								QuestionInfo d = HttpJsonAdapter
										.getInstance().get(data,
												QuestionInfo.class);
								if (d.getState().equals("OK")) {
									if (d.getDescription().equals("成功")) {
										updateloadText(intent);
									}
								} else if (d.getState().equals("NO")) {
									if (d.getDescription().equals("失败")) {
										Toast.makeText(SymptomActivity.this,
												"提交失败", 1000).show();
									}
								}
							} catch (BizException e) {
								e.printStackTrace();
								Toast.makeText(SymptomActivity.this, "提交失败", 1000).show();
							}

						} else {
							Toast.makeText(SymptomActivity.this, "提交失败", 1000).show();
						}
					}
				});
	}

	/**
	 * 按480x800计算缩放比例并解码图片
	 * 
	 * @return
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		// Decodes twice: first bounds only, to get the original size, then the real decode using
		// the sample size computed from it.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		
		// Targets about 480 wide by 800 high; see calculateInSampleSize for how the factor is
		// chosen.
		options.inSampleSize = calculateInSampleSize(options, 480, 800);

		options.inJustDecodeBounds = false;

		Bitmap bm = BitmapFactory.decodeFile(filePath, options);

		return bm;

	}

	/**
	 * Returns 1 unless the image is larger than the target in either dimension. Otherwise it
	 * returns the smaller of the two rounded ratios, so a 1920 x 2560 image against 480 x 800
	 * gives round(3.2)=3 and round(4.0)=4, and 3 is used. BitmapFactory may round this factor down
	 * to a power of two.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 50 trades detail for a smaller Base64 payload in the chat upload.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case TAKE_PICTURE:
			// A result code of -1 is Activity.RESULT_OK; the camera file path is added only on
			// success and only while fewer than six paths are held.
			if (Bimp.drr.size() < 6 && resultCode == -1) {
				Bimp.drr.add(path);
			}
			break;
		}
	}

	/*
	 * 病历拍照图片弹出框
	 */

	public class PopupWindows extends PopupWindow {

		/**
		 * The constructor both builds and shows the popup over the full screen anchored to the
		 * bottom of parent, so creating an instance is enough to display it.
		 */
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popupwindows,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background drawable is needed for focusable, outside-touchable popups to close
			// when tapped outside.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Launches the camera first, then closes the popup; the captured file is added
					// to the list later in onActivityResult.
					Creamephoto();
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Opens the gallery picker screen; the grid is refreshed by onRestart when the
					// user comes back.
					Intent ItemId = new Intent(SymptomActivity.this,
							TestPicActivity.class);
					startActivity(ItemId);
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}

		/*
		 * 调用相机拍照
		 */
		protected void Creamephoto() {

			// Asks the camera to write a full image to a file in an NZJ folder on external
			// storage, named by the current time in milliseconds to avoid collisions.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String sPath = Environment.getExternalStorageDirectory().getPath()
					+ "/NZJ/";
			File pathDir = new File(sPath);

			if (!pathDir.exists()) {
				pathDir.mkdir();
			}
			long l = System.currentTimeMillis();
			File temFile = new File(pathDir, l + ".jpg");

			// Stored in the outer activity's field so onActivityResult, which only receives the
			// request code, knows which file was captured.
			path = temFile.getPath();

			Uri imageUri = Uri.fromFile(temFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, TAKE_PICTURE);

		}

	}

	/**
	 * 连接聊天界面
	 */
	protected void ConnectChat(final Intent intent) {
		// 判断网络是否可用
		if (!CommonUtils.isNetWorkConnected(this)) {
			// Without a network, the chain stops here: no login is tried, and the uploads already
			// started are not undone.
			Toast.makeText(this, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
			return;
		}

		progressShow = true;

		final ProgressDialog pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog does not stop the login; it only makes both callbacks
				// return early.
				progressShow = false;
			}
		});
		pd.setMessage("正在连接医生....");
		pd.show();

		long start = System.currentTimeMillis();
		// Logs in to the chat server with the card name and stored password; the chat page is
		// opened only after this succeeds.
		EMChatManager.getInstance().login(UserName, Login.szPwdStr, new EMCallBack() {
			@Override
			public void onSuccess() {
				if (!progressShow) {
					return;
				}
				Log.e("-----", UserName);

				try {
					// 加载所有的群组和会话列表
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();

				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							DemoApplication.getInstance().logout(null);
							Toast.makeText(SymptomActivity.this,
									R.string.login_failure_failed, Toast.LENGTH_LONG).show();
						}
					});
					return;
				}
				// 更新当前用户的昵称
				boolean updatenick = EMChatManager.getInstance()
						.updateCurrentUserNick(
								DemoApplication.currentUserNick.trim());
				if (!updatenick) {
					Log.e("SymptomActivity", "update current user nick fail");
				}
				// Dismisses the dialog only if the activity is still alive and the dialog is still
				// showing, so a dialog that is already gone is not touched.
				if (!SymptomActivity.this.isFinishing() && pd.isShowing()) {
					pd.dismiss();
				}
				// 进入聊天页面
				startActivity(intent);
				finish();
			}

			@Override
			public void onError(final int code, final String message) {
				if (!progressShow) {
					return;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(
								SymptomActivity.this,
								getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT)
								.show();
					}
				});
			}

			@Override
			public void onProgress(int arg0, String arg1) {

			}
		});
	}

	/**
	 * 隐藏键盘
	 */
	protected void hideKeyboard() {
		// onCreate sets SOFT_INPUT_STATE_ALWAYS_HIDDEN, which is not STATE_HIDDEN, so this test
		// passes; the keyboard is hidden only when some view has focus, because the window token
		// comes from that view.
		if ((getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) == false) {
			if (getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

}
