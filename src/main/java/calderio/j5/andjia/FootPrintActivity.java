/*
 * Shows the signed-in user's own posts or the posts they replied to, one tab each, fetched from a
 * SOAP web service and parsed from JSON into lists of PostInfo. onCreate checks connectivity and
 * loads the first page of the own-posts tab. After that, tab clicks, the retry view and onRestart
 * pick getMyPost or getMyReplyPost according to the postType label. Both tabs share one postList:
 * a first-page load replaces it, and later pages are appended. pPage and rePage hold the last page
 * asked for on each tab, and onRefresh and onLoadMore are PostListView callbacks that run one
 * second later through mHandler.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.adapter.FootPrintAdapter;
import calderio.j5.adapter.ReplyPostAdapter;
import calderio.j5.model.PostInfo;
import calderio.j5.postlistview.PostListView;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.GetDate;
import calderio.j5.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Acts as the click listener for the back button, both tabs and the retry view, and as the list's
 * pull-to-refresh and load-more listener.
 */
public class FootPrintActivity extends Activity implements View.OnClickListener,PostListView.IXListViewListener {
	private ImageButton imgBack;
	private TextView tvTitle,tvMyPost,tvLinearOne,tvMyReplyPost,tvLinearTwo,tvNull,tvConnect;
	private PostListView listView;
	private RelativeLayout rlp;
	private LinearLayout ll_unconnect;
	/**
	 * Backing list handed to whichever adapter is current; it is cleared and refilled in place, so
	 * notifyDataSetChanged on that adapter shows the new rows.
	 */
	private List<PostInfo> postList = new ArrayList<PostInfo>();
	private String  userID;
	/**
	 * Last own-posts page requested: getMyPost and onRefresh set it to 1, and onLoadMore adds one
	 * before sending, so after two load-mores it is 3.
	 */
	private int pPage = 1;
	/**
	 * Same page counter as pPage, but for the replied-posts tab.
	 */
	private int rePage = 1;
	private FootPrintAdapter adapter;
	private ReplyPostAdapter replyAdapter;
	private Handler mHandler;
	/**
	 * Holds one of two exact label strings; onRestart, onRefresh, onLoadMore and the retry branch
	 * compare against these literals, so all of them must match the values assigned in onClick.
	 */
	private String postType = "我的帖子";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before initView looks up views, and initView must run before
		// initListener, which uses the fields it fills.
		setContentView(R.layout.activity_foot_print);
		ActivityCollector.addActivity(this);
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// Read once here; every request sends it as pPatientID.
		userID = Login.szCardName;
		mHandler = new Handler();
		initView();
		initListener();
		// Turns on pull-up loading and registers this activity so the list calls onRefresh and
		// onLoadMore.
		listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        
		// Without a connection no request is made; the list area and empty text are hidden and the
		// offline panel is shown instead.
		boolean netConnect = WifiOrIntent();
		if(netConnect == true){
			getMyPost();
		}else if(netConnect == false){
			rlp.setVisibility(View.GONE);
			tvNull.setVisibility(View.GONE);
			ll_unconnect.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if(postType.equals("我的帖子")){
			getMyPost();
		}else if(postType.equals("回复的帖子")){
			getMyReplyPost();
		}
	
	}
	/**
	 * Resets the own-posts page to 1 and requests that page; a null SoapObject leaves the screen
	 * unchanged, a non-empty list replaces postList and installs a fresh adapter, and an empty
	 * list hides the list and shows a prompt in tvNull.
	 */
	private void getMyPost() {
		pPage = 1;
		HashMap<String, String> signInmap = new HashMap<String, String>();
		signInmap.put("pPatientID", userID);
		signInmap.put("pPage", String.valueOf(1));
		WebServiceUtils
				.callWebService(
						"http://service.example:8098/MeetingOnlinePatient.asmx",
						"APP_GetMyPublicPost", signInmap,
						new WebServiceUtils.WebServiceCallBack() {

							@Override
							public void callBack(SoapObject so) {
								if (null != so) {
									String resultJson = so.getProperty(
											"APP_GetMyPublicPostResult").toString();
									Log.e("---我的帖子---", resultJson);
									JsonReader reader = new JsonReader(
											new StringReader(resultJson));
									// Lenient mode lets Gson accept JSON that is not strictly
									// well-formed, such as unquoted names or single-quoted
									// strings.
									reader.setLenient(true);
									Gson gson = new Gson();
									List<PostInfo> postListInfo = gson
											.fromJson(
													reader,new TypeToken<List<PostInfo>>() {}.getType());
									if(postListInfo.size()>0){
										tvNull.setVisibility(View.GONE);
										rlp.setVisibility(View.GONE);
										listView.setVisibility(View.VISIBLE);
										postList.clear();
										postList.addAll(postListInfo);
										// A new adapter is built on every first-page load, and
										// onRefresh and onLoadMore only call notifyDataSetChanged
										// once this field is non-null.
										adapter = new FootPrintAdapter(FootPrintActivity.this,postList);
										listView.setAdapter(adapter);
										adapter.notifyDataSetChanged();
										// The click listener is re-set on each load so it reads
										// from the adapter just installed.
										listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												Intent it = new Intent(FootPrintActivity.this,PostDetailActivity.class);
												// Subtracts one because list position 0 is not a
												// data row here; tapping position 3 opens postList
												// entry 2.
												PostInfo postInfo = (PostInfo) adapter.getList().get(position-1);
												Bundle bundle = new Bundle();
												// putSerializable needs PostInfo to be Serializable;
												// the object travels to the detail screen under the
												// key "postInfo".
												bundle.putSerializable("postInfo", postInfo);
												it.putExtras(bundle);
												startActivity(it);
											}
										});
									}else{
										listView.setVisibility(View.INVISIBLE);
										rlp.setVisibility(View.GONE);
										tvNull.setVisibility(View.VISIBLE);
										tvNull.setText("暂无帖子,赶紧去发布吧");
									}
								}
							}
						});
	}

	/**
	 * All four views send their clicks to onClick, which branches on the view id.
	 */
	private void initListener() {
		imgBack.setOnClickListener(this);
		tvMyPost.setOnClickListener(this);
		tvMyReplyPost.setOnClickListener(this);
		tvConnect.setOnClickListener(this);
	}

	private void initView() {
		imgBack = (ImageButton) this.findViewById(R.id.imgBack);
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		tvTitle.setText("睡友圈足迹");
		
		tvMyPost = (TextView) this.findViewById(R.id.tvMyPost);
		tvLinearOne = (TextView) this.findViewById(R.id.tvLinearOne);
		
		tvMyReplyPost = (TextView) this.findViewById(R.id.tvMyReplyPost);
		tvLinearTwo = (TextView) this.findViewById(R.id.tvLinearTwo);
		
		listView = (PostListView) this.findViewById(R.id.listView);
		
		rlp = (RelativeLayout) this.findViewById(R.id.rlp);
		
		tvNull = (TextView) this.findViewById(R.id.tvNull);
		
		ll_unconnect = (LinearLayout) this.findViewById(R.id.ll_unconnect);
		
		tvConnect = (TextView) this.findViewById(R.id.tvConnect);
	}
	
	/**
	 * 判断网络是否连接
	 */
	public boolean WifiOrIntent(){		
		// Returns true only when a ConnectivityManager exists and its active network reports both
		// isConnected and state CONNECTED; a missing manager or no active network gives false.
		ConnectivityManager con=(ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(con != null){
			NetworkInfo info = con.getActiveNetworkInfo();
			if(info != null && info.isConnected()
					&& info.getState() == NetworkInfo.State.CONNECTED){
				return true;
			}
		}
		return false;
			
	}


	/**
	 * Each tab click swaps the text and underline colours of the two tabs, loads that tab or shows
	 * the offline panel, and then records the tab in postType.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.tvMyPost:
			tvMyPost.setTextColor(getResources().getColor(R.color.linear_squre_selectcolor));
			tvLinearOne.setBackgroundColor(getResources().getColor(R.color.linear_onclick));
			tvLinearTwo.setBackgroundColor(getResources().getColor(R.color.linear_unonclick));
			tvMyReplyPost.setTextColor(getResources().getColor(R.color.text_squre_unselectcolor));
			boolean myPostState = WifiOrIntent();
			if(myPostState == true){
				getMyPost();
			}else if(myPostState == false){
				rlp.setVisibility(View.GONE);
				tvNull.setVisibility(View.GONE);
				ll_unconnect.setVisibility(View.VISIBLE);
			}
			// postType is set even when offline, so a later retry or onRestart loads this tab.
			postType = "我的帖子";
			break;
		case R.id.tvMyReplyPost:
			tvMyPost.setTextColor(getResources().getColor(R.color.text_squre_unselectcolor));
			tvLinearOne.setBackgroundColor(getResources().getColor(R.color.linear_unonclick));
			tvLinearTwo.setBackgroundColor(getResources().getColor(R.color.linear_onclick));
			tvMyReplyPost.setTextColor(getResources().getColor(R.color.linear_squre_selectcolor));
			boolean myReplyPostState = WifiOrIntent();
			if(myReplyPostState == true){
				getMyReplyPost();
			}else if(myReplyPostState == false){
				rlp.setVisibility(View.GONE);
				tvNull.setVisibility(View.GONE);
				ll_unconnect.setVisibility(View.VISIBLE);
			}
			postType = "回复的帖子";
			break;
		// Retry hides the offline panel and reloads the current tab only when connected; otherwise
		// the panel stays and a toast asks the user to fix the network.
		case R.id.tvConnect:
			boolean connect = WifiOrIntent();
			if(connect == true){
				ll_unconnect.setVisibility(View.GONE);
				if(postType.equals("我的帖子")){
					getMyPost();
				}else if(postType.equals("回复的帖子")){
					getMyReplyPost();
				}
			}else if(connect == false){
				ll_unconnect.setVisibility(View.VISIBLE);
				Toast.makeText(FootPrintActivity.this, "请重新设置网络",1000).show();
			}
			break;
		}
	}
	/**
	 * Same flow as getMyPost but calls APP_GetMyReplayPost, reads APP_GetMyReplayPostResult and
	 * installs a ReplyPostAdapter; on an empty result it leaves rlp as it was.
	 */
	private void getMyReplyPost() {
		rePage = 1;
		HashMap<String, String> signInmap = new HashMap<String, String>();
		signInmap.put("pPatientID", userID);
		signInmap.put("pPage", String.valueOf(1));
		WebServiceUtils
				.callWebService(
						"http://service.example:8098/MeetingOnlinePatient.asmx",
						"APP_GetMyReplayPost", signInmap,
						new WebServiceUtils.WebServiceCallBack() {

							@Override
							public void callBack(SoapObject so) {
								if (null != so) {
									String resultJson = so.getProperty(
											"APP_GetMyReplayPostResult").toString();
									Log.e("---我回复的帖子---", resultJson);
									JsonReader reader = new JsonReader(
											new StringReader(resultJson));
									reader.setLenient(true);
									Gson gson = new Gson();
									List<PostInfo> replyPostList = gson
											.fromJson(
													reader,new TypeToken<List<PostInfo>>() {}.getType());
									if(replyPostList.size()>0){
										tvNull.setVisibility(View.GONE);
										rlp.setVisibility(View.GONE);
										listView.setVisibility(View.VISIBLE);
										postList.clear();
										postList.addAll(replyPostList);
										replyAdapter = new ReplyPostAdapter(FootPrintActivity.this,postList);
										// setAdapter installs the fresh adapter directly, so no
										// notify call follows here.
										listView.setAdapter(replyAdapter);
										listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												Intent it = new Intent(FootPrintActivity.this,PostDetailActivity.class);
												// Same one-row offset as the own-posts list, but
												// read through replyAdapter.
												PostInfo postInfo = (PostInfo) replyAdapter.getList().get(position-1);
												Bundle bundle = new Bundle();
												bundle.putSerializable("postInfo", postInfo);
												it.putExtras(bundle);
												startActivity(it);
											}
										});
									}else{
										listView.setVisibility(View.INVISIBLE);
										tvNull.setVisibility(View.VISIBLE);
										tvNull.setText("还没有评论的帖子,赶紧去评论吧");
									}
								}
							}
						});
	}
	/**
	 * Stops both the refresh and the load-more indicators and stamps the refresh time from
	 * GetDate.getdate(); each refresh and load-more callback calls it first, so the indicators
	 * stop even when the response is null.
	 */
	private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(GetDate.getdate());
    }
 
	/**
	 * After a one-second delay, requests page 1 of the current tab again; a non-empty result
	 * replaces postList in place, and an empty one keeps the shown rows and toasts.
	 */
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
            public void run() {
            	if(postType.equals("我的帖子")){
            		HashMap<String, String> signInmap = new HashMap<String, String>();
            		signInmap.put("pPatientID", userID);
            		signInmap.put("pPage", String.valueOf(1));
            		WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx",
            						"APP_GetMyPublicPost", signInmap,
            						new WebServiceUtils.WebServiceCallBack() {

    							@Override
    							public void callBack(SoapObject so) {
    								onLoad();
    								if (null != so) {
    									String resultJson = so.getProperty(
    											"APP_GetMyPublicPostResult").toString();
    									Log.e("---我的帖子---", resultJson);
    									JsonReader reader = new JsonReader(
    											new StringReader(resultJson));
    									reader.setLenient(true);
    									Gson gson = new Gson();
    									List<PostInfo> postListInfo = gson
    											.fromJson(
    													reader,new TypeToken<List<PostInfo>>() {}.getType());
    									if(postListInfo.size()>0){
    										postList.clear();
    										postList.addAll(postListInfo);
    										// A null adapter means no first load has filled the
    										// list yet, so getMyPost is called to build it, which
    										// sends a second page-1 request.
    										if(adapter == null){
    											getMyPost();
    										}else{
    											adapter.notifyDataSetChanged();
    										}
    									}else{
    										Toast.makeText(FootPrintActivity.this, "已经是最新啦",1000).show();
    									}
    								}
    							}
    						});
                // Runs as soon as the request is sent, not when the reply arrives, so the next
                // load-more asks for page 2.
                pPage=1;
            	}else if(postType.equals("回复的帖子")){
            		HashMap<String, String> signInmap = new HashMap<String, String>();
            		signInmap.put("pPatientID", userID);
            		signInmap.put("pPage", String.valueOf(1));
            		WebServiceUtils
            				.callWebService(
            						"http://service.example:8098/MeetingOnlinePatient.asmx",
            						"APP_GetMyReplayPost", signInmap,
            						new WebServiceUtils.WebServiceCallBack() {

            							@Override
            							public void callBack(SoapObject so) {
            								onLoad();
            								if (null != so) {
            									String resultJson = so.getProperty(
            											"APP_GetMyReplayPostResult").toString();
            									Log.e("---我回复的帖子---", resultJson);
            									JsonReader reader = new JsonReader(
            											new StringReader(resultJson));
            									reader.setLenient(true);
            									Gson gson = new Gson();
            									List<PostInfo> replyPostList = gson
            											.fromJson(
            													reader,new TypeToken<List<PostInfo>>() {}.getType());
            									if(replyPostList.size()>0){
            										postList.clear();
            										postList.addAll(replyPostList);
            										if(replyAdapter == null){
            											getMyReplyPost();
            										}else{
            											replyAdapter.notifyDataSetChanged();
            										}
            									}else{
            										Toast.makeText(FootPrintActivity.this, "已经是最新啦",1000).show();
            									}
            								}
            							}
            						});
                // Same reset as pPage, for the replied-posts tab.
                rePage=1;
            	}
            }
        }, 1000);
	}



	/**
	 * After a one-second delay, moves the current tab's page counter forward and requests that
	 * page; results are appended to postList, and an empty page only toasts.
	 */
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
            public void run() {
            	if(postType.equals("我的帖子")){
            		// Incremented before sending, whatever the reply; with pPage at 1 this
            		// requests page 2.
            		pPage+=1;
            		HashMap<String, String> signInmap = new HashMap<String, String>();
            		signInmap.put("pPatientID", userID);
            		signInmap.put("pPage", String.valueOf(pPage));
            		WebServiceUtils
            				.callWebService(
            						"http://service.example:8098/MeetingOnlinePatient.asmx",
            						"APP_GetMyPublicPost", signInmap,
            						new WebServiceUtils.WebServiceCallBack() {

            							@Override
            							public void callBack(SoapObject so) {
            								onLoad();
            								if (null != so) {
            									String resultJson = so.getProperty(
            											"APP_GetMyPublicPostResult").toString();
            									Log.e("---我的帖子---", resultJson);
            									JsonReader reader = new JsonReader(
            											new StringReader(resultJson));
            									reader.setLenient(true);
            									Gson gson = new Gson();
            									List<PostInfo> postListInfo = gson
            											.fromJson(
            													reader,new TypeToken<List<PostInfo>>() {}.getType());
            									if(postListInfo.size()>0){
            										// Appends without clearing, so postList grows page
            										// by page under the same adapter.
            										postList.addAll(postListInfo);
            										if(adapter == null){
            											// With no adapter yet, getMyPost runs instead, which
            											// resets pPage to 1 and replaces the just-appended
            											// rows with page 1.
            											getMyPost();
            										}else{
            											adapter.notifyDataSetChanged();
            										}
            									}else{
            										Toast.makeText(FootPrintActivity.this, "已经到底啦",1000).show();
            									}
            								}
            							}
            						});
            	}else if(postType.equals("回复的帖子")){
            		// Same pre-increment as pPage, for the replied-posts tab.
            		rePage+=1;
            		HashMap<String, String> signInmap = new HashMap<String, String>();
            		signInmap.put("pPatientID", userID);
            		signInmap.put("pPage", String.valueOf(rePage));
            		WebServiceUtils
            				.callWebService(
            						"http://service.example:8098/MeetingOnlinePatient.asmx",
            						"APP_GetMyReplayPost", signInmap,
            						new WebServiceUtils.WebServiceCallBack() {

            							@Override
            							public void callBack(SoapObject so) {
            								onLoad();
            								if (null != so) {
            									String resultJson = so.getProperty(
            											"APP_GetMyReplayPostResult").toString();
            									Log.e("---我回复的帖子---", resultJson);
            									JsonReader reader = new JsonReader(
            											new StringReader(resultJson));
            									reader.setLenient(true);
            									Gson gson = new Gson();
            									List<PostInfo> replyPostList = gson
            											.fromJson(
            													reader,new TypeToken<List<PostInfo>>() {}.getType());
            									if(replyPostList.size()>0){
            										// Appends the replied-posts page in place, as the
            										// own-posts branch does.
            										postList.addAll(replyPostList);
            										if(replyAdapter == null){
            											// Same fallback as the own-posts branch:
            											// getMyReplyPost resets rePage to 1 and rebuilds the
            											// list from page 1.
            											getMyReplyPost();
            										}else{
            											replyAdapter.notifyDataSetChanged();
            										}
            									}else{
            										Toast.makeText(FootPrintActivity.this, "已经到底啦",1000).show();
            									}
            								}
            							}
            						});
            	}
            }
        }, 1000);
	}
}
