/*
 * Shows the signed-in user's collected posts in a pull-to-refresh list and lets the user remove
 * collected posts. Each load calls the APP_GetCollectedPost SOAP operation through WebServiceUtils
 * and parses the returned JSON text into PostInfo objects with Gson. The activity owns postList,
 * and each adapter it builds is given that same list, so changing it and calling
 * notifyDataSetChanged redraws the rows. Tapping the edit label sets isMulChoice and rebuilds the
 * adapter so checkboxes show. Rows tapped in that mode collect in postListSelect. A second tap
 * sends APP_DeleteCollectedPost for each selected post and drops it from postList.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.adapter.NoScrollGridAdapter;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.model.PostInfo;
import calderio.j5.myview.XCRoundImageView;
import calderio.j5.postlistview.PostListView;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.GetDate;
import calderio.j5.utils.OkUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.view.NoScrollGridView;

import org.ksoap2.serialization.SoapObject;

/**
 * Handles taps on the back button, the edit/delete label and the retry text through onClick, and
 * receives the list's pull-to-refresh and load-more callbacks as its IXListViewListener.
 */
public class MyCollectActivity extends Activity implements View.OnClickListener, PostListView.IXListViewListener {
    private ImageButton imgBack;
    private TextView tvTitle;
    private TextView tvCompile;
    private PostListView listView;
    private Handler mHandler;
    /**
     * The last page requested from the service. Refresh resets it to 1, and load-more raises it
     * before each request.
     */
    private int pPage = 1;
    /**
     * The rows on screen. Every adapter built here gets this same list object, so any change to it
     * must be followed by notifyDataSetChanged or a new adapter.
     */
    private List<PostInfo> postList = new ArrayList<>();
    /**
     * Posts ticked while in edit mode. It is filled and emptied by row taps and is cleared when
     * edit mode starts and after deletion.
     */
    private List<PostInfo> postListSelect = new ArrayList<>();
    private SqurePostAdapter2 adapter;

