/*
 * Lets the patient pick a doctor from a list, then opens either an ongoing chat or a new question.
 * Taps are ignored if they come within 500 ms of the last accepted one or while the network is
 * down. Row positions 0 to 3 each set a fixed chat username in DoctorChatActivity.toChatUsername
 * before getAnswer runs. getAnswer asks APP_GetAnsweringQuestion2 for an open question and sends
 * the patient to DoctorChatActivity or SymptomActivity. onResume shows or hides a no-network
 * banner each time the screen comes back.
 */
package calderio.j5.andjia;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calderio.j5.R;
import calderio.j5.adapter.DoctorSelectAdapter;
import calderio.j5.model.QuestionInfo;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 *  处理医生列表项点击事件
 */
public class DoctorSelectActivityForList extends BaseActivity{
	
	private ListView lvBetterPost;
	private DoctorSelectAdapter betterPostAdapter;
	private LinearLayout llNoNet;
	/** 上次单击时间 */
	private long lastClick = 0;
	private Dialog mWeiBoDialog;
	/**
	 * Target screen for an existing question; it is set in the row handler and read in getAnswer's
	 * callback.
	 */
	private Class<?> mActivityClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_select_for_list);
		ActivityCollector.addActivity(this);
		$makeTitleBarTransparent();

		initView();
		initListener();
		// The back button is wired here with its own listener, not in initListener.
		findViewById(R.id.imgBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DoctorSelectActivityForList.this.finish();
			}
		});
	}

	@Override
	public void initView() {
		lvBetterPost = (ListView) findViewById(R.id.lvBetterPost);
		betterPostAdapter = new DoctorSelectAdapter(this);
		lvBetterPost.setAdapter(betterPostAdapter);
		llNoNet = (LinearLayout) findViewById(R.id.llNoNet);
	}

	@Override
	public void initListener() {
		lvBetterPost.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A throttled tap returns before any state changes or any request is sent.
				if (!fastClick()) {
					return;
				}

				if (!UiUtil.isNetworkAvailable(DoctorSelectActivityForList.this)) {
					Toast.makeText(DoctorSelectActivityForList.this, "网络不可用", Toast.LENGTH_SHORT).show();
					return;
				}
				// Each of row positions 0 to 3 sets its own fixed username, which getAnswer then
				// sends as pDoctorID.
				switch (position){
					case 0:
						DoctorChatActivity.toChatUsername = "mian123456";
						mActivityClass = DoctorChatActivity.class;
						break;
					case 1:
						DoctorChatActivity.toChatUsername = "yu123456";
						mActivityClass = DoctorChatActivity.class;
						break;
					case 2:
						DoctorChatActivity.toChatUsername = "lv123456";
						mActivityClass = DoctorChatActivity.class;
						break;
					case 3:
						DoctorChatActivity.toChatUsername = "ta123456";
						mActivityClass = DoctorChatActivity.class;
						break;
				}
				getAnswer();
			}
		});
	}

	/**
	 * Sends the patient ID and the chosen username to the service, then opens the chat or the
	 * symptom screen based on the reply.
	 */
	private void getAnswer() {

		Map<String,String> map = new HashMap<>();
		map.put("JsonPatientID",Login.szCardName);
		map.put("pDoctorID",DoctorChatActivity.toChatUsername);
		WebServiceUtils.callWebService("http://server.example:8098/MeetingOnlinePatient.asmx","APP_GetAnsweringQuestion2",map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				if (result != null) {
					String value = result.getProperty("APP_GetAnsweringQuestion2Result").toString();
					JsonReader reader = new JsonReader(new StringReader(value));
					reader.setLenient(true);
					List<QuestionInfo> DoctorID =  new Gson().fromJson(reader, new TypeToken<List<QuestionInfo>>() {}.getType());
					// A non-empty list means an open question exists, and only the first one is
					// handed to the chat screen.
					if (DoctorID.size() > 0) {
						Toast.makeText(DoctorSelectActivityForList.this, "当前已经有正在问答中的问题", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(DoctorSelectActivityForList.this, mActivityClass);
						QuestionInfo mQuestion = DoctorID.get(0);
						Bundle bundle = new Bundle();
						bundle.putSerializable("patientInfo", mQuestion);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}else{
						// Without an open question, the patient is sent to SymptomActivity and
						// this list closes.
						$openActivity(SymptomActivity.class,null);
						finish();
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Connectivity is checked again on every resume, so the banner matches the current state
		// after the user returns.
		if (UiUtil.isNetworkAvailable(DoctorSelectActivityForList.this)) {
			llNoNet.setVisibility(View.GONE);
		} else {
			llNoNet.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 单击事件的约定 return true 可执行，false 不可执行
	 */
	private boolean fastClick() {
		// Example: with lastClick at 10000, a tap at 10300 differs by 300, which is not over 500,
		// so it is rejected and lastClick stays 10000. A tap at 10600 differs by 600, so it passes
		// and lastClick becomes 10600. Rejected taps never move the timer.
		long time = System.currentTimeMillis();
		if ((time - lastClick) > 500) {
			lastClick = time;
		}else{
			Toast.makeText(DoctorSelectActivityForList.this, "点击太快了", Toast.LENGTH_SHORT).show();
			return false;
		}
		lastClick = time;
		return true;
	}



	@Override
	public void initData() {

	}
}
