/*
 * Shows one forum post with its comments and lets the current user like it, collect it and add
 * comments to it. onCreate reads the PostInfo extra for the post and author IDs, then starts
 * several SOAP requests through WebServiceUtils one after another without waiting: post body,
 * author totals, first comment page, collected state and reply-state update. Each request's
 * callback fills its own views, so they can finish in any order. The comment list is held in the
 * shared field List and the page counter pPage, which getCommentData, onRefresh and onLoadMore
 * reset or extend. The input panel is opened by onClick and closed by InsertPostComment and
 * hideCustomKeyboard, and FavorState records whether the post was liked in this session, which
 * decides the bookkeeping done on leaving.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.adapter.EmojiVpAdapter;
import calderio.j5.adapter.PostCommentAdapter;
import calderio.j5.fragment.SleepCircleFragmentNew;
import calderio.j5.helper.AndroidBug5497Workaround;
import calderio.j5.helper.EmotionKeyboardSwitchHelper;
import calderio.j5.json.BizException;
import calderio.j5.json.CommonJson;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.listview.XListView;
import calderio.j5.model.PostCommentInfo;
import calderio.j5.model.PostInfo;
import calderio.j5.myview.XCRoundImageView;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.AddIntegral;
import calderio.j5.utils.GetDate;
import calderio.j5.utils.OkUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.utils.WeiboDialogUtils;
import calderio.j5.view.MyGridView;

import org.ksoap2.serialization.SoapObject;

/**
 * One onClick serves every view registered in initListener and dispatches on the view ID; the
 * XListView listener supplies pull-to-refresh and load-more.
 */
