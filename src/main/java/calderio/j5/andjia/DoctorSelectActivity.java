/*
 * Lets the patient pick one of four doctors by tapping an image, then opens either an ongoing chat
 * or a new question. Each image stores a fixed chat username in the static
 * DoctorChatActivity.toChatUsername and records DoctorChatActivity as the target screen before
 * calling getAnswer. getAnswer sends the patient ID and that username to
 * APP_GetAnsweringQuestion2. If any open question comes back, the first one is passed to the chat
 * screen under "patientInfo"; otherwise SymptomActivity opens, and in both cases this screen
 * finishes.
 */
package calderio.j5.andjia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calderio.j5.R;
import calderio.j5.model.QuestionInfo;
import calderio.j5.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 *  处理四个医生头像点击事件
 */
public class DoctorSelectActivity extends BaseActivity implements OnClickListener{
	
	private ImageView imgBack;
	private ImageView btnShiMian;
	private ImageView btnYiYu;
	private ImageView btnJiaoLv;
	private ImageView btnQuTi;
	/**
	 * Target screen for an existing question; onClick sets it before getAnswer, and the callback
	 * reads it.
	 */
	private Class<?> mActivityClass;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		$makeTitleBarTransparent();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_select);
		
		initView();
		
		initListener();
	}

	@Override
	public void initView() {
		imgBack = (ImageView) findViewById(R.id.imgBack);
		
		btnShiMian = (ImageView) findViewById(R.id.btnShiMian);
		btnYiYu = (ImageView) findViewById(R.id.btnYiYu);
		btnJiaoLv = (ImageView) findViewById(R.id.btnJiaoLv);
		btnQuTi = (ImageView) findViewById(R.id.btnQuTi);
	}

	@Override
	public void initListener() {
		imgBack.setOnClickListener(this);
		btnShiMian.setOnClickListener(this);
		btnYiYu.setOnClickListener(this);
		btnJiaoLv.setOnClickListener(this);
		btnQuTi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnShiMian:
			// getAnswer reads this static field back as pDoctorID, so it must be set before that
			// call.
			DoctorChatActivity.toChatUsername = "mian123456";
			mActivityClass = DoctorChatActivity.class;
			getAnswer();
			break;
		case R.id.btnYiYu:
			DoctorChatActivity.toChatUsername = "yu123456";
			mActivityClass = DoctorChatActivity.class;
			getAnswer();
			break;
		case R.id.btnJiaoLv:
			DoctorChatActivity.toChatUsername = "lv123456";
			mActivityClass = DoctorChatActivity.class;
			getAnswer();
			break;
		case R.id.btnQuTi:
			DoctorChatActivity.toChatUsername = "ta123456";
			mActivityClass = DoctorChatActivity.class;
			getAnswer();
			break;
		case R.id.imgBack:
			finish();
		default:
			break;
		}
	}

	@Override
	public void initData() {
		
	}

	/**
	 * Asks the service whether this patient already has an unanswered question for the chosen
	 * doctor, then opens the chosen screen.
	 */
	private void getAnswer() {

		Map<String,String> map = new HashMap<>();
		map.put("JsonPatientID",Login.szCardName);
		map.put("pDoctorID",DoctorChatActivity.toChatUsername);
		WebServiceUtils.callWebService("http://server.example:8098/MeetingOnlinePatient.asmx","APP_GetAnsweringQuestion2",map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				// When result is null nothing happens, and the patient stays on this screen.
				if (result != null) {
					String value = result.getProperty("APP_GetAnsweringQuestion2Result").toString();
					JsonReader reader = new JsonReader(new StringReader(value));
					reader.setLenient(true);
					List<QuestionInfo> DoctorID =  new Gson().fromJson(reader, new TypeToken<List<QuestionInfo>>() {}.getType());
					// A non-empty list means a question is still open, and only its first entry is
					// passed on.
					if (DoctorID.size() > 0) {
						Toast.makeText(DoctorSelectActivity.this, "当前已经有正在问答中的问题", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(DoctorSelectActivity.this, mActivityClass);
						QuestionInfo mQuestion = DoctorID.get(0);
						Bundle bundle = new Bundle();
						bundle.putSerializable("patientInfo", mQuestion);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();

					}else{
						// No open question, so the patient goes to SymptomActivity instead of the
						// chat.
						$openActivity(SymptomActivity.class,null);
						finish();
					}
				}
			}
		});
	}
}