    private RelativeLayout rlp;
    private TextView tvNull;
    private LinearLayout ll;
    private TextView tvConnect;
    /**
     * Edit-mode flag. The adapter reads it in its constructor, in getView and in row clicks to
     * decide whether checkboxes show and what a tap does.
     */
    private boolean isMulChoice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_collect);

        ActivityCollector.addActivity(this);
        // A translucent status bar is only requested on API 19 and above, where that flag exists.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mHandler = new Handler();
        initView();
        // Enables the load-more footer and routes onRefresh and onLoadMore to this activity.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        initListener();
        // Loads data only when a connection is active. Otherwise it hides the loading layout and
        // the empty text and shows the offline panel, whose tvConnect retries.
        boolean b = WifiOrIntent();
        if (b == true) {
            getCollectPost();
        } else if (b == false) {
            rlp.setVisibility(View.GONE);
            tvNull.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
        }
    }

    //判断网络连接状态
    public boolean WifiOrIntent() {
        // Returns true only when a ConnectivityManager exists, it reports an active network, and
        // that network is both isConnected and in state CONNECTED. In every other case it returns
        // false.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;

                }
            }
        }
        return false;
    }

    /*我的收藏帖子*/
    private void getCollectPost() {
        HashMap<String, String> map = new HashMap<>();
        // The first load always asks for page 1, whatever pPage holds.
        map.put("pPage", String.valueOf(1));
        map.put("pPatientID", Login.szCardName);
        WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx", "APP_GetCollectedPost", map, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    String strResult = result.getProperty("APP_GetCollectedPostResult").toString();
                    JsonReader reader = new JsonReader(new StringReader(strResult));
                    // Lenient mode lets Gson accept the service's text even when it is not
                    // strictly formed JSON.
                    reader.setLenient(true);
                    Gson gson = new Gson();
                    List<PostInfo> post
                            = gson.fromJson(reader, new TypeToken<List<PostInfo>>() {
                    }.getType());

                    // Once a reply arrives, the offline panel and empty text are hidden. The
                    // branch below then hides the loading layout as well and shows either the list
                    // or the empty text.
                    rlp.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.GONE);
                    tvNull.setVisibility(View.GONE);

                    // A non-empty reply replaces postList's contents and builds a fresh adapter.
                    // That adapter starts with an empty row-view cache and uses the current
                    // isMulChoice state.
                    if (post.size() > 0) {
                        rlp.setVisibility(View.GONE);
                        tvConnect.setVisibility(View.GONE);
                        tvNull.setVisibility(View.GONE);
                        postList.clear();
                        postList.addAll(post);
                        adapter = new SqurePostAdapter2(MyCollectActivity.this, postList);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(MyCollectActivity.this, PostDetailActivity.class);
                                // List positions run one ahead of adapter indices; the adapter's
                                // row click passes position + 1. Subtracting one here gives back
                                // the index of the tapped PostInfo.
                                PostInfo postInfo = adapter.getList().get(position - 1);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("postInfo", postInfo);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else {
                        rlp.setVisibility(View.GONE);
                        ll.setVisibility(View.GONE);
                        tvNull.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /*删除我收藏的文章*/
    private void deleteCollectPost(String pPostID, String pCollectorID) {
        // Asks the service to remove one collected post. The call is asynchronous, and the caller
        // removes the row locally without waiting for the result.
        HashMap<String, String> map = new HashMap<>();
        map.put("pPostID", pPostID);
        // The service receives Login.szCardName as the collector. pCollectorID only appears in the
        // log line.
        map.put("pCollectorID", Login.szCardName);
        Log.e("pPostID/pCollectorID", pPostID + "/" + pCollectorID);
        WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx", "APP_DeleteCollectedPost", map, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    String strResult = result.getProperty("APP_DeleteCollectedPostResult").toString();
                    Log.e("strResult====", strResult);
                    try {
                        PostInfo postInfo = HttpJsonAdapter.getInstance().get(strResult, PostInfo.class);
                        // The reply is read as a PostInfo, and only a state of "OK" counts as
                        // success. Any other state, or a BizException while parsing, shows the
                        // failure toast.
                        if (postInfo.getState().equals("OK")) {
                            Toast.makeText(MyCollectActivity.this, "删除成功", 1000).show();
                        } else {
                            Toast.makeText(MyCollectActivity.this, "删除失败", 1000).show();
                        }
                    } catch (BizException e) {
                        e.printStackTrace();
                        Toast.makeText(MyCollectActivity.this, "删除失败", 1000).show();
                    }
                }
            }
        });
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        tvCompile.setOnClickListener(this);
        tvConnect.setOnClickListener(this);
    }

    private void initView() {
        imgBack = (ImageButton) findViewById(R.id.imgBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("我的收藏");
        tvCompile = (TextView) findViewById(R.id.tvCompile);
        listView = (PostListView) findViewById(R.id.listView);
        rlp = (RelativeLayout) findViewById(R.id.rlp);
        rlp.setVisibility(View.VISIBLE);
        tvNull = (TextView) findViewById(R.id.tvNull);
        ll = (LinearLayout) findViewById(R.id.ll);
        tvConnect = (TextView) findViewById(R.id.tvConnect);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvCompile:
                // The label text is the mode switch. "编辑" means the user is entering edit mode,
                // and any other text means the ticked posts should now be deleted.
                if (tvCompile.getText().toString().equals("编辑")) {
                    tvCompile.setText("删除");
                    //加载多选框
                    isMulChoice = true;
                    postListSelect.clear();
                    for (int i = 0; i < postList.size(); i++) {
                        adapter.visiblecheck.put(i, 0);//设置复选框可见
                    }
                    // A new adapter is built while isMulChoice is true, so its constructor marks
                    // every index visible. Its empty row cache also forces every row to be
                    // inflated again with a checkbox.
                    adapter = new SqurePostAdapter2(this, postList);
                    listView.setAdapter(adapter);
                } else {
                    tvCompile.setText("编辑");
                    isMulChoice = false;
                    //进行删除操作
                    for (int i = 0; i < postListSelect.size(); i++) {
                        for (int j = 0; j < postList.size(); j++) {
                            if (postListSelect.get(i).equals(postList.get(j))) {
                                //取消收藏
                                deleteCollectPost(postList.get(j).getPostID(), postList.get(j).getPatientID());
                                postList.remove(j);
                            }
                        }
                    }
                    postListSelect.clear();
                    adapter = new SqurePostAdapter2(this, postList);
                    listView.setAdapter(adapter);
                }
                break;
            // The retry text checks the connection again. If a connection is active, it hides the
            // offline panel and reloads; if not, it keeps the panel and shows a toast.
            case R.id.tvConnect:
                boolean b = WifiOrIntent();
                if (b == true) {
                    ll.setVisibility(View.GONE);
                    getCollectPost();
                } else if (b == false) {
                    ll.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "请重新检查网络连接", 1000).show();
                }
                break;
        }
    }

    /**
     * Ends both the refresh and the load-more animations and stamps the header with
     * GetDate.getdate(). It runs as soon as any reply comes back, before that reply is checked.
     */
    private void OnLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(GetDate.getdate());
    }

    @Override
    public void onRefresh() {
        // Waits one second, then fetches page 1 again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("pPage", String.valueOf(1));
                map.put("pPatientID", Login.szCardName);
                WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx", "APP_GetCollectedPost", map, new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        MyCollectActivity.this.OnLoad();
                        if (result != null) {
                            String strResult = result.getProperty("APP_GetCollectedPostResult").toString();
                            JsonReader reader = new JsonReader(new StringReader(strResult));
                            reader.setLenient(true);
                            Gson gson = new Gson();
                            List<PostInfo> postlist = gson.fromJson(reader, new TypeToken<List<PostInfo>>() {
                            }.getType());
                            if (postlist.size() > 0) {
                                //清空
                                postList.clear();
                                // A non-empty page replaces the rows and resets paging to 1. An
                                // empty reply leaves the current rows in place and only shows a
                                // toast.
                                pPage = 1;
                                //后面添加
                                postList.addAll(postlist);
                                // With no adapter yet, getCollectPost fetches once more and builds
                                // one. Otherwise the cached row views are discarded so that
                                // getView inflates rows from the new data.
                                if (adapter == null) {
                                    getCollectPost();
                                } else {
                                    tvNull.setVisibility(View.GONE);
                                    adapter.mView.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(MyCollectActivity.this, "已经是最新啦", 1000).show();
                            }
                        }
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number is raised before the request. For example, with pPage at 2 the
                // request asks for page 3.
                pPage += 1;
                HashMap<String, String> map = new HashMap<>();
                map.put("pPage", String.valueOf(pPage));
                map.put("pPatientID", Login.szCardName);
                WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx", "APP_GetCollectedPost", map, new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        MyCollectActivity.this.OnLoad();
                        if (result != null) {
                            String strResult = result.getProperty("APP_GetCollectedPostResult").toString();
                            JsonReader reader = new JsonReader(new StringReader(strResult));
                            reader.setLenient(true);
                            Gson gson = new Gson();
                            List<PostInfo> postlist = gson.fromJson(reader, new TypeToken<List<PostInfo>>() {
                            }.getType());
                            if (postlist.size() > 0) {
                                //后面添加
                                postList.addAll(postlist);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page undoes the increment. Following the example, pPage
                                // goes from 3 back to 2, so the next load-more asks for page 3
                                // again.
                                pPage -= 1;
                                Toast.makeText(MyCollectActivity.this, "已经到底啦", 1000).show();
                            }
                        }
                    }
                });
            }
        }, 1000);
    }

    /**
     * Builds one row per PostInfo and shows checkboxes according to the activity's isMulChoice. It
     * also routes row taps either to selection or to opening the post.
     */
    class SqurePostAdapter2 extends BaseAdapter {
        private Context context;
        private List<PostInfo> list;
        private LayoutInflater inflater;
        /**
         * Inflated rows keyed by position. getView reuses these instead of convertView, so a row's
         * content is fixed until this map is cleared or the adapter is replaced.
         */
        private HashMap<Integer, View> mView;
        /**
         * Maps each position to a visibility constant for its checkbox.
         */
        public HashMap<Integer, Integer> visiblecheck;//用来记录是否显示checkBox
        /**
         * Filled with false for each starting position. Later ticks live in the cached row's
         * CheckBox and postListSelect, not here.
         */
        public HashMap<Integer, Boolean> ischeck;//保存已选中的

        public List<PostInfo> getList() {
            return list;
        }


        public void setList(List<PostInfo> list) {
            this.list = list;
        }


        public SqurePostAdapter2(Context context, List<PostInfo> list) {
            super();
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
            mView = new HashMap<>();
            visiblecheck = new HashMap<Integer, Integer>();
            ischeck = new HashMap<Integer, Boolean>();

            // The maps are sized from the activity's postList, which is the list every
            // construction in this class passes in. Rows appended later have no entries.
            if (isMulChoice == true) { //如果处于编辑状态
                for (int i = 0; i < postList.size(); i++) {
                    ischeck.put(i, false);
                    visiblecheck.put(i, View.VISIBLE);
                }
            } else {
                for (int i = 0; i < postList.size(); i++) {
                    ischeck.put(i, false);
                    visiblecheck.put(i, View.GONE);
                }
            }

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is built only the first time its position is drawn, and the cached view is
            // returned after that.
            View view = mView.get(position);
            if (view == null) {
                view = inflater.inflate(R.layout.square_item2, null);
                XCRoundImageView imgHeader = (XCRoundImageView) view.findViewById(R.id.imgHeader);
                TextView tvUserName = (TextView) view.findViewById(R.id.tvUserName);
                TextView tvDateBefore = (TextView) view.findViewById(R.id.tvDateBefore);
                ImageView imgTop = (ImageView) view.findViewById(R.id.imgTop);
                ImageView imgCollection = (ImageView) view.findViewById(R.id.imgCollection);
                TextView tvPostTitle = (TextView) view.findViewById(R.id.tvPostTitle);
                TextView tvPostContent = (TextView) view.findViewById(R.id.tvPostContent);
                NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
                TextView tvLookNum = (TextView) view.findViewById(R.id.tvLookNum);//浏览量
                TextView tvReplyNum = (TextView) view.findViewById(R.id.tvReplyNum);//回复量
                TextView tvPraiseNum = (TextView) view.findViewById(R.id.tvPraiseNum);//点赞量
                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);

                //头像
                String str = list.get(position).getHeaderImage();
                // The header path is split on "//". For example, "x//y" gives two parts and
                // becomes "x//yDefault.jpg". A value ending in "//" loses its empty trailing part,
                // gives length 1, and is used unchanged.
                String[] strs = str.split("//");
                if (strs.length == 2) {
                    str = list.get(position).getHeaderImage() + "Default.jpg";
                }
                // The relative path is appended to the service host to form the image address.
                OkUtil.display(imgHeader, "http://service.example:8098" + str);
                tvUserName.setText(list.get(position).getPatientName());//姓名
                tvDateBefore.setText(list.get(position).getPostDate());//时间

                if (list.get(position).getIsTop().equals("1")) {//设置置顶图标
                    imgTop.setVisibility(View.VISIBLE);
                } else {
                    imgTop.setVisibility(View.INVISIBLE);
                }
                // Post types "1" to "4" add a bracketed category before the title. Any other type
                // leaves the title view as inflated.
                String str1 = list.get(position).getPostType().trim();
                if (str1.equals("1")) {
                    tvPostTitle.setText("【助眠干货】" + list.get(position).getPostTitle());
                } else if (str1.equals("2")) {
                    tvPostTitle.setText("【讨论疗疗】" + list.get(position).getPostTitle());
                } else if (str1.equals("3")) {
                    tvPostTitle.setText("【压力树洞】" + list.get(position).getPostTitle());
                } else if (str1.equals("4")) {
                    tvPostTitle.setText("【其他】" + list.get(position).getPostTitle());
                }
                String content = list.get(position).getPostContent();//内容
                try {
                    // The content is stored URL-encoded and is decoded as UTF-8 before display. If
                    // the encoding were rejected, the text would stay unset.
                    tvPostContent.setText(URLDecoder.decode(content, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                tvLookNum.setText(list.get(position).getBrowserCount());//浏览量
                tvReplyNum.setText(list.get(position).getCommentCount());//回复量
                tvPraiseNum.setText(list.get(position).getFavorCount());//点赞量

                //图片信息
                final PostInfo post = list.get(position);
                // A positive image count shows the grid. The grid's URLs come from whichever of
                // the six image fields are non-empty, in order 1 to 6.
                int imgNumOrder = Integer.valueOf(post.getImageCount());
                final ArrayList<String> postImgsUrl = new ArrayList<>();
                if (imgNumOrder > 0) {//有图片信息
                    gridView.setVisibility(View.VISIBLE);
                    // The grid is disabled so that taps on the images reach the row's own click
                    // listener.
                    gridView.setClickable(false);
                    gridView.setPressed(false);
                    gridView.setEnabled(false);
                    if (!isNoString(post.getPostImage1())) {
                        String url = post.getPostImage1();
                        postImgsUrl.add(url);
                    }
                    if (!isNoString(post.getPostImage2())) {
                        String url = post.getPostImage2();
                        postImgsUrl.add(url);
                    }
                    if (!isNoString(post.getPostImage3())) {
                        String url = post.getPostImage3();
                        postImgsUrl.add(url);
                    }
                    if (!isNoString(post.getPostImage4())) {
                        String url = post.getPostImage4();
                        postImgsUrl.add(url);
                    }
                    if (!isNoString(post.getPostImage5())) {
                        String url = post.getPostImage5();
                        postImgsUrl.add(url);
                    }
                    if (!isNoString(post.getPostImage6())) {
                        String url = post.getPostImage6();
                        postImgsUrl.add(url);
                    }
                    gridView.setAdapter(new NoScrollGridAdapter(context, postImgsUrl));
                } else {//没有图片信息
                    gridView.setVisibility(View.GONE);
                }
                //多选框（加载更多后新增的行没有记录，按当前状态取默认值）
                Boolean checked = ischeck.get(position);
                checkBox.setChecked(checked != null && checked);
                Integer visible = visiblecheck.get(position);
                checkBox.setVisibility(visible != null ? visible : (isMulChoice ? View.VISIBLE : View.GONE));
                // In edit mode, a tap flips the checkbox and adds or removes
                // postList.get(position) in postListSelect, so the selection follows what the user
                // sees.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isMulChoice == true) {
                            if (checkBox.isChecked() == true) {
                                checkBox.setChecked(false);
                                postListSelect.remove(postList.get(position));
                            } else {
                                checkBox.setChecked(true);
                                postListSelect.add(postList.get(position));
                            }
                        } else {
                            // Outside edit mode, the tap goes to the list's item-click listener
                            // with position + 1, which that listener subtracts back before opening
                            // the post.
                            listView.performItemClick(v, position + 1, position);//非编辑状态交给列表：打开帖子
                        }
                    }
                });
                // Caching the row here means a later getView for this position skips all of the
                // binding above.
                mView.put(position, view);
            }
            return view;
        }

        //判断字符串是否为空
        private boolean isNoString(String str) {
            // Treats null and "" alike, so either kind of missing image URL is skipped.
            if (str == null) {
                return true;
            }
            return str.equals("");
        }

    }


}
