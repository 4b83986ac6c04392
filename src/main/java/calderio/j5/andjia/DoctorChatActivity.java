/*
 * Loads one question's chat history page by page from a SOAP service and sends typed replies to a
 * second service. initData reads the QuestionInfo extra, which must be present, and triggers the
 * first load. Pull-down and load-more both go through getMessage, which replaces or appends to
 * chatList. That method moves page forward only when the requested page returns records. A
 * successful send clears the input and reloads from page 1.
 */
package calderio.j5.andjia;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.adapter.CloseAdapter;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.listview.XListView;
import calderio.j5.model.ChatRecord;
import calderio.j5.model.QuestionInfo;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.GetDate;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.utils.WeiboDialogUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 与医生的问诊对话：列出一个问题的聊天记录（APP_GetChatMessage，按页），
 * 发送的文字消息经 APP_UploadChatMessage 上传。
 * 医生是 toChatUsername（由打开本界面的一方设置），问题在 extra "patientInfo"（QuestionInfo）中。
 */
public class DoctorChatActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	/** 当前对话的医生 ID */
	public static String toChatUsername = "";

	private XListView listView;
	private EditText etMessage;
	private CloseAdapter adapter;
	/**
	 * Backing list shared with the adapter: it is changed in place and then notifyDataSetChanged
	 * is called, never replaced.
	 */
	private List<ChatRecord> chatList = new ArrayList<ChatRecord>();
	private String questionId;
	/**
	 * Highest page loaded so far; starts at 1 and moves only after a non-empty reply.
	 */
	private int page = 1;
	private Dialog mWeiboDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_chat);
		ActivityCollector.addActivity(this);
		$makeTitleBarTransparent();

		initView();
		initListener();
		// Runs last because onRefresh uses the adapter and list set up in initView.
		initData();
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("在线问诊");
		listView = (XListView) findViewById(R.id.list);
		etMessage = (EditText) findViewById(R.id.etMessage);
		adapter = new CloseAdapter(chatList, this);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
	}

	@Override
	public void initListener() {
		findViewById(R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.btnSend).setOnClickListener(this);
		listView.setXListViewListener(this);
	}

	@Override
	public void initData() {
		QuestionInfo questionInfo = (QuestionInfo) getIntent().getSerializableExtra("patientInfo");
		questionId = questionInfo.getQuestionID();
		((TextView) findViewById(R.id.tvProblem)).setText(questionInfo.getQuestion());
		((TextView) findViewById(R.id.tvShowDate)).setText(questionInfo.getStartTime());
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.btnSend:
			// Trimmed first, so a message of only spaces counts as empty and is rejected.
			String message = etMessage.getText().toString().trim();
			if (message.equals("")) {
				$showMsg("请输入内容");
				return;
			}
			sendMessage(message);
			break;
		default:
			break;
		}
	}

	/** 下拉刷新：重新读第一页 */
	@Override
	public void onRefresh() {
		page = 1;
		getMessage(page);
	}

	/** 加载更多：读下一页 */
	@Override
	public void onLoadMore() {
		// Requests page + 1 without changing page, so an empty reply leaves page as it was and the
		// same page is asked for again next time.
		getMessage(page + 1);
	}

	/**
	 * 读取第 pPage 页的聊天记录，第一页替换列表，之后的页接在后面
	 */
	private void getMessage(final int pPage) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pQuestionID", questionId);
		params.put("pPage", String.valueOf(pPage));
		WebServiceUtils.callWebService("http://api.example:8098/MeetingOnlinePatient.asmx", "APP_GetChatMessage", params,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						if (result == null) {
							$showMsg(R.string.toast_for_no_web);
						} else {
							String strResult = result.getProperty("APP_GetChatMessageResult").toString();
							JsonReader reader = new JsonReader(new StringReader(strResult));
							// Lenient mode accepts the service string even when it is not strict
							// JSON.
							reader.setLenient(true);
							try {
								List<ChatRecord> records = new Gson().fromJson(reader, new TypeToken<List<ChatRecord>>() {
								}.getType());
								// Clearing on page 1 makes a refresh replace the list instead of
								// duplicating it; an empty first page leaves the list empty.
								if (pPage == 1) {
									chatList.clear();
								}
								if (records != null && records.size() > 0) {
									chatList.addAll(records);
									page = pPage;
								} else if (pPage > 1) {
									$showMsg("已经到底啦");
								}
								adapter.notifyDataSetChanged();
							} catch (JsonParseException e) {
								e.printStackTrace();
							}
						}
						// Both indicators stop after success, network failure or a caught parse
						// error alike.
						listView.stopRefresh();
						listView.stopLoadMore();
						listView.setRefreshTime(GetDate.getdate());
					}
				});
	}

	/**
	 * 上传一条文字消息（发送者为问诊者），成功后清空输入框并刷新记录
	 */
	private void sendMessage(String message) {
		// The single message is sent wrapped in a one-element list.
		List<ChatRecord> list = new ArrayList<ChatRecord>();
		ChatRecord chat = new ChatRecord();
		chat.setQuestionID(questionId);
		chat.setMessage(message);
		chat.setImageSize("");
		chat.setImageURLPath("");
		chat.setThumbnailImageSize("");
		chat.setThumbnailImageURLPath("");
		chat.setImageName("");
		chat.setMessageType("0");
		chat.setIsSender("1");
		// Formatted in the device's default time zone and locale.
		chat.setChatTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		list.add(chat);
		String json;
		try {
			json = HttpJsonAdapter.getInstance().toJson(list);
		} catch (BizException e) {
			e.printStackTrace();
			// If serialization fails, nothing is sent and no loading dialog appears.
			return;
		}
		// Opened just before the call and closed first thing in the callback, whatever the
		// outcome.
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "");
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("JsonMessageInfo", json);
		WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx", "APP_UploadChatMessage", param,
				new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						WeiboDialogUtils.closeDialog(mWeiboDialog);
						if (result == null) {
							$showMsg(R.string.toast_for_no_web);
							return;
						}
						String data = result.getProperty("APP_UploadChatMessageResult").toString();
						try {
							ChatRecord d = HttpJsonAdapter.getInstance().get(data, ChatRecord.class);
							// Only a state of "OK" counts as success; any other state or a parse
							// failure shows the failure toast and keeps the typed text.
							if ("OK".equals(d.getState())) {
								etMessage.setText("");
								// Reloads from page 1 so the sent message appears as the server
								// stores it.
								onRefresh();
							} else {
								$showMsg("发送失败");
							}
						} catch (BizException e) {
							e.printStackTrace();
							$showMsg("发送失败");
						}
					}
				});
	}
}
