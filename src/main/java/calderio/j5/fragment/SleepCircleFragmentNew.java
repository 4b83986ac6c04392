/*
 * Shows a community feed screen: a header with the signed-in user's name and avatar, three
 * counters fetched for today's date, and a paged pull-to-refresh list of posts, each fetched over
 * SOAP calls to one web service. Loading starts only when a network is connected; otherwise a
 * placeholder with a connect message is shown. postList is shared with the adapter: a first-page
 * load replaces its contents, load-more appends to it, and allPage records the last page
 * requested. Opening a post or the composer is done for a result, so returning refetches that post
 * or reloads the counters and first page.
 */
package calderio.j5.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.StringReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.adapter.SqurePostAdapter;
import calderio.j5.andjia.Login;
import calderio.j5.andjia.PostDetailActivity;
import calderio.j5.andjia.PostMessageActivity;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.model.LoginInfo;
import calderio.j5.model.PostInfo;
import calderio.j5.model.SqureInfo;
import calderio.j5.myview.XCRoundImageView;
import calderio.j5.postlistview.PostListView;
import calderio.j5.utils.CommonUtil;
import calderio.j5.utils.GetDate;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.utils.WeiboDialogUtils;

import org.ksoap2.serialization.SoapObject;

/**
 *  睡眠圈
 */
public class SleepCircleFragmentNew extends Fragment implements View.OnClickListener, PostListView.IXListViewListener {

	private static final String TAG = SleepCircleFragmentNew.class.getSimpleName();
	private int pPage = 1;
	/**
	 * Last page number requested for the list; reset by a successful getAllPost, incremented by
	 * load-more and rolled back when that request returns null.
	 */
	private int allPage = 1;
	//网络加载数据对话框
	private Dialog mWeiboDialog;
	private XCRoundImageView imgHead;
	private TextView tvName;
	
	private View sleepView;
	private RelativeLayout RL;
	
	private ImageView imgWritePost;
	private TextView tvTap;
	private TextView tvMemberNum;
	private TextView tvPostNum;
	private TextView tvNewPost;
	private TextView tvLinearOne;
	private TextView tvLinearTwo;
	private PostListView listView;
	
	/**
	 * Set when a post is tapped and read by getPostByID after the detail screen returns.
	 */
	private String mPostId;
	private String mPostPatientId;
	/**
	 * List position of the tapped row, one ahead of its postList index, since the click handler
	 * reads postList at position-1.
	 */
	private int mPosition = 0;
	
	private RelativeLayout rlp;
	private RelativeLayout rlpb;
	private TextView tvNull;
	private TextView tvConnect;
	
	/**
	 * Request codes that onActivityResult uses to choose between refetching one post and reloading
	 * the whole screen.
	 */
	public static int REQUEST_POST_UPDATE = 2;
	public static int REQUEST_POST_NEW = 1;
	
	private Handler mHanlder;
	
	private SqurePostAdapter allpostAdapter;
	
	/**
	 * Passed to each new adapter, so the clear, addAll and set calls on this list change what the
	 * list view shows.
	 */
	private List<PostInfo> postList = new ArrayList<PostInfo>();
	
	private LoginInfo loginInfo;
	private PaitentDBhelper dataBase;
	//帖子详情
	private PostInfo mPostInfo;
	
	/**
	 * Chooses which branch onRefresh and onLoadMore run; in this class it is only compared, never
	 * reassigned.
	 */
	private String postName = "所有帖子";
	
	private ProgressBar pb;
	
	// 沉浸状态栏
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From KitKat on, the translucent status-bar flag is set on the host activity's window, so
		// it affects the whole activity, not just this fragment.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getActivity().getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created before initView because initView reads the login record from it.
		dataBase = new PaitentDBhelper(getActivity());
		sleepView = inflater.inflate(R.layout.activity_squre, container, false);
		initView(sleepView);
		return sleepView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// When the fragment is shown again, the name and avatar are reloaded in case they
			// changed while it was hidden.
			loginInfo = dataBase.findLoginInfoByCardName(Login.szCardName);
			String strName = loginInfo.getUserName();
			if (strName != null && !strName.equals("")) {
				tvName.setText(strName);
			}
			
