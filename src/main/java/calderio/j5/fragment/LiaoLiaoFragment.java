package calderio.j5.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.adapter.GridAdapterGeRen;
import calderio.j5.adapter.ImagePagerAdapter;
import calderio.j5.andjia.ActivityRegisterAgreement;
import calderio.j5.andjia.MyProblemActivity;
import calderio.j5.andjia.ActivityCESAutoLayout;
import calderio.j5.andjia.BaseFragment;
import calderio.j5.andjia.DataCenterActivity;
import calderio.j5.andjia.Login;
import calderio.j5.andjia.MainMainActivity;
import calderio.j5.andjia.MoreActivity;
import calderio.j5.andjia.MusicActivity;
import calderio.j5.andjia.ScaleTestActivity;
import calderio.j5.model.Holiday;
import calderio.j5.mywidget.AutoScrollViewPager;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WeiboDialogUtils;
import calderio.j5.view.MyGridView;

import okhttp3.Call;

import xyz.sydadex.http.RHttp;
import xyz.sydadex.http.builder.GetBuilder;
import xyz.sydadex.http.callback.StringCallback;

public class LiaoLiaoFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "LiaoLiaoFragment";
	

	private SharedPreferences cardNameShPreferences;

	private SharedPreferences.Editor editor;
	private AutoScrollViewPager viewPager;
	private MyGridView gridview;
	private GridAdapterGeRen adatperGeRen;
	
	private ImageView imgDoubt;
	
	private MainMainActivity mainActivity;

	private View myView;

	private Dialog mWeiboDialog;
	List<Holiday> mHolidayList = new ArrayList<Holiday>();
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		makeTitleBarTransparent();
		cardNameShPreferences = getActivity().getSharedPreferences(
				"" + Login.szCardName, 0);

		myView = inflater.inflate(R.layout.activity_liaoliao_fragment_auto_layout, container, false);

		initView(myView);

		return myView;
	}

	private void initView(View view) {
		viewPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
		getHolidayPicture();
		TextView tv_title = ((TextView) view.findViewById(R.id.tv_title));
		tv_title.setText(""
				);

		imgDoubt = (ImageView) view.findViewById(R.id.imgDoubt);
		imgDoubt.setOnClickListener(this);
		
		gridview = (MyGridView) view.findViewById(R.id.gridview);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					openActivity(ActivityCESAutoLayout.class);
					break;
				case 1:
					openActivity(ScaleTestActivity.class);
					break;
					//数据统计
				case 2:
					openActivity(DataCenterActivity.class);
					break;
				case 3:
					openActivity(MusicActivity.class);
					break;
					//跳转与医生的聊天页面
				case 4:
					if (!UiUtil.isNetworkAvailable(getActivity())) {
						Toast.makeText(getActivity(), R.string.network_isnot_available,
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					if (cardNameShPreferences.getBoolean("agree", false)) {
						openActivity(MyProblemActivity.class);
					} else {
						startActivityForResult(new Intent(getActivity(), ActivityRegisterAgreement.class), 4);
					}
					
					break;
				case 5:
					openActivity(MoreActivity.class);
					break;
				default:
					break;
				}
			}
		});
		view.findViewById(R.id.tv_ces).setOnClickListener(this);
		view.findViewById(R.id.ll_item_2).setOnClickListener(this);
		view.findViewById(R.id.ll_item_3).setOnClickListener(this);
		view.findViewById(R.id.ll_item_4).setOnClickListener(this);
		view.findViewById(R.id.ll_item_5).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.ll_item_4:
			openActivity(DataCenterActivity.class);
			break;
		
		case R.id.imgDoubt:
			break;
			
		case R.id.tv_ces:
			openActivity(ActivityCESAutoLayout.class);
			break;
			
		case R.id.ll_item_2:
			openActivity(ScaleTestActivity.class);
			break;
			
		case R.id.ll_item_3:
			openActivity(ActivityCESAutoLayout.class);
			break;

		case R.id.ll_item_5:
			openActivity(MusicActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 同意协议后记下（每个账号一次），进入问医生
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4 && resultCode == 4 && data.getBooleanExtra("agree", false)) {
			editor = cardNameShPreferences.edit();
			editor.putBoolean("agree", true);
			editor.commit();
			openActivity(MyProblemActivity.class);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (MainMainActivity) activity;
	}

	@Override
	public void onPause() {
		super.onPause();
	
		MobclickAgent.onPageEnd(TAG);
		viewPager.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(TAG);
		viewPager.startAutoScroll();
		
		adatperGeRen = new GridAdapterGeRen(getActivity(), getReadNum());
		gridview.setAdapter(adatperGeRen);
	}



	/**
	 * 判断几个会话中是否有未读消息
	 * @return 全部没有未读消息为0, 否则为1
	 */
	private int getReadNum() {
		EMConversation conversationMian = EMChatManager.getInstance()
				.getConversation("mian123456");
		EMConversation conversationYu = EMChatManager.getInstance()
				.getConversation("yu123456");
		EMConversation conversationLv = EMChatManager.getInstance()
				.getConversation("lv123456");
		EMConversation conversationTa = EMChatManager.getInstance()
				.getConversation("ta123456");

		int mianNum = conversationMian.getUnreadMsgCount();
		int yuNum = conversationYu.getUnreadMsgCount();
		int lvNum = conversationLv.getUnreadMsgCount();
		int taNum = conversationTa.getUnreadMsgCount();

		if (mianNum == 0 && yuNum == 0 && lvNum == 0 && taNum == 0)
			return 0;
		return 1;
	}
	

	private void getHolidayPicture() {
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("", "");
		
		((GetBuilder) RHttp
				.get()
				.url("http://api.clinic.example:8098/MeetingOnlinePatient.asmx/"
						+ "Svc_DownloadHolidayPicture2"))
				.params(params).build().execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						mHolidayList = null;
						WeiboDialogUtils.closeDialog(mWeiboDialog);
					}

					@Override
					public void onResponse(String response, int id) {
						String json = Html.fromHtml(response).toString();
						
						
						Type mType = new TypeToken<ArrayList<Holiday>>() {
						}.getType();
						Gson mGson = new Gson();
						mHolidayList = mGson.fromJson(json, mType);

						Log.e("_TempNum===", "" + mHolidayList.size());

						ImagePagerAdapter mImagePagerAdapter = new ImagePagerAdapter(
								getActivity(), mHolidayList);
						viewPager.setAdapter(mImagePagerAdapter);
						viewPager.setInterval(3000);
						viewPager.setSlideBorderMode(1);
						viewPager.setCycle(true);
						
						//控制滑动速度
						viewPager.setAutoScrollDurationFactor(10.0);
						//去掉抖动效果
						viewPager.setBorderAnimation(false);
						
						
						WeiboDialogUtils.closeDialog(mWeiboDialog);
					}

				});

	}
}
