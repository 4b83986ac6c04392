/*
 * Shows the forum square screen: community counts at the top and a paged, pull-to-refresh list of
 * posts fetched from a SOAP web service as JSON strings. onCreate checks connectivity, then
 * getSqureData fills the member, total-post and today's-post counts while getAllPost loads page 1
 * into postList and binds a new SqurePostAdapter. onRefresh and onLoadMore then reuse postList and
 * that adapter, with allPage holding the last loaded page. Tapping a post stores its IDs and
 * position and opens PostDetailActivity; on return getPostByID re-fetches that post and
 * updateItemView patches its row. A broadcast whose update extra is yes triggers the same reload
 * as startup through mHandler.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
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

import java.io.StringReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.adapter.SqurePostAdapter;
import calderio.j5.model.PostInfo;
import calderio.j5.model.SqureInfo;
import calderio.j5.myview.XCRoundImageView;
import calderio.j5.postlistview.PostListView;
import calderio.j5.postlistview.PostListView.IXListViewListener;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.GetDate;
import calderio.j5.utils.OkUtil;
import calderio.j5.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class SqureActivity extends Activity implements OnClickListener, IXListViewListener {
    private ImageButton imgBack;
    private TextView tvTitle;
    private ImageView imgWritePost;
    private RelativeLayout RL;
    private XCRoundImageView imgHead;
    private TextView tvTap, tvMemberNum, tvPostNum, tvNewPost, tvLinearOne, tvLinearTwo, tvNull, tvConnect;
    private PostListView listView;
    private RelativeLayout rlp, rlpb;
    private ProgressBar pb;
    /**
     * Only delays the work in onRefresh and onLoadMore; it is a separate object from mHandler,
     * which handles the broadcast update message.
     */
    private Handler mHanlder;
    private int pPage = 1;
    /**
     * Number of the last page of all posts appended to postList; onLoadMore asks for allPage + 1
     * and increments only when that page has posts, and onRefresh resets it to 1.
     */
    private int allPage = 1;
    /**
     * Backing list shared with allpostAdapter; it is cleared and refilled in place so the adapter
     * sees changes after notifyDataSetChanged, and item clicks index it at position - 1.
     */
    private List<PostInfo> postList = new ArrayList<PostInfo>();
    private List<PostInfo> creamList = new ArrayList<PostInfo>();
    private SqurePostAdapter allpostAdapter;
    /**
     * Compared in onRefresh and onLoadMore: the all-posts text sends the web request, the featured
     * text only stops the list's refresh and load indicators.
     */
    private String postName = "所有帖子";

    // 每条帖子信息
    private String mPostId;
    private String mPostPatientId;
    private PostInfo mPostInfo;
    /**
     * Raw ListView position of the tapped row, used unchanged by updateItemView, so it counts in
     * the same units as getFirstVisiblePosition.
     */
    private int mPosition = 0;// 当前点击的条目位置

    /**
     * Message code sent by broadcastReceiver and handled by mHandler.
     */
    private static final int POST_UPDATE = 31;

    /**
     * Created on the main thread with the activity, so the reload triggered by a broadcast updates
     * the counts and the list from the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == POST_UPDATE) {
                // 更新帖子列表
                String sysTime = getSysTime(System.currentTimeMillis());
                // The format gives the date, a space, then hours and minutes, so split[0] is the
                // yyyy-MM-dd day sent with the square-info request.
                String[] split = sysTime.split(" ");
                String pDate = split[0];
                getSqureData(pDate);
                getAllPost();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squre);
        // The receiver registered next is unregistered in onDestroy.
        ActivityCollector.addActivity(this);
        // 注册更新帖子的广播
        registerBroaderCast();
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mHanlder = new Handler();
        initView();
        initListener();
        // Enables pull-up loading and routes refresh and load-more gestures to this activity's
        // onRefresh and onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // Requests are sent only when a network is connected; otherwise the placeholder panel
        // stays up with its progress hidden and the no-connection text shown instead of the
        // empty-list text.
        boolean wifiOrIntent = WifiOrIntent();
        if (wifiOrIntent) {
            String sysTime = getSysTime(System.currentTimeMillis());
            String[] split = sysTime.split(" ");
            String pDate = split[0];
            getSqureData(pDate);
            getAllPost();
        } else {
            rlp.setVisibility(View.VISIBLE);
            rlpb.setVisibility(View.GONE);
            tvNull.setVisibility(View.GONE);
            tvConnect.setVisibility(View.VISIBLE);
        }
    }

    // 判断有没有网
    public boolean WifiOrIntent() {
        // True only when an active network exists, reports isConnected and is in state CONNECTED;
        // a missing ConnectivityManager or no active network gives false.
        boolean flag = false;
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cwjManager != null) {
            NetworkInfo activeNetInfo = cwjManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    // 获取广场信息数据
    private void getSqureData(String pDate) {
        Log.e("pDate======", pDate);
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("pDate", pDate);
        String url = "http://app.example:8098/MeetingOnlinePatient.asmx";
        String methodName = "APP_GetSquareInfo";
        // The callback fills the three count views from the SqureInfo parsed out of the
        // APP_GetSquareInfoResult JSON; a null result leaves them unchanged.
        WebServiceUtils.callWebService(url, methodName, properties, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    String strJson = result.getProperty("APP_GetSquareInfoResult").toString();
                    StringReader stringReader = new StringReader(strJson);
                    JsonReader reader = new JsonReader(stringReader);
                    reader.setLenient(true);
                    Gson gson = new Gson();
                    SqureInfo squreInfo = gson.fromJson(strJson, SqureInfo.class);
                    tvMemberNum.setText(squreInfo.getMemberCount());
                    tvPostNum.setText(squreInfo.getAllPostCount());
                    tvNewPost.setText(squreInfo.getTodayPostCount());
                }
            }
        });
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        RL.setOnClickListener(this);
    }

    /**
     * Sets the starting state: rlp and its progress layout rlpb visible and both message texts
     * hidden, which lasts until getAllPost gets a response or onCreate finds no network.
     */
    private void initView() {
        imgBack = (ImageButton) findViewById(R.id.imgBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        RL = (RelativeLayout) findViewById(R.id.RL);
        imgWritePost = (ImageView) findViewById(R.id.imgWritePost);
        imgHead = (XCRoundImageView) findViewById(R.id.img_Head);
        // The head image URL is built from Login.szCardName and passed to OkUtil.display with
        // imgHead.
        String url = "http://app.example:8098//PatientHeadImg//" + Login.szCardName + ".jpg";
        OkUtil.display(imgHead, url);
        tvTap = (TextView) findViewById(R.id.tvTap);
        tvMemberNum = (TextView) findViewById(R.id.tvMemberNum);
        tvPostNum = (TextView) findViewById(R.id.tvPostNum);
        tvNewPost = (TextView) findViewById(R.id.tvNewPost);
        tvLinearOne = (TextView) findViewById(R.id.tvLinearOne);
        tvLinearTwo = (TextView) findViewById(R.id.tvLinearTwo);
        listView = (PostListView) findViewById(R.id.listView);
        rlp = (RelativeLayout) findViewById(R.id.rlp);
        rlp.setVisibility(View.VISIBLE);
        rlpb = (RelativeLayout) findViewById(R.id.rlpb);
        rlpb.setVisibility(View.VISIBLE);
        tvNull = (TextView) findViewById(R.id.tvNull);
        tvNull.setVisibility(View.GONE);
        tvConnect = (TextView) findViewById(R.id.tvConnect);
        tvConnect.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            // The RL layout opens PostMessageActivity for writing a post.
            case R.id.RL:
                // 跳转写帖界面
                Intent intent = new Intent(this, PostMessageActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 获取所有帖子
    private void getAllPost() {
        HashMap<String, String> properties = new HashMap<String, String>();
        // Always asks for page 1 and replaces whatever postList held.
        properties.put("pPage", String.valueOf(1));
        String url = "http://app.example:8098/MeetingOnlinePatient.asmx";
        String methodName = "APP_GetPostAll";
        WebServiceUtils.callWebService(url, methodName, properties, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    String strJson = result.getProperty("APP_GetPostAllResult").toString();
                    JsonReader reader = new JsonReader(new StringReader(strJson));
                    reader.setLenient(true);
                    Gson gson = new Gson();
                    // The lenient JsonReader lets Gson read the result string as a list of
                    // PostInfo.
                    List<PostInfo> postInfoList = gson.fromJson(reader, new TypeToken<List<PostInfo>>() {
                    }.getType());
                    if (postInfoList.size() > 0) {
                        rlp.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        postList.clear();
                        postList.addAll(postInfoList);
                        // A new adapter and click listener are set on each successful load;
                        // onRefresh and onLoadMore rely on allpostAdapter being non-null after
                        // this to update in place.
                        allpostAdapter = new SqurePostAdapter(SqureActivity.this, postList);
                        listView.setAdapter(allpostAdapter);
                        listView.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Stores the raw position and the tapped post's patient and post
                                // IDs so getPostByID can re-fetch this post after
                                // PostDetailActivity returns; the list is indexed at position - 1,
                                // so position 1 maps to postList's first entry.
                                mPosition = position;
                                mPostPatientId = postList.get(position - 1).getPatientID();
                                mPostId = postList.get(position - 1).getPostID();
                                Intent intent = new Intent(SqureActivity.this, PostDetailActivity.class);
                                PostInfo postInfo = allpostAdapter.getList().get(position - 1);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("postInfo", postInfo);
                                intent.putExtras(bundle);
                                // Request code 112; onActivityResult does not check it.
                                startActivityForResult(intent, 112);
                            }
                        });
                    } else {
                        // An empty page hides the list and shows the panel with the empty-list
                        // text and no progress.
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

    // 获取单条帖子信息
    private void getPostByID() {
        // Requests the one post named by mPostPatientId and mPostId, set by the last item click,
        // and shows the first returned entry at the stored mPosition; an empty list or null result
        // changes nothing.
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("pPatientID", mPostPatientId);
        properties.put("pPostID", mPostId);
        String url = "http://app.example:8098/MeetingOnlinePatient.asmx";
        String methodName = "APP_GetPost";
        WebServiceUtils.callWebService(url, methodName, properties, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    String strJson = result.getProperty("APP_GetPostResult").toString();
                    JsonReader reader = new JsonReader(new StringReader(strJson));
                    reader.setLenient(true);
                    Gson gson = new Gson();
                    List<PostInfo> postInfoList = gson.fromJson(reader, new TypeToken<List<PostInfo>>() {
                    }.getType());
                    if (postInfoList.size() > 0) {
                        mPostInfo = postInfoList.get(0);
                        updateItemView(mPosition);
                    }
                }
            }
        });
    }

    // 下拉刷新的时间加载
    private void onLoad() {
        // Ends both the pull-down and pull-up indicators and stamps the refresh time; each refresh
        // and load-more callback calls it first, before the result is checked.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(GetDate.getdate());
    }

    @Override
    public void onRefresh() {
        // After a 1000 ms delay, re-requests page 1.
        mHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (postName.equals("所有帖子")) {
                    HashMap<String, String> properties = new HashMap<String, String>();
                    properties.put("pPage", String.valueOf(1));
                    String url = "http://app.example:8098/MeetingOnlinePatient.asmx";
                    String methodName = "APP_GetPostAll";
                    WebServiceUtils.callWebService(url, methodName, properties, new WebServiceUtils.WebServiceCallBack() {
                        @Override
                        public void callBack(SoapObject result) {
                            onLoad();
                            if (result != null) {
                                String strJson = result.getProperty("APP_GetPostAllResult").toString();
                                JsonReader reader = new JsonReader(new StringReader(strJson));
                                reader.setLenient(true);
                                Gson gson = new Gson();
                                List<PostInfo> postInfoList = gson.fromJson(reader, new TypeToken<List<PostInfo>>() {
                                }.getType());
                                // If posts arrive before any adapter exists, getAllPost is called
                                // to build it, which sends a second page-1 request; otherwise
                                // postList is replaced in place and the adapter notified, and an
                                // empty page only shows an up-to-date toast.
                                if (postInfoList.size() > 0 && allpostAdapter == null) {
                                    getAllPost();
                                } else if (postInfoList.size() > 0) {
                                    postList.clear();
                                    postList.addAll(postInfoList);
                                    allpostAdapter.notifyDataSetChanged();
                                } else {
                                    Toast t = Toast.makeText(SqureActivity.this, "已经是最新了", 1000);
                                    t.show();
                                }
                            }
                        }
                    });
                    // Reset right after the request is sent, not in the callback, so the next
                    // load-more asks for page 2.
                    allPage = 1;
                } else if (postName.equals("精选推荐")) {
                    onLoad();
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // After a 500 ms delay, requests the page after allPage; for example with allPage at 1 it
        // sends pPage 2, and only a non-empty reply raises allPage to 2 and appends those posts.
        mHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (postName.equals("所有帖子")) {
                    HashMap<String, String> properties = new HashMap<String, String>();
                    properties.put("pPage", String.valueOf(allPage + 1));
                    String url = "http://app.example:8098/MeetingOnlinePatient.asmx";
                    String methodName = "APP_GetPostAll";
                    WebServiceUtils.callWebService(url, methodName, properties, new WebServiceUtils.WebServiceCallBack() {
                        @Override
                        public void callBack(SoapObject result) {
                            onLoad();
                            if (result != null) {
                                String strJson = result.getProperty("APP_GetPostAllResult").toString();
                                JsonReader reader = new JsonReader(new StringReader(strJson));
                                reader.setLenient(true);
                                Gson gson = new Gson();
                                List<PostInfo> postInfoList = gson.fromJson(reader, new TypeToken<List<PostInfo>>() {
                                }.getType());
                                if (postInfoList.size() > 0 && allpostAdapter == null) {
                                    getAllPost();
                                } else if (postInfoList.size() > 0) {
                                    allPage++;
                                    postList.addAll(postInfoList);
                                    allpostAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty page leaves allPage unchanged, so the next
                                    // load-more asks for the same page again.
                                    Toast t = Toast.makeText(SqureActivity.this, "已经到底啦", 1000);
                                    t.show();
                                }
                            }
                        }
                    });
                } else if (postName.equals("精选推荐")) {
                    onLoad();
                }
            }
        }, 500);
    }

    // 时间戳转字符串
    private String getSysTime(Long timeStamp) {
        // Uses the device's default locale and time zone, giving year-month-day hour:minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(timeStamp);
        return sdf.format(date);
    }

    /**
     * ListView高度动态设置
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Sets the list's height to the sum of every row measured at its natural size plus the
        // dividers between rows; for example three rows of 100 px with a 2 px divider give 300 + 2
        // × 2 = 304 px. Nothing happens when no adapter is set.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its own
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    // 注册广播用来刷新帖子
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an update extra equal to yes triggers a reload, which is handed to mHandler as
            // POST_UPDATE.
            String receiver_Save = intent.getExtras().getString("update");
            if (receiver_Save != null && receiver_Save.equals("yes")) {
                mHandler.sendEmptyMessage(POST_UPDATE);
            }
        }
    };

    private void registerBroaderCast() {
        // The receiver hears only this action string and stays registered until onDestroy.
        IntentFilter itFilter = new IntentFilter("mianyouquan.fatie.genxin");
        registerReceiver(broadcastReceiver, itFilter);
    }

    public void updateItemView(int position) {
        // Turns the stored list position into a child index among the visible rows; for example
        // with first visible position 3 and position 5 the row is child 2. A position above the
        // visible range gives a negative offset and is skipped.
        int visiblePosition = listView.getFirstVisiblePosition();
        int offset = position - visiblePosition;
        if (offset >= 0) {
            View view = listView.getChildAt(offset);
            // Reuses the row's SqurePostAdapter.postHolder tag to set the browse, favor and
            // comment counts from mPostInfo without rebuilding the list.
            SqurePostAdapter.postHolder mHolder = (SqurePostAdapter.postHolder) view.getTag();
            mHolder.tvLookNum.setText(mPostInfo.getBrowserCount());
            mHolder.tvPraiseNum.setText(mPostInfo.getFavorCount());
            mHolder.tvReplyNum.setText(mPostInfo.getCommentCount());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从详情页返回后重新获取当前帖子的数据
        getPostByID();
        // Runs for every request and result code, so returning from any activity started for a
        // result re-fetches the last tapped post.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerBroaderCast in onCreate so the receiver does not outlive the
        // activity.
        super.onDestroy();
        // 取消注册广播接收者
        unregisterReceiver(broadcastReceiver);
    }
}