			// The avatar is read from the app's external Music directory as the card name plus
			// ".jpg", e.g. card A12 gives .../A12.jpg; a null bitmap keeps the current image.
			Bitmap bitmap = CommonUtil.getBitmapByPath(getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC)
					.getAbsolutePath() + File.separator + Login.szCardName + ".jpg");
			if(bitmap != null){
				imgHead.setImageBitmap(bitmap);
			}
			if(WifiOrIntent()){
				String mTime = getSysTime(System.currentTimeMillis());
				// The "yyyy-MM-dd HH:mm" string splits on its space into date and time, and only
				// the date part is sent.
				String[] mTimes = mTime.split(" ");
				// A getVisibility() value of 0 is VISIBLE, so data is refetched only while the
				// placeholder still covers the list (nothing loaded yet, an empty result, or an
				// earlier offline state).
				if(rlp.getVisibility() == 0){
					getSqureData(mTimes[0]);
					getAllPost(1);
				}
			}else{
				rlp.setVisibility(View.VISIBLE);
				rlpb.setVisibility(View.GONE);
				tvNull.setVisibility(View.GONE);
				tvConnect.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(View sleepView) {
		// Created on the main thread here; onRefresh and onLoadMore post delayed work to it.
		mHanlder = new Handler();
		RL = (RelativeLayout) sleepView.findViewById(R.id.RL);
		imgWritePost = (ImageView) sleepView.findViewById(R.id.imgWritePost);
		imgHead = (XCRoundImageView) sleepView.findViewById(R.id.img_Head);
		tvName = (TextView) sleepView.findViewById(R.id.tvName);
		
		loginInfo = dataBase.findLoginInfoByCardName(Login.szCardName);
		String strName = loginInfo.getUserName();
		if (strName != null && !strName.equals("")) {
			tvName.setText(strName);
		}
		Bitmap bitmap = CommonUtil.getBitmapByPath(getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC)
				.getAbsolutePath() + File.separator + Login.szCardName + ".jpg");
		if(bitmap != null){
			imgHead.setImageBitmap(bitmap);
		}
		tvTap = (TextView) sleepView.findViewById(R.id.tvTap);
		tvMemberNum = (TextView) sleepView.findViewById(R.id.tvMemberNum);
		tvPostNum = (TextView) sleepView.findViewById(R.id.tvPostNum);
		tvNewPost = (TextView) sleepView.findViewById(R.id.tvNewPost);
		tvLinearOne = (TextView) sleepView.findViewById(R.id.tvLinearOne);
		tvLinearTwo = (TextView) sleepView.findViewById(R.id.tvLinearTwo);
		listView = (PostListView) sleepView.findViewById(R.id.listView);
		rlp = (RelativeLayout) sleepView.findViewById(R.id.rlp);
		// Initial state: placeholder and progress shown, empty and connect messages hidden, until
		// a load result or the network check changes them.
		rlp.setVisibility(View.VISIBLE);
		rlpb = (RelativeLayout) sleepView.findViewById(R.id.rlpb);
		rlpb.setVisibility(View.VISIBLE);
		tvNull = (TextView) sleepView.findViewById(R.id.tvNull);
		tvNull.setVisibility(View.GONE);
		tvConnect = (TextView) sleepView.findViewById(R.id.tvConnect);
		tvConnect.setVisibility(View.GONE);
		initListener();
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// Same network gate as in onHiddenChanged: connected loads counters and page 1, offline
		// swaps the progress for the connect message.
		if(WifiOrIntent()){
			String mTime = getSysTime(System.currentTimeMillis());
			String[] mTimes = mTime.split(" ");
			getSqureData(mTimes[0]);
			getAllPost(1);
		}else{
			rlp.setVisibility(View.VISIBLE);
			rlpb.setVisibility(View.GONE);
			tvNull.setVisibility(View.GONE);
			tvConnect.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 判断网络是否已连接。
	 * 
	 * @return true: 已连接 false: 无网络
	 */
	public boolean WifiOrIntent() {
		// Returns true only when an active network exists, reports connected and is in state
		// CONNECTED; any network type counts, Wi-Fi or mobile.
		Context context = getActivity();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * 根据时间去搜索睡眠圈数据
	 */
	private void getSqureData(String pDate) {
		// The loading dialog is opened here and closed at the end of the callback whether or not a
		// result arrived.
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "");
		HashMap<String, String> webServiceData = new HashMap<>();
		webServiceData.put("pDate", pDate);
		WebServiceUtils.callWebService(
				"http://api.example:8098/MeetingOnlinePatient.asmx", "APP_GetSquareInfo",
				webServiceData, new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(SoapObject result) {
						// A null result leaves the three counters unchanged.
						if (null != result) {
							String json =  result.getProperty("APP_GetSquareInfoResult")
									.toString();
							Gson g = new Gson();
							SqureInfo sqr = g.fromJson(json, SqureInfo.class);
							tvMemberNum.setText(sqr.getMemberCount());
							tvPostNum.setText(sqr.getAllPostCount());
							tvNewPost.setText(sqr.getTodayPostCount());
						}
						WeiboDialogUtils.closeDialog(mWeiboDialog);
					}
					
				});
	}
	
	private void initListener(){
		RL.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RL:
			Intent intent = new Intent(getActivity(),PostMessageActivity.class);
			startActivityForResult(intent, REQUEST_POST_NEW);
			break;
		}
	}
	
	/**
	 * 获取所有帖子
	 */
	private void getAllPost(final int pPage){
		// The page parameter shadows the pPage field; the request sends this parameter and the
		// card name.
		HashMap<String, String> webServiceDatas = new HashMap<>();
		webServiceDatas.put("pPage", String.valueOf(pPage));
		webServiceDatas.put("pPatientID", Login.szCardName);
		WebServiceUtils.callWebService(
				"http://api.example:8098/MeetingOnlinePatient.asmx", "APP_GetPostAllByPatientID2",
				webServiceDatas, new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(SoapObject result) {
						// Called first so the refresh and load-more indicators stop even when the
						// result is null.
						onLoad();
						if (null != result) {
							String json =  result.getProperty("APP_GetPostAllByPatientID2Result")
									.toString();
							JsonReader reader = new JsonReader(new StringReader(json));
							//把一般解析规则转变为新的解析规则
							reader.setLenient(true); 
							Gson g = new Gson();
							List<PostInfo> list = g.fromJson(reader,
									new TypeToken<List<PostInfo>>(){}.getType());
							if(list.size() > 0){
								rlp.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								// Contents are replaced, not appended, so any page loaded here
								// becomes the whole list.
								postList.clear();
								postList.addAll(list);
								// 列表重新从该页开始加载
								allPage = pPage;
								// A new adapter and click listener are attached on every
								// successful load.
								allpostAdapter = new SqurePostAdapter(getActivity(), postList);
								listView.setAdapter(allpostAdapter);
								listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									
									@Override
									public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
										mPosition = position;
										// Tapping the first post gives position 1, which maps to
										// postList index 0.
										mPostPatientId = postList.get(position-1).getPatientID();
										mPostId = postList.get(position-1).getPostID();
										Intent intent=new Intent(getActivity(),PostDetailActivity.class);
										PostInfo post= (PostInfo) allpostAdapter.getList().get(position-1);
										Bundle bundle=new Bundle();
										bundle.putSerializable("postInfo", post);
										intent.putExtras(bundle);
										// Returning from the detail screen with this code makes
										// onActivityResult call getPostByID.
										startActivityForResult(intent, REQUEST_POST_UPDATE);
									}
								});
							}else{
								// An empty page shows the empty message and hides the list; a null
								// result skips both branches and leaves the screen as it was.
								rlp.setVisibility(View.VISIBLE);
								rlpb.setVisibility(View.GONE);
								tvNull.setVisibility(View.VISIBLE);
								tvConnect.setVisibility(View.GONE);
								listView.setVisibility(View.INVISIBLE);
							}
						}
					}
					
				});
	}
	
	/**
	 * 根据帖子ID获取帖子
	 */
	private void getPostByID(){
		// Uses the ids saved by the last item click to fetch that post's current counts.
		HashMap<String, String> webServiceDatas = new HashMap<>();
		webServiceDatas.put("pPatientID", mPostPatientId);
		webServiceDatas.put("pPostID", mPostId);
		WebServiceUtils.callWebService(
				"http://api.example:8098/MeetingOnlinePatient.asmx", "APP_GetPost",
				webServiceDatas, new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(SoapObject result) {
						if (null != result) {
							String json =  result.getProperty("APP_GetPostResult")
									.toString();
							JsonReader reader = new JsonReader(new StringReader(json));
							//把一般解析规则转变为新的解析规则
							reader.setLenient(true); 
							Gson g = new Gson();
							List<PostInfo> list = g.fromJson(reader,
									new TypeToken<List<PostInfo>>(){}.getType());
							if(list.size() > 0){
								// Only the first element of the returned list is used.
								mPostInfo = list.get(0);
								// The bounds check keeps a position that no longer fits postList,
								// for example after a reload shrank it, from throwing; the row
								// update below still runs.
								if(mPosition - 1 >= 0 && mPosition - 1 < postList.size()){
									postList.set(mPosition - 1, mPostInfo);
								}
								// Passes the list position rather than the index, since
								// updateItemView compares it with the list view's own positions.
								updateItemView(mPosition);
							}
						}
					}
					
				});
	}
	
	/**
	 * Stops both pull indicators and stamps the header with the current refresh time.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(GetDate.getdate());
	}

	@Override
	public void onRefresh() {
		// The reload runs one second after the pull; only the "所有帖子" mode fetches page 1, the
		// other mode just stops the indicator.
		mHanlder.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(postName.equals("所有帖子")){
					getAllPost(1);
				}else if(postName.equals("精选推荐")){
					onLoad();
				}
			}
		}, 1000);
	}
	
	@Override
	public void onLoadMore() {
		mHanlder.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The page is incremented before the request; a null result undoes it, while an
				// empty page keeps the new value and shows the bottom-reached toast.
				allPage = allPage + 1;
				if(postName.equals("所有帖子")){
					HashMap<String, String> webServiceDatas = new HashMap<>();
					webServiceDatas.put("pPage", String.valueOf(allPage));
					webServiceDatas.put("pPatientID", Login.szCardName);
					WebServiceUtils.callWebService(
							"http://api.example:8098/MeetingOnlinePatient.asmx", "APP_GetPostAllByPatientID2",
							webServiceDatas, new WebServiceUtils.WebServiceCallBack() {

								@Override
								public void callBack(SoapObject result) {
									onLoad();
									if (null != result) {
										String json =  result.getProperty("APP_GetPostAllByPatientID2Result")
												.toString();
										JsonReader reader = new JsonReader(new StringReader(json));
										//把一般解析规则转变为新的解析规则
										reader.setLenient(true); 
										Gson g = new Gson();
										List<PostInfo> list = g.fromJson(reader,
												new TypeToken<List<PostInfo>>(){}.getType());
										if(list.size() > 0){
											// New posts are appended to the shared list and the
											// adapter is told to redraw.
											postList.addAll(list);
											if(allpostAdapter == null){
												// With no adapter yet, page 1 is loaded instead,
												// which clears postList and replaces the rows just
												// appended.
												getAllPost(1);
											}else{
												allpostAdapter.notifyDataSetChanged();
											}		
										}else{
											Toast.makeText(getActivity(), "已经到底啦", 1000).show();
										}
									}else{
										allPage = allPage - 1;
									}
								}
								
							});
				}else if(postName.equals("精选推荐")){
					onLoad();
				}
			}
		}, 500);
	}
	
	/**
	 * Formats the millis with the default time zone and locale; java.sql.Date is used here only as
	 * a java.util.Date.
	 */
	private String getSysTime(Long times) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(times);
		return sd.format(date);
	}
	
	/**
     * 计算listview 高度
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
            // height.
            listItem.measure(0, 0);  // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
	
	/**
	 * Redraws only the counters of one on-screen row instead of rebuilding the list from
	 * mPostInfo.
	 */
	public void updateItemView(int mPosition){
		// 只更新当前屏幕上可见的条目
		int visibleItemPosition = mPosition - listView.getFirstVisiblePosition();
		if (visibleItemPosition >= 0) {
			View itemview = listView.getChildAt(visibleItemPosition);
			// getChildAt returns null for a row below the screen, which is then left for the
			// adapter to draw from postList.
			if (itemview == null) {
				return;
			}
			// The tag is the view holder that SqurePostAdapter stored on the row view.
			SqurePostAdapter.postHolder holder = (SqurePostAdapter.postHolder) itemview.getTag();
			holder.tvLookNum.setText(mPostInfo.getBrowserCount());
			holder.tvPraiseNum.setText(mPostInfo.getFavorCount());
			holder.tvReplyNum.setText(mPostInfo.getCommentCount());
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any return from the detail screen refetches the post and
		// any return from the composer reloads counters and page 1.
		if(requestCode == REQUEST_POST_UPDATE){
			getPostByID();
		}else if(requestCode ==  REQUEST_POST_NEW){
			String mTime = getSysTime(System.currentTimeMillis());
			String[] mTimes = mTime.split(" ");
			getSqureData(mTimes[0]);
			getAllPost(1);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page view that onResume started under the same TAG, keeping start and
		// end calls paired.
		MobclickAgent.onPageEnd(TAG);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}
}