public class PostDetailActivity extends Activity implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * Every SOAP request in this activity goes to this endpoint; the method name passed alongside
     * it selects the server operation.
     */
    private static final String WS_URL = "http://api.sleephelper.example:8098/MeetingOnlinePatient.asmx";
    /**
     * Prefix added to the relative image paths the server returns, for the avatar, the grid cells
     * and the URI handed to ShowImageActivity.
     */
    private static final String WS_HEARD_URL = "http://api.sleephelper.example:8098";

    /**
     * Used only to delay the refresh and load-more requests by 1000 ms so the list's pull
     * animation is visible before the work starts.
     */
    private Handler mHandelr;

    private ImageButton imgBack;
    private XCRoundImageView imgUser;
    private TextView tvTitle,tvName, tvUserName,tvSend,tvPraise,
            tvCollection,tvPostNum, tvReplyNum, tvFriendsNum,tvNull,
            tvPostTitle,tvTime,tvLookNum, tvCommentNum, tvPraiseNum,tvContent,tv_info;

    private LinearLayout LL,ll_point;
    private MyGridView gridView;
    private RelativeLayout RLComment,llTemp;
    private FrameLayout fl_emoji;
    private ScrollView scrollview;
    private ImageView imgPost,imgCollection,imgEmoji;
    private LinearLayout llCollection,llPraise,llComment,rlComment,llet;
    private XListView listView;
    private EditText etComment;

    private EmotionKeyboardSwitchHelper mEmotionKeyboardSwitchHelper;

    /**
     * Number of the last comment page requested: getCommentData and onRefresh set it to 1, and
     * onLoadMore increments it before each request.
     */
    private int pPage = 1;
    /**
     * postID and patientID come from the PostInfo extra and key most requests; encodedComment
     * holds the URL-encoded text of the comment being sent.
     */
    private String postID, encodedComment, patientID;
    /**
     * The backing list shared with PostCommentAdapter: it is cleared and refilled on first load
     * and on refresh, and appended to on load more, so the adapter sees each change after
     * notifyDataSetChanged.
     */
    private List<PostCommentInfo> List = new ArrayList<PostCommentInfo>();
    /**
     * Stays null until a comment request returns at least one item; onRefresh checks for null
     * before using it.
     */
    private PostCommentAdapter adapter;
    private TextView tvHotCommentNum;
    private Dialog mWeiBoDialog;
    PostInfo mPostInfo;
    /**
     * Sent as pType to APP_UpdatePostCountInfo: it is 1 while the post is first shown, is set to 2
     * before the report made on leaving after a like, and is set to 3 before the report made on
     * collecting. Callers assign it before the request.
     */
    private int type = 1;
    /**
     * 0 or 1, toggled by the praise button and sent as pState. It starts at 0 on every launch
     * whatever the server holds, and a value of 1 on leaving triggers the type-2 report and the
     * points award.
     */
    private int FavorState = 0;
    /**
     * Read in onCreate and used by GridViewAdapter to size image cells as a whole, half or third
     * of the screen width.
     */
    private int mScreenWidth;
    /**
     * Relative paths of the non-empty image slots, in slot order 1 to 6. It is rebuilt in each
     * getIntentData callback, and a grid tap looks its path up by the same position the adapter
     * uses.
     */
    private ArrayList<String> imgPathList;

    /**
     * Setup order matters: the extra is read first, then views are found and listeners set, and
     * only then are the network requests sent, so every callback finds its views assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);

        // Registers this activity with ActivityCollector, the app's shared list of activities.
        ActivityCollector.addActivity(this);
        AndroidBug5497Workaround.assistActivity(this);

        // 全透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the status bar is made translucent so the layout draws behind
            // it.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //表情切换帮助类，绑定控制表情和更多内容的布局视图
        mEmotionKeyboardSwitchHelper=EmotionKeyboardSwitchHelper.with(this);

        mHandelr = new Handler();

        // The caller must put a PostInfo under "postInfo"; the next lines dereference it straight
        // away, so launching without it fails here.
        mPostInfo = (PostInfo) getIntent().getSerializableExtra("postInfo");
        patientID = mPostInfo.getPatientID();
        postID = mPostInfo.getPostID();

        initView();
        initListener();

        // Enables the footer, so a pull up past the last comment calls onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping any comment row closes the comment input panel if it is open.
                hideCustomKeyboard();
            }
        });

        // The three loads are sent back to back; getIntentData also opens the loading dialog that
        // its own callback closes.
        getIntentData();
        getIntentData2();
        getCommentData();

        //获取手机屏幕的宽
        mScreenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();

        //判断帖子是否已经被收藏
        JudgePostIsCollected();

        //记录修改回复状态
        UpdatePostReplay();
        //表情切换帮助类，绑定控制表情和更多内容的布局视图
        mEmotionKeyboardSwitchHelper.bind(tv_info,etComment,imgEmoji,fl_emoji);


    }
    //更新帖子回复状态
    private void UpdatePostReplay() {
        // Sends only pPostID to APP_UpdatePostReplay. The reply is parsed as PostInfo, and a
        // BizException from parsing is printed and dropped without touching the UI.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pPostID", postID);
        WebServiceUtils.callWebService(WS_URL, "APP_UpdatePostReplay", map,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result != null) {
                            String strresult = result.getProperty("APP_UpdatePostReplayResult").toString();
                            try {
                                PostInfo mPostInfo = HttpJsonAdapter.getInstance().get(strresult,PostInfo.class);
                                String state = mPostInfo.getState();
                                state.equals("OK");
                            } catch (BizException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Asks whether the current user, Login.szCardName, has already collected this post, and sets
     * the collection button to match.
     */
    private void JudgePostIsCollected() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pPostID", postID);
        map.put("pCollectorID", Login.szCardName);

        WebServiceUtils.callWebService(WS_URL, "APP_JudgePostIsCollected", map,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result != null) {
                            String strresult = result.getProperty("APP_JudgePostIsCollectedResult").toString();
                            try {
                                PostInfo mPostInfo = HttpJsonAdapter.getInstance().get(strresult,PostInfo.class);
                                String state = mPostInfo.getState();
                                // "OK" means already collected: the filled icon is shown and the
                                // button is made unclickable so it cannot be collected twice. Any
                                // other state restores the clickable button. A null result leaves
                                // the button as the layout defined it.
                                if (state.equals("OK")) {
                                    imgCollection.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_fine2x));
                                    tvCollection.setText("已收藏");
                                    llCollection.setFocusable(false);
                                    llCollection.setClickable(false);
                                } else {
                                    imgCollection.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_collection));
                                    tvCollection.setText("收藏");
                                    llCollection.setFocusable(true);
                                    llCollection.setClickable(true);
                                }
                            } catch (BizException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * The comment send button, the collection and praise buttons, the comment opener, the back
     * button and the emoji button all route to onClick; llTemp and the list rows have their own
     * listeners.
     */
    private void initListener() {
        imgBack.setOnClickListener(this);
        llComment.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        llCollection.setOnClickListener(this);
        llPraise.setOnClickListener(this);
        imgEmoji.setOnClickListener(this);
    }

    /**
     * Reports a counter event for this post, and the current value of type decides which counter.
     * It is called after type has been set to 2 (leaving after a like) or 3 (collecting).
     */
    private void addLookCount() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pPostID", postID);
        map.put("pType", String.valueOf(type));

        WebServiceUtils.callWebService(WS_URL, "APP_UpdatePostCountInfo", map,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result != null) {
                            String strResult = result.getProperty("APP_UpdatePostCountInfoResult").toString();
                            try {
                                PostCommentInfo mPostCommentInfo = HttpJsonAdapter.getInstance().get(strResult,PostCommentInfo.class);
                                String state = mPostCommentInfo.getState();
                                if (state.equals("OK")) {
                                } else if(state.equals("NO")) {
                                }
                            } catch (BizException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
    }

    /**
     * Loads comment page 1 for this post, passing the current user as pPatientID. It is called
     * from onCreate and after a comment is posted, and it resets pPage so later load-more pulls
     * continue from page 2.
     */
    private void getCommentData() {
        pPage = 1;
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("pPostID", String.valueOf(postID));
        map.put("pPage", String.valueOf(pPage));
        map.put("pPatientID", Login.szCardName);

        WebServiceUtils.callWebService(WS_URL, "APP_GetPostCommentByPatientID", map,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result != null) {
                            String strresult = result.getProperty("APP_GetPostCommentByPatientIDResult").toString();
                            JsonReader reader = new JsonReader(
                                    new StringReader(strresult));
                            // Lenient mode lets Gson accept JSON outside strict syntax, such as
                            // unquoted names or single-quoted strings.
                            reader.setLenient(true);
                            Gson gson = new Gson();
                            List<PostCommentInfo> list = gson.fromJson(reader,new TypeToken<List<PostCommentInfo>>() {}.getType());
                            // A non-empty page replaces the whole list. An empty page only shows
                            // the empty-text view and leaves any comments already listed in place.
                            if (list.size() > 0) {
                                tvNull.setVisibility(View.GONE);

                                List.clear();
                                List.addAll(list);

                                // A fresh adapter is bound on each successful load, so after
                                // posting a comment the list is rebuilt from the server's page 1.
                                adapter = new PostCommentAdapter(PostDetailActivity.this, List);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                tvNull.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                });

    }

    /**
     * Opens a loading dialog, fetches the post with APP_GetPost, and fills the title, author,
     * counters, decoded body, avatar, relative time and image grid before closing the dialog.
     */
    private void getIntentData() {
        mWeiBoDialog = WeiboDialogUtils.createLoadingDialog(this, "");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pPostID", postID);
        map.put("pPatientID", patientID);

        WebServiceUtils.callWebService(WS_URL, "APP_GetPost", map,
                new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    String strResult = result.getProperty("APP_GetPostResult").toString();

                    JsonReader reader = new JsonReader(
                            new StringReader(strResult));
                    reader.setLenient(true);
                    Gson gson = new Gson();
                    List<PostInfo> list = gson.fromJson(reader,new TypeToken<List<PostInfo>>() {}.getType());
                    // Only the first element of the returned array is read; the request is keyed
                    // by a single post ID.
                    String titlePost = list.get(0).getPostTitle();
                    String nameAuthor =	list.get(0).getPatientName();
                    String timePost = list.get(0).getPostDate();
                    String countLook = list.get(0).getBrowserCount();
                    String countComment = list.get(0).getCommentCount();
                    String countPraise = list.get(0).getFavorCount();
                    String contentPost = list.get(0).getPostContent();
                    String postType = list.get(0).getPostType().trim();
                    String strheaderImage = list.get(0).getHeaderImage();

                    // Post types 1 to 4 each put a category tag in front of the title. Any other
                    // type value leaves tvPostTitle as the layout defined it.
                    if (postType.equals("1")) {
                        tvPostTitle.setText("【助眠干货】"+titlePost);
                    } else if(postType.equals("2")) {
                        tvPostTitle.setText("【讨论疗疗】"+titlePost);
                    } else if(postType.equals("3")) {
                        tvPostTitle.setText("【压力树洞】"+titlePost);
                    } else if(postType.equals("4")) {
                        tvPostTitle.setText("【其他】"+titlePost);
                    }
                    String strcountLook = countLook.toString().trim();
                    // Shows the view count plus one and records the view on the server, with type
                    // still 1 at this point.
                    updateLookNum(strcountLook);//更新浏览次数

                    tvName.setText(nameAuthor);
                    tvCommentNum.setText(countComment.toString().trim());
                    tvPraiseNum.setText(countPraise.toString().trim());

                    try {
                        // 帖子内容为URL编码，显示前先解码
                        String ContentPost = URLDecoder.decode(contentPost, "UTF-8");
                        tvContent.setText(ContentPost);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    tvUserName.setText(nameAuthor);
                    tvHotCommentNum.setText("("+countComment.trim()+")");

                    //显示头像
                    OkUtil.display(imgUser, WS_HEARD_URL+strheaderImage);

                    SimpleDateFormat simpledata = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date d1 = simpledata.parse(timePost);
                        // Now is formatted and parsed back with the same pattern so both dates
                        // have whole-second precision in the same time zone before subtracting.
                        Date d2 = simpledata.parse(simpledata.format(new Date()));
                        long date = d2.getTime() - d1.getTime();
                        // The integer division truncates. For example, a post at 10:00:00 seen at
                        // 12:30:00 the same day gives 9,000,000 ms, day 0 and hours 2, shown as
                        // "2小时前". A gap of 50 hours gives day 2 and "2天前". A gap of three days or
                        // more shows the raw timestamp instead.
                        long day = date / (1000 * 60 * 60 * 24);
                        if (day >= 1 && day < 3) {
                            tvTime.setText(day+"天前");
                        } else if(day >= 3) {
                            tvTime.setText(timePost);
                        } else if(day < 1) {
                            long hours = date / (1000 * 60 * 60);
                            if (hours > 0) {
                                tvTime.setText(hours+"小时前");
                            } else {
                                long minutes = date / (1000 * 60);
                                if (minutes > 0) {
                                    tvTime.setText(minutes+"分前");
                                } else {
                                    long seconds = date / 1000;
                                    tvTime.setText(seconds+"秒前");
                                }
                            }
                        }
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    String imageCount = list.get(0).getImageCount();

                    imgPathList = new ArrayList<String>();
                    // imageCount must be a decimal string or Integer.valueOf throws. When it is
                    // positive the grid is shown, and the paths come from the six slot fields
                    // rather than from this count.
                    if (Integer.valueOf(imageCount)>0) {
                        gridView.setVisibility(View.VISIBLE);
                        // The column count is set by the last non-empty slot among 1 to 3, and
                        // slots 4 to 6 only add paths. For example, slots 1 to 5 filled gives
                        // three columns and two rows.
                        if (!isNoString(list.get(0).getPostImage1())) {
                            imgPathList.add(list.get(0).getPostImage1());
                            gridView.setNumColumns(1);
                        }
                        if (!isNoString(list.get(0).getPostImage2())) {
                            imgPathList.add(list.get(0).getPostImage2());
                            gridView.setNumColumns(2);
                        }
                        if (!isNoString(list.get(0).getPostImage3())) {
                            imgPathList.add(list.get(0).getPostImage3());
                            gridView.setNumColumns(3);
                        }
                        if (!isNoString(list.get(0).getPostImage4())) {
                            imgPathList.add(list.get(0).getPostImage4());
                        }
                        if (!isNoString(list.get(0).getPostImage5())) {
                            imgPathList.add(list.get(0).getPostImage5());
                        }
                        if (!isNoString(list.get(0).getPostImage6())) {
                            imgPathList.add(list.get(0).getPostImage6());
                        }
                        // The adapter and the click listener share imgPathList, so a tapped
                        // position always matches the image shown there.
                        GridViewAdapter gridViewAdapter = new GridViewAdapter(imgPathList, PostDetailActivity.this);
                        gridView.setAdapter(gridViewAdapter);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // The full-screen viewer receives an absolute URI built from the
                                // host prefix and the stored relative path.
                                String imgposition = imgPathList.get(position).toString();
                                Intent intent = new Intent(PostDetailActivity.this, ShowImageActivity.class);
                                intent.putExtra("uri", WS_HEARD_URL+imgposition);
                                startActivity(intent);
                            }

                        });
                    } else {
                        gridView.setVisibility(View.GONE);
                    }
                }
                // Runs whether or not the result was null, so a failed call still closes the
                // loading dialog.
                WeiboDialogUtils.closeDialog(mWeiBoDialog);
            }

        });

    }

    /**
     * Fetches the author's totals: Common1 of the CommonJson reply is the post count and Common2
     * is the reply count, shown with their labels on the author card.
     */
    private void getIntentData2() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pPatientID", patientID);

        WebServiceUtils.callWebService(WS_URL, "App_GetRelativePostCount",
                map, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    String strResult = result.getProperty("App_GetRelativePostCountResult").toString();
                    try {
                        CommonJson mPostCount = HttpJsonAdapter.getInstance().get(strResult,CommonJson.class);
                        String ipostCount = mPostCount.getCommon1();
                        String ireplyCount = mPostCount.getCommon2();

                        tvPostNum.setText("发帖 "+ipostCount);
                        tvReplyNum.setText("回帖 "+ireplyCount);
                    } catch (BizException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }
    /**
     * Shows the server count plus one at once, without waiting for the update to succeed, and then
     * sends the counter update with the current type. The count must be a decimal integer string
     * or Integer.valueOf throws.
     */
    protected void updateLookNum(String wstrcountLook) {
        int intcountLook = Integer.valueOf(wstrcountLook)+1;
        String strcountLook =intcountLook+"";
        tvLookNum.setText(strcountLook+"");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pPostID", postID);
        map.put("pType", String.valueOf(type));

        WebServiceUtils.callWebService(WS_URL, "APP_UpdatePostCountInfo", map,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result != null) {
                            String strResult = result.getProperty("APP_UpdatePostCountInfoResult").toString();
                            try {
                                PostCommentInfo mPostCommentInfo = HttpJsonAdapter.getInstance().get(strResult,PostCommentInfo.class);
                                String state = mPostCommentInfo.getState();
                                if (state.equals("OK")) {
                                } else if(state.equals("NO")) {
                                }
                            } catch (BizException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
    }

    /**
     * 判断字符串是否为空或Null
     */
    private boolean isNoString(String str) {
        // A whitespace-only string counts as present here, so such an image slot would still add a
        // path.
        if (str == null || str.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds every view and sets the starting state: bottom bar LL visible, comment panel RLComment
     * gone, edit text and send button invisible, and empty-comment text gone. vp_emoji is assigned
     * here, before initViewPager runs at the end and uses it.
     */
    private void initView() {
        imgBack = (ImageButton) findViewById(R.id.imgBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvPostTitle = (TextView) findViewById(R.id.tvPostTitle);

        tvName = (TextView) findViewById(R.id.tvName);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvLookNum = (TextView) findViewById(R.id.tvLookNum);
        tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
        tvPraiseNum = (TextView) findViewById(R.id.tvPraiseNum);
        imgPost = (ImageView) findViewById(R.id.imgPost);
        tvContent = (TextView) findViewById(R.id.tvContent);

        LL = (LinearLayout) findViewById(R.id.LL);
        LL.setVisibility(View.VISIBLE);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        llCollection = (LinearLayout) findViewById(R.id.llCollection);
        imgCollection = (ImageView) findViewById(R.id.imgCollection);
        tvCollection = (TextView) findViewById(R.id.tvCollection);
        llPraise = (LinearLayout) findViewById(R.id.llPraise);
        tvPraise = (TextView) findViewById(R.id.tvPraise);
        RLComment = (RelativeLayout) findViewById(R.id.RLComment);
        RLComment.setVisibility(View.GONE);
        imgEmoji = (ImageView) findViewById(R.id.imgEmoji);
        imgEmoji.setImageResource(R.drawable.btn_expression);//初始化
        llComment = (LinearLayout) findViewById(R.id.llComment);
        etComment = (EditText) findViewById(R.id.etComment);
        tvSend = (TextView) findViewById(R.id.tvSend);
        rlComment = (LinearLayout) findViewById(R.id.rlComment);
        etComment.setVisibility(View.INVISIBLE);
        tvSend.setVisibility(View.INVISIBLE);

        listView = (XListView) findViewById(R.id.listView);
        gridView = (MyGridView) findViewById(R.id.gridView);
        imgUser = (XCRoundImageView) findViewById(R.id.imguser);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvPostNum = (TextView) findViewById(R.id.tvPostNum);
        tvReplyNum = (TextView) findViewById(R.id.tvReplyNum);
        tvFriendsNum = (TextView) findViewById(R.id.tvFriendsNum);
        tvHotCommentNum = (TextView) findViewById(R.id.tvHotCommentNum);
        tvNull = (TextView) findViewById(R.id.tvNull);
        tvNull.setVisibility(View.GONE);

        tv_info = (TextView) findViewById(R.id.tv_info);
        llet = (LinearLayout) findViewById(R.id.llet);
        fl_emoji = (FrameLayout) findViewById(R.id.fl_emoji);
        //表情图片等内容
        //表情区域内容的初始化
        vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        //监听后，点击空白处隐藏键盘
        llTemp = (RelativeLayout) findViewById(R.id.llTemp);
        // llTemp is the blank area of the layout; a tap on it closes the comment panel.
        llTemp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideCustomKeyboard();
            }
        });

        //解决ScrollView自动定位
        scrollview.smoothScrollTo(0, 0);


        //初始化表情管理器
        initViewPager();

    }

    /**
     * Declared here but assigned in initView, which must run before initViewPager.
     */
    private ViewPager vp_emoji;
    /**
     * 初始化表情管理器
     */
    @SuppressWarnings("deprecation")
    private void initViewPager() {
        //设置数据
        EmojiVpAdapter mEmojiAdapter =new EmojiVpAdapter(this);
        // The adapter reports each tapped emoji as a string, and the literal "del" marks the
        // delete key.
        vp_emoji.setAdapter(mEmojiAdapter);
        mEmojiAdapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(String emoji) {
                // Delete is sent as a synthetic KEYCODE_DEL key-down, so EditText removes the
                // character before the cursor as a hardware backspace would. Any other string is
                // appended at the end of the text, not at the cursor.
                if ("del".equals(emoji)){
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    etComment.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                } else {
                    etComment.append(emoji);
                }
            }
        });
        //设置指示点，当ViewPager切换时，指示点也要随着变动
        vp_emoji.setCurrentItem(0);
        // Links the indicator dots in ll_point to the pager pages, so the highlighted dot follows
        // page changes.
        mEmojiAdapter.setupWithPagerPoint(vp_emoji,ll_point);
    }
    @Override
    public void onBackPressed() {
        /**
         * 注意：mEmotionKeyboardSwitchHelper一定要在onBackPress()之前首行调用
         * 保证了当物理返回按钮按下时的键盘隐藏
         */
        if(mEmotionKeyboardSwitchHelper.onBackPress()){
            // Reached only when the helper reports it had no emoji or keyboard panel to close;
            // otherwise that first press just closes the panel.
            super.onBackPressed();
        }
    }
    /**
     * Each comment callback calls this first, so the header and footer animations stop even when
     * the result is null.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(GetDate.getdate());
    }

    /**
     * 下拉刷新方法
     */
    @Override
    public void onRefresh() {
        // 延时更新
        mHandelr.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Requests page 1 and, on a non-empty page, replaces the whole list. An empty page
                // shows a toast and keeps the current list. pPage is reset right after sending,
                // before the reply arrives.
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("pPostID", String.valueOf(postID));
                map.put("pPage", String.valueOf(1));
                map.put("pPatientID", Login.szCardName);

                WebServiceUtils.callWebService(WS_URL, "APP_GetPostCommentByPatientID", map,
                        new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        onLoad();
                        if (result != null) {
                            String strresult = result.getProperty("APP_GetPostCommentByPatientIDResult").toString();

                            JsonReader reader = new JsonReader(
                                    new StringReader(strresult));
                            reader.setLenient(true);
                            Gson gson = new Gson();
                            List<PostCommentInfo> list = gson.fromJson(reader,new TypeToken<List<PostCommentInfo>>() {}.getType());
                            if (list.size() > 0) {
                                tv_info.setVisibility(View.GONE);

                                List.clear();
                                List.addAll(list);

                                // 首次加载没有评论时还未创建适配器
                                if (adapter == null) {
                                    adapter = new PostCommentAdapter(PostDetailActivity.this, List);
                                    listView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(PostDetailActivity.this, "已经是最新了", 1000).show();
                            }
                        }
                    }

                });
                pPage = 1;
            }
        }, 1000);
    }

    /**
     * 上拉加载方法
     */
    @Override
    public void onLoadMore() {
        // pPage is incremented before each request, so consecutive pulls ask for pages 2, 3 and so
        // on. A non-empty page is appended, while an empty one shows a toast and shows tvNull only
        // if no comments are listed at all.
        mHandelr.postDelayed(new Runnable() {

            @Override
            public void run() {
                pPage++;
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("pPostID", String.valueOf(postID));
                map.put("pPage", String.valueOf(pPage));
                map.put("pPatientID", Login.szCardName);

                WebServiceUtils.callWebService(WS_URL, "APP_GetPostCommentByPatientID", map,
                        new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        onLoad();
                        if (result != null) {
                            String strresult = result.getProperty("APP_GetPostCommentByPatientIDResult").toString();

                            JsonReader reader = new JsonReader(
                                    new StringReader(strresult));
                            reader.setLenient(true);
                            Gson gson = new Gson();
                            List<PostCommentInfo> list = gson.fromJson(reader,new TypeToken<List<PostCommentInfo>>() {}.getType());
                            if (list.size() > 0) {
                                List.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(PostDetailActivity.this, "已经是到底啦", 1000).show();
                                tvNull.setVisibility(List.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                        }
                    }

                });
            }
        }, 1000);
    }

    /**
     * Each case either changes counters through the server, toggles the comment panel, or builds
     * and sends a new comment.
     */
    @Override
    public void onClick(View v) {
        String strContent;

        switch (v.getId()) {
            case R.id.imgBack:
                // After a like in this session, leaving records the type-2 counter and calls
                // AddIntegral.oneDayMore with the author's ID and "1". The result code then tells
                // SleepCircleFragmentNew to refresh its list.
                if (FavorState == 1) {
                    type = 2;
                    addLookCount();
                    AddIntegral.oneDayMore(patientID,"1");
                }
                setResult(SleepCircleFragmentNew.REQUEST_POST_NEW);//向sleepCircleFragmentNew 帖子主页 传递结果刷新到社区
                finish();
                break;
            case R.id.llCollection:
                // Type is set to 3 before addLookCount reads it. The collection button is disabled
                // later, in CollectPost's callback, once the server answers "OK".
                type = 3;
                addLookCount();//收藏
                //收藏帖子
                CollectPost();
                break;
            case R.id.llComment:
                // Opening the panel swaps the bottom bar LL for the input row and makes the edit
                // text usable. The soft keyboard itself appears only when the field is touched.
                llet.setVisibility(View.VISIBLE);
                LL.setVisibility(View.GONE);
                RLComment.setVisibility(View.VISIBLE);
                //触摸后才显示软键盘
                etComment.setVisibility(View.VISIBLE);
                etComment.setFocusable(true);
                etComment.setEnabled(true);
                etComment.setCursorVisible(true);
                tvSend.setVisibility(View.VISIBLE);
                break;
            case R.id.llPraise:
                // The like count and label change at once, without waiting for the server. For
                // example, "12" becomes 13 on like and back to 12 on unlike. The count text must
                // stay a decimal integer for Integer.valueOf to parse it.
                if (FavorState == 0) {
                    FavorState = 1;
                    APP_InsertAndUpdateFavorPost(FavorState);
                    //插入或更新点赞
                    String strPraiseNum = tvPraiseNum.getText().toString().trim();
                    int iPraiseNum = Integer.valueOf(strPraiseNum) + 1;
                    tvPraiseNum.setText(iPraiseNum+"");
                    tvPraise.setText("已赞");
                    Toast.makeText(this,"点赞+1",1000).show();
                } else if(FavorState == 1) {
                    FavorState = 0;
                    APP_InsertAndUpdateFavorPost(FavorState);
                    //插入或更新点赞
                    String strPraiseNum = tvPraiseNum.getText().toString().trim();
                    int iPraiseNum = Integer.valueOf(strPraiseNum) - 1;
                    tvPraiseNum.setText(iPraiseNum+"");
                    tvPraise.setText("点赞");
                    Toast.makeText(this,"取消点赞",1000).show();
                }
                break;
            case R.id.tvSend:
                // A blank or whitespace-only input sends nothing and just closes the panel.
                strContent = etComment.getText().toString().trim();
                if (strContent.equals("")) {
                    hideCustomKeyboard();
                    return;
                } else {
                    try {//改变留言内容的编码
                        // The text is URL-encoded as UTF-8 before it is put in the JSON, the same
                        // encoding getIntentData reverses for the post body.
                        encodedComment = URLEncoder.encode(strContent, "utf-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    if (strContent.length() > 0) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        //封装集合后，转JSON字符串提交给服务器
                        List<PostCommentInfo> mPostCommentInfoJsonList = new ArrayList<PostCommentInfo>();

                        // The loop body runs once, building a one-element list that
                        // HttpJsonAdapter serialises as a JSON array.
                        for (int i = 0; i < 1; i++) {
                            PostCommentInfo mPostCommentInfo = new PostCommentInfo();
                            mPostCommentInfo.setCommentTime(format.format(new Date()));
                            mPostCommentInfo.setPostID(postID);
                            // The comment ID is the user ID, an underscore and the current epoch
                            // milliseconds, so two comments from one user differ by send time.
                            mPostCommentInfo.setCommentID(Login.szCardName+"_"+ System.currentTimeMillis());
                            mPostCommentInfo.setCommentContent(encodedComment);
                            mPostCommentInfo.setIsHot("");
                            mPostCommentInfo.setPatientID(Login.szCardName);
                            mPostCommentInfoJsonList.add(mPostCommentInfo);

                            try {
                                String jsonString = HttpJsonAdapter.getInstance().toJson(mPostCommentInfoJsonList);
                                Log.e("-----评论---",jsonString);
                                InsertPostComment(jsonString);
                            } catch (BizException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the new like state for this post and user as pState. The displayed count and label
     * were already changed in onClick, and the callback here changes no view.
     */
    private void APP_InsertAndUpdateFavorPost(int FavorState) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pPostID", postID);
        map.put("pFavorerID", Login.szCardName);
        map.put("pState", String.valueOf(FavorState));

        WebServiceUtils.callWebService(WS_URL, "APP_InsertAndUpdateFavorPost", map,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result != null) {
                            String strResult = result.getProperty("APP_InsertAndUpdateFavorPostResult").toString();
                        }
                    }

                });
    }

    /**
     * Collects the post for the current user. "OK" shows the collected icon and disables the
     * button, the same way JudgePostIsCollected does; any other state toasts a failure and keeps
     * the button clickable.
     */
    private void CollectPost() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pPostID", postID);
        map.put("pCollectorID", Login.szCardName);
        Log.e("----strResult---", postID+"---"+patientID);
        WebServiceUtils.callWebService(WS_URL, "APP_CollectPost", map,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result != null) {
                            String strResult = result.getProperty("APP_CollectPostResult").toString();
                            try {
                                PostInfo mPostInfo = HttpJsonAdapter.getInstance().get(strResult,PostInfo.class);
                                String state = mPostInfo.getState();
                                if (state.equals("OK")) {
                                    Toast.makeText(PostDetailActivity.this,"收藏成功",1000).show();
                                    imgCollection.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_fine2x));
                                    tvCollection.setText("已收藏");
                                    llCollection.setFocusable(false);
                                    llCollection.setClickable(false);
                                } else {
                                    Toast.makeText(PostDetailActivity.this,"收藏失败",1000).show();
                                    imgCollection.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_collection));
                                    tvCollection.setText("收藏");
                                    llCollection.setFocusable(true);
                                    llCollection.setClickable(true);
                                }
                            } catch (BizException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
    }

    /**
     * Sends the JSON array built in onClick to APP_InsertPostComment. On "OK" it closes the panel
     * and clears the draft, raises the comment count shown by one, may award daily points, and
     * reloads page 1.
     */
    private void InsertPostComment(String jsonString) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("JsonPostComment", jsonString);

        WebServiceUtils.callWebService(WS_URL, "APP_InsertPostComment", map,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result != null) {
                            String strresult = result.getProperty("APP_InsertPostCommentResult").toString();
                            try {
                                PostCommentInfo mPostCommentInfo = HttpJsonAdapter.getInstance().get(strresult,PostCommentInfo.class);
                                String state = mPostCommentInfo.getState();
                                if (state.equals("OK")) {
                                    etComment.setVisibility(View.GONE);
                                    tvSend.setVisibility(View.GONE);
                                    RLComment.setVisibility(View.GONE);
                                    LL.setVisibility(View.VISIBLE);
                                    etComment.setText("");
                                    fl_emoji.setVisibility(View.GONE);

                                    int commentNum = Integer.valueOf(tvCommentNum.getText().toString().trim()) + 1;
                                    tvCommentNum.setText(commentNum+"");

                                    Toast.makeText(PostDetailActivity.this,"评论成功",1000).show();
                                    //评论增加积分
                                    if (WifiOrIntent()) {
                                        // Points are awarded at most once per calendar day and
                                        // only when a network is connected. The SharedPreferences
                                        // file "addIntegralPost" keeps the last award date as
                                        // yyyy-MM-dd.
                                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                                        String todayTime = df.format(new Date());// new Date()为获取当前系统时间
                                        SharedPreferences add = getSharedPreferences("addIntegralPost", Context.MODE_PRIVATE);
                                        String lastTime = add.getString("date", "0000-00-00");
                                        Log.e("今天时间评论医生",lastTime);
                                        // The default "0000-00-00" never equals a real date, so
                                        // the first comment on a device is awarded. A second
                                        // comment on the same day finds today's date stored and
                                        // skips the award.
                                        if ( ! todayTime.equals(lastTime)) {
                                            AddIntegral.oneDayOne(Login.szCardName,"5");
                                            SharedPreferences.Editor editor = add.edit();
                                            editor.putString("date", todayTime);
                                            editor.commit();
                                        }
                                    }
                                    // Reloads page 1 so the new comment appears with the server's
                                    // data; this also resets pPage to 1.
                                    getCommentData();
                                } else if(state.equals("NO")) {
                                    Toast.makeText(PostDetailActivity.this,"评论失败",1000).show();
                                }
                            } catch (BizException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });

    }

    /**
     * 判断网络是否已连接
     */
    public boolean WifiOrIntent() {
        // Returns true only when the connectivity service exists, an active network exists, and it
        // is both connected and in state CONNECTED. The network can be of any type, and every
        // other case returns false.
        boolean wif = false;
        ConnectivityManager conMan = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan != null) {
            NetworkInfo info = conMan.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()){
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        wif = true;
                    }
                }
            }
        }
        return wif;
    }

    /**
     * 点击任何位置，隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here. ACTION_DOWN hides the soft keyboard
        // and the comment panel and consumes the event, while other actions go to the default
        // handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hideKeyboard();
                hideCustomKeyboard();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The back key finishes the activity directly, after the same like bookkeeping and result code
     * as the back button. Every key, back included, returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(FavorState == 1) {
                type = 2;
                addLookCount();
                AddIntegral.oneDayMore(patientID,"1");
            }

            setResult(SleepCircleFragmentNew.REQUEST_POST_NEW);//向sleepCircleFragmentNew 帖子主页 传递结果刷新到社区
            this.finish();
        }
        return false;
    }

    /**
     * 隐藏自定义键盘
     */
    private boolean hideCustomKeyboard() {
        // The edit text's visibility serves as the panel's open flag. Closing the panel discards
        // the draft text and returns false; it returns true when nothing was open.
        if (etComment.getVisibility() == View.VISIBLE) {
            etComment.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            RLComment.setVisibility(View.GONE);
            LL.setVisibility(View.VISIBLE);
            etComment.setText("");
            fl_emoji.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    /**
     * 隐藏软键盘
     */
    protected void hideKeyboard() {
        // The keyboard is hidden only when the window's soft input mode is not exactly
        // SOFT_INPUT_STATE_HIDDEN, and only when some view has focus to supply a window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus()!=null)
                // 隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * An inner, non-static class so it can read mScreenWidth and WS_HEARD_URL from the activity.
     * Cell size depends on how many images the post has.
     */
    public class GridViewAdapter extends BaseAdapter {

        private List<String> list;
        private LayoutInflater inflater;
        private Context context;

        public GridViewAdapter(List<String> list, Context context) {
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is created on every call, but when a recycled view is passed in it is
            // replaced by the holder stored in that view's tag.
            DetailHolder holder = new DetailHolder();

            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.post_detail_gridview_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (DetailHolder) convertView.getTag();
            }

            // Sizes are in pixels. One image fills the screen width at 320 high, two take half the
            // width at 240, and three or more take a third at 150. For example, a 1080-pixel-wide
            // screen with four images gives 360×150 cells.
            if (list.size() == 1) {
                ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
                layoutParams.width = mScreenWidth;
                layoutParams.height = 320;
                holder.img.setLayoutParams(layoutParams);
            } else if (list.size() == 2) {
                ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
                layoutParams.width = mScreenWidth/2;
                layoutParams.height = 240;
                holder.img.setLayoutParams(layoutParams);
            } else if (list.size() > 3 || list.size() == 3) {
                ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
                layoutParams.width = mScreenWidth/3;
                layoutParams.height = 150;
                holder.img.setLayoutParams(layoutParams);
            }

            // Paths in the list are relative, so each is joined to the host prefix before loading.
            String strimg = WS_HEARD_URL+list.get(position).toString();
            OkUtil.display(holder.img, strimg);

            return convertView;
        }

        /**
         * Caches the cell's ImageView in the view tag so recycled cells skip findViewById.
         */
        public class DetailHolder {
            public ImageView img;
        }
    }
}
