/*
 * Shows one doctor's profile and a paged list of that doctor's comments. The profile comes from a
 * DoctorInfo passed in the launching Intent under "doctorInfo". Its ID is kept in doctorId and
 * sent with every comment request to the APP_GetDoctorComment web method. Each reply is a JSON
 * string that Gson parses into DoctorComment objects, held in doctorDetailList and shown through
 * AssessDoctorAdapter. Pull-to-refresh reloads page 1 and replaces the list, while load-more asks
 * for the page after Page and appends it.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calderio.j5.R;
import calderio.j5.adapter.AssessDoctorAdapter;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.listview.XListView;
import calderio.j5.listview.XListView.IXListViewListener;
import calderio.j5.model.AssessInfo;
import calderio.j5.model.DoctorComment;
import calderio.j5.model.DoctorInfo;
import calderio.j5.myview.XCRoundImageView;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.GetDate;
import calderio.j5.utils.OkUtil;
import calderio.j5.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 医生详情
 */
public class DoctorDetailActivity extends Activity implements OnClickListener,IXListViewListener{

	private TextView tvDoctorName;
	private TextView tvDepartment;
	private TextView tvAssessNum;
	private TextView tvPresent;
	private TextView tvTap;
	private TextView tvPresentNum;
	private TextView tvProblemNum;
	private TextView tcShowPost;
	private ImageButton imgBack;
	private XCRoundImageView imgDoctorPhoto;
	private ArrayList<AssessInfo> list;
	private ImageView imgPositon;
	private AssessDoctorAdapter adapter;
	private XListView listview;
	private Handler mHandler;
	/**
	 * Last comment page that was shown; it starts at 1 because SetData loads page 1, and
	 * onLoadMore asks for Page + 1.
	 */
	private int Page = 1;
	/**
	 * The adapter is given this one list instance, so refresh and load-more change it in place
	 * with clear and addAll, and notifyDataSetChanged then shows the new contents.
	 */
	private List<DoctorComment> doctorDetailList = new ArrayList<>();
	private ScrollView scrollview;
	private PaitentDBhelper dataBase;
	/**
	 * Set by getDoctorInfo and read as pDoctorID by every comment request, so it must be filled
	 * before SetData, onRefresh or onLoadMore runs.
	 */
	private String doctorId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctor_detail);
		ActivityCollector.addActivity(this);
		/**
		 *  设置为沉浸式状态栏
		 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// Created in onCreate; onRefresh and onLoadMore post their delayed requests through it.
		mHandler = new Handler();
		initView();
		initListener();

		/**
		 * 加载更多
		 */
		listview.setPullLoadEnable(true);
		// Routes the list's pull-down and pull-up gestures to onRefresh and onLoadMore.
		listview.setXListViewListener(this);

		dataBase = new PaitentDBhelper(DoctorDetailActivity.this);
		// Order matters: getDoctorInfo fills doctorId, which SetData then sends to the service.
		getDoctorInfo();
		SetData();
	}

	private void getDoctorInfo() {

		// The activity must be started with a Serializable DoctorInfo under the "doctorInfo" key.
		DoctorInfo doctorInfo = (DoctorInfo)getIntent().getSerializableExtra("doctorInfo");
		doctorId = doctorInfo.getDoctorID();

		tvDoctorName.setText(doctorInfo.getDoctorName());
		// Location and hospital are joined with no separator between them.
		tcShowPost.setText(doctorInfo.getDoctorLocation() +doctorInfo.getDoctorHospital());
		tvDepartment.setText(doctorInfo.getDoctorDepartment());
		tvTap.setText(doctorInfo.getDoctorTap());
		tvAssessNum.setText(doctorInfo.getFullStarCount());
		tvPresent.setText("    "+doctorInfo.getDoctorBrief());
		// The comment count is wrapped in brackets, so a count of 12 shows as "(12)".
		tvPresentNum.setText("(" + doctorInfo.getCommentCount() + ")");
		tvProblemNum.setText(doctorInfo.getQuestionCount());
		// The photo address is built by appending the doctor's icon file name to a fixed image
		// path.
		String imgUrl = "http://server.example:8098//DoctorTempHeadImg//"+doctorInfo.getDoctorIcon();
		OkUtil.display(imgDoctorPhoto,imgUrl);
	}

	/**
	 * First load of page 1. A new adapter is created and attached only when the page has at least
	 * one comment. With an empty first page, adapter stays null, which onRefresh and onLoadMore
	 * check for.
	 */
	private void SetData(){
		Map<String,String> map = new HashMap<>();
		map.put("pDoctorID",doctorId);
		map.put("pPage","1");
		WebServiceUtils.callWebService("http://server.example:8098/MeetingOnlinePatient.asmx","APP_GetDoctorComment",map, new WebServiceUtils.WebServiceCallBack() {
			@Override
			public void callBack(SoapObject result) {
				if (result != null) {

					// The result property holds the comment list as JSON text.
					String CommentResult= result.getProperty("APP_GetDoctorCommentResult").toString();
					Log.e("----CommentResult---",CommentResult);
					// json数据用Gson解析之前，先设置
					JsonReader reader = new JsonReader(new StringReader(CommentResult));
					// Lenient mode lets the reader accept loosely formed JSON from the service.
					reader.setLenient(true);

					// The TypeToken gives Gson the full List<DoctorComment> type, which type
					// erasure would otherwise hide.
					List<DoctorComment> info = new Gson().fromJson(reader,new TypeToken<List<DoctorComment>>() {}.getType());
					if(info.size()>0){
						doctorDetailList.clear();
						doctorDetailList.addAll(info);
						adapter = new AssessDoctorAdapter(doctorDetailList,DoctorDetailActivity.this);
						listview.setAdapter(adapter);

					}

				}
			}
		});

	}
	/**
	 * 处理点击事件
	 */
	private void initListener() {
		imgBack.setOnClickListener(this);
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("医生详情");
		imgBack = (ImageButton) findViewById(R.id.imgBack);
		imgDoctorPhoto = (XCRoundImageView) findViewById(R.id.imgDoctorPhoto);
		tvDoctorName = (TextView) findViewById(R.id.tvDoctorName);
		tcShowPost = (TextView) findViewById(R.id.tcShowPost);
		tvDepartment = (TextView) findViewById(R.id.tvDepartment);
		tvTap = (TextView) findViewById(R.id.tvTap);
		tvProblemNum = (TextView) findViewById(R.id.tvProblemNum);
		tvAssessNum = (TextView) findViewById(R.id.tvAssessNum);
		tvPresent = (TextView) findViewById(R.id.tvPresent);
		tvPresentNum = (TextView) findViewById(R.id.tvPresentNum);
		listview=(XListView)findViewById(R.id.listview);

		scrollview = (ScrollView)findViewById(R.id.mScrollView);
		// Moves the outer ScrollView to the top, so the profile header is seen before the list.
		scrollview.smoothScrollTo(0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Stops both the header and footer loading animations and stamps the refresh time; called
	 * after each reply.
	 */
	private void OnLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(GetDate.getdate());

	}

	@Override
	public void onRefresh() {
		// The request starts 1000 ms after the pull gesture.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				Map<String,String> map = new HashMap<>();
				map.put("pDoctorID",doctorId);
				map.put("pPage","1");
				WebServiceUtils.callWebService("http://server.example:8098/MeetingOnlinePatient.asmx","APP_GetDoctorComment",map, new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						if (result != null) {

							String CommentResult= result.getProperty("APP_GetDoctorCommentResult").toString();
							Log.e("----CommentResult---",CommentResult);
							// json数据用Gson解析之前，先设置
							JsonReader reader = new JsonReader(new StringReader(CommentResult));
							reader.setLenient(true);

							List<DoctorComment> info = new Gson().fromJson(reader,new TypeToken<List<DoctorComment>>() {}.getType());
							// A non-empty page 1 replaces the current comments; an empty one only
							// shows an "already latest" toast and keeps the list as it is.
							if(info.size()>0){
								doctorDetailList.clear();
								doctorDetailList.addAll(info);
								// 首次加载没有评论时还没有适配器
								if (adapter == null) {
									adapter = new AssessDoctorAdapter(doctorDetailList,DoctorDetailActivity.this);
								}
								adapter.notifyDataSetChanged();
								listview.setAdapter(adapter);
							}else{
								Toast.makeText(DoctorDetailActivity.this,"已经是最新了",1000).show();
							}

						}
						// Runs even when result is null, so the refresh header stops spinning
						// either way.
						OnLoad();
					}
				});
				// Page is reset to 1 as soon as the request is issued, before any reply arrives.
				Page = 1;
			}
		}, 1000);


	}


	@Override
	public void onLoadMore() {

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Page itself changes only after a non-empty reply. Example: with Page 1 this asks
				// for "2". If page 2 holds 5 comments, Page becomes 2 and the next pull asks for
				// "3". If page 2 is empty, Page stays 1 and a toast appears.
				final int nextPage = Page + 1;
				String PageServer = String.valueOf(nextPage);
				Map<String,String> map = new HashMap<>();
				map.put("pDoctorID",doctorId);
				map.put("pPage",PageServer);
				WebServiceUtils.callWebService("http://server.example:8098/MeetingOnlinePatient.asmx","APP_GetDoctorComment",map, new WebServiceUtils.WebServiceCallBack() {
					@Override
					public void callBack(SoapObject result) {
						// Called before the null check, so the footer stops loading even when no
						// result comes back.
						OnLoad();
						if (result != null) {

							String CommentResult= result.getProperty("APP_GetDoctorCommentResult").toString();
							Log.e("----CommentResult---",CommentResult);
							// json数据用Gson解析之前，先设置
							JsonReader reader = new JsonReader(new StringReader(CommentResult));
							reader.setLenient(true);

							List<DoctorComment> info = new Gson().fromJson(reader,new TypeToken<List<DoctorComment>>() {}.getType());
							if(info.size()>0){
								// Load-more appends to the existing comments instead of clearing
								// them.
								doctorDetailList.addAll(info);
								Page = nextPage;
								// When the first page was empty no adapter exists yet, so it is
								// created and attached here.
								if (adapter == null) {
									adapter = new AssessDoctorAdapter(doctorDetailList,DoctorDetailActivity.this);
									listview.setAdapter(adapter);
								}

								adapter.notifyDataSetChanged();//代替setAdapter
							}else{
								Toast.makeText(DoctorDetailActivity.this,"已经到底了",1000).show();
							}

						}
					}
				});
			}

		}, 1000);



	}




}
