/*
 * Shows one closed consultation: the question text and date from the launching intent, the
 * answering doctor's profile, and the paged chat history for that question. onCreate binds the
 * views, then setData reads the intent's QuestionInfo and stores problemId and doctorId. getData,
 * onRefresh and onLoadMore all send problemId to the chat-message web service. Two fields carry
 * the paging state: chatList and Ppage. Refresh replaces the list with page 1, and load-more
 * appends the next page. Tapping the doctor photo opens the doctor's detail screen, and the
 * comment button opens the comment screen with doctorId.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RatingBar;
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
import calderio.j5.adapter.CloseAdapter;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.listview.XListView;
import calderio.j5.model.ChatRecord;
import calderio.j5.model.DoctorInfo;
import calderio.j5.model.QuestionInfo;
import calderio.j5.myview.XCRoundImageView;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.GetDate;
import calderio.j5.utils.OkUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.utils.WeiboDialogUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Acts as its own click listener for the back and comment buttons, and as the XListView listener
 * for pull-to-refresh and load-more.
 */
public class CloseQuestionActivity extends Activity implements OnClickListener, XListView.IXListViewListener {
    private CloseAdapter adapter;
    private XListView listView;
    private Handler mHandler;
    private PaitentDBhelper dataBase;

    private ScrollView scrollview;
    private Dialog mWeiBoDialog;

    private TextView tvTitle;
    private ImageButton imgBack;
    private TextView tvProblem;     //问题
    private TextView tvShowDate;     //问诊日期
    private XCRoundImageView imgDoctorPhoto;
    private TextView tvDoctorName, tvPost, tvDepartment;
    private RatingBar ratingBar;
    private TextView tv_show_starnum;


    /**
     * Set by setData before getData runs, because every chat request sends it as pQuestionID.
     */
    private String problemId;
    /**
     * Used for the doctor profile request and passed on to the comment screen.
     */
    private String doctorId;

    /**
     * The same list instance is handed to CloseAdapter, so refresh must clear and refill it in
     * place and load-more must append to it; the adapter only needs notifyDataSetChanged to see
     * either change.
     */
    private List<ChatRecord> chatList = new ArrayList<ChatRecord>();
    /**
     * Last page requested; it starts at 1 because getData loads page 1, so the first load-more
     * asks for page 2.
     */
    private int Ppage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_question);
        ActivityCollector.addActivity(this);
        //设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Created on the main thread in onCreate, so the delayed refresh and load-more runnables
        // also run on the main thread.
        mHandler = new Handler();
        // Order matters: initView must fill the view fields before setData writes to them, and
        // setData must set problemId before getData sends it.
        initView();
        // Enables the footer pull, which triggers onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        setData();
        getData();

    }

    private void getData() {
        // The loading dialog stays up until the callback closes it, which happens whether or not a
        // result arrived.
        mWeiBoDialog = WeiboDialogUtils.createLoadingDialog(CloseQuestionActivity.this, "");
        Map<String, String> bizParams = new HashMap<String, String>();
        bizParams.put("pQuestionID", problemId);
        bizParams.put("pPage", "1");
        WebServiceUtils.callWebService("http://api.example:8098/MeetingOnlinePatient.asmx", "APP_GetChatMessage", bizParams,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        // A null result shows nothing and leaves the list empty, but the dialog is
                        // still closed below.
                        if (result == null) {
                        } else {
                            //对获取到的数据转化
                            String strResult = result.getProperty("APP_GetChatMessageResult").toString();
                            // Logs only the response length, not its content.
                            Log.e("----ClosestrResult---", String.valueOf(strResult.length()));
                            // Lenient mode lets Gson accept loosely formed JSON that the strict
                            // parser would reject.
                            JsonReader reader = new JsonReader(new StringReader(strResult));
                            reader.setLenient(true);
                            Gson gson = new Gson();
                            List<ChatRecord> subjectDtoList = gson.fromJson(reader, new TypeToken<List<ChatRecord>>() {
                            }.getType());
                            //开始添加数据
                            if(subjectDtoList != null && subjectDtoList.size()>0){
                                chatList.clear();
                                chatList.addAll(subjectDtoList);

                                // Builds a fresh adapter over chatList; the refresh and load-more
                                // paths reuse it instead of creating another.
                                adapter = new CloseAdapter(chatList, CloseQuestionActivity.this);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                        }
                        WeiboDialogUtils.closeDialog(mWeiBoDialog);
                    }
                });
    }


    private void setData() {
        Intent intent = getIntent();
        // The launching intent must carry a QuestionInfo under "patientInfo"; without it the
        // getters below throw on null.
        QuestionInfo pationtInfo = (QuestionInfo) intent.getSerializableExtra("patientInfo");
        String problem = pationtInfo.getQuestion();   //问题（正文）
        String cardName = pationtInfo.getName();   //姓名
        String sex = pationtInfo.getSex();//性别
        String age = pationtInfo.getBirth();//出生日期
        String askDate = pationtInfo.getStartTime();//问诊日期

        problemId = pationtInfo.getQuestionID();  //问题id

        doctorId = pationtInfo.getDoctorID();  //医生id

       // The question and date are shown at once from the intent, before either web request
       // returns.
       tvProblem.setText(problem);
       tvShowDate.setText(askDate);

        //根据医生id获取到医生的信息
        Map<String, String> bizParams2 = new HashMap<String, String>();
        bizParams2.put("JsonDoctorInfo", doctorId);
         // Runs asynchronously and in parallel with getData's chat request; the two responses may
         // arrive in either order.
         WebServiceUtils.callWebService("http://api.example:8098/MeetingOnlinePatient.asmx", "APP_GetDoctorInfoByGan", bizParams2,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result == null) {
                        } else {
                            //对获取到的数据转化
                            String strResult = result.getProperty("APP_GetDoctorInfoByGanResult").toString();
                            Log.e("----strResult2e---", strResult);
                            JsonReader reader = new JsonReader(new StringReader(strResult));
                            reader.setLenient(true);
                            Gson gson = new Gson();
                            List<DoctorInfo> doctorList = gson.fromJson(reader, new TypeToken<List<DoctorInfo>>() {
                            }.getType());

                            //开始添加数据
                            if(doctorList.size()>0){
                                tvDoctorName.setText(doctorList.get(0).getDoctorName());
                                tvPost.setText(doctorList.get(0).getDoctorLocation()+doctorList.get(0).getDoctorHospital());
                                tvDepartment.setText(doctorList.get(0).getDoctorDepartment());
                                String start=doctorList.get(0).getDoctorStar();
                                // A null or blank star value leaves the rating bar at its default;
                                // otherwise the string is parsed, so "4.5" shows four and a half
                                // stars.
                                if (start != null && !start.trim().isEmpty()) {
                                    ratingBar.setRating(Float.valueOf(start));
                                }
                                // Comment count is wrapped in parentheses, for example 12 becomes
                                // "(12)".
                                tv_show_starnum.setText("(" + doctorList.get(0).getCommentCount() + ")");

                                // The icon file name is appended to the server's head-image
                                // directory path.
                                OkUtil.display(imgDoctorPhoto, "http://api.example:8098//DoctorTempHeadImg//"+doctorList.get(0).getDoctorIcon());

                                // The listener is attached only after the profile arrives, so
                                // tapping the photo earlier does nothing.
                                imgDoctorPhoto.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Copies the first doctor's fields into a new DoctorInfo
                                        // and sends it as a Serializable extra under "doctorInfo".
                                        DoctorInfo doctorInfo = new DoctorInfo();
                                        doctorInfo.setDoctorBrief(doctorList.get(0).getDoctorBrief());
                                        doctorInfo.setDoctorDepartment(doctorList.get(0).getDoctorDepartment());
                                        doctorInfo.setDoctorHospital(doctorList.get(0).getDoctorHospital());
                                        doctorInfo.setDoctorIcon(doctorList.get(0).getDoctorIcon());
                                        doctorInfo.setDoctorID(doctorList.get(0).getDoctorID());
                                        doctorInfo.setDoctorLocation(doctorList.get(0).getDoctorLocation());
                                        doctorInfo.setDoctorName(doctorList.get(0).getDoctorName());
                                        doctorInfo.setDoctorStar(doctorList.get(0).getDoctorStar());
                                        doctorInfo.setDoctorTap(doctorList.get(0).getDoctorTap());
                                        doctorInfo.setCommentCount(doctorList.get(0).getCommentCount());
                                        doctorInfo.setFullStarCount(doctorList.get(0).getFullStarCount());
                                        doctorInfo.setQuestionCount(doctorList.get(0).getQuestionCount());
                                        doctorInfo.setDoctorID(doctorList.get(0).getDoctorID());

                                        Intent intent = new Intent(CloseQuestionActivity.this, DoctorDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("doctorInfo", doctorInfo);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            }

                        }
                    }
                });

    }

    private void initView() {
        imgBack = (ImageButton) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        // The comment button is handled in onClick under R.id.tvComment.
        findViewById(R.id.tvComment).setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("历史问题");

        tvProblem=(TextView)findViewById(R.id.tvProblem);
        tvShowDate=(TextView)findViewById(R.id.tvShowDate);

        imgDoctorPhoto = (XCRoundImageView) findViewById(R.id.imgDoctorPhoto);
        tvDoctorName = (TextView) findViewById(R.id.tvDoctorName);
        tvPost = (TextView) findViewById(R.id.tvPost);
        tvDepartment = (TextView) findViewById(R.id.tvDepartment);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        tv_show_starnum = (TextView) findViewById(R.id.tv_show_starnum);

        listView = (XListView) findViewById(R.id.list);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        // Starts the page scrolled to the top.
        scrollview.smoothScrollTo(0, 0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;

            // doctorId is already set here, because setData fills it synchronously in onCreate;
            // CommentDoctorActivity reads it back as the "doctorId" extra.
            case R.id.tvComment://评论
                Intent intent=new Intent(CloseQuestionActivity.this,CommentDoctorActivity.class);
                intent.putExtra("doctorId",doctorId);
                startActivity(intent);
                break;
        }
    }

    //刷新加载
    private void onLoad() {
        // Stops both the header and footer indicators and stamps the refresh time. Each callback
        // calls it first, so the spinner stops even when the result is null.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(GetDate.getdate());
    }

    @Override
    public void onRefresh() {
        // Waits 1000 ms before sending the request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //重新请求数据
                Map<String, String> bizParams = new HashMap<String, String>();
                bizParams.put("pQuestionID", problemId);
                // Refresh always asks for page 1 and replaces the whole list.
                bizParams.put("pPage", "1");
                WebServiceUtils.callWebService("http://api.example:8098/MeetingOnlinePatient.asmx", "APP_GetChatMessage", bizParams,
                        new WebServiceUtils.WebServiceCallBack() {
                            @Override
                            public void callBack(SoapObject result) {
                                onLoad();
                                if (result == null) {
                                } else {
                                    //对获取到的数据转化
                                    String strResult = result.getProperty("APP_GetChatMessageResult").toString();
                                    Log.e("----ClosestrResult---", String.valueOf(strResult.length()));
                                    JsonReader reader = new JsonReader(new StringReader(strResult));
                                    reader.setLenient(true);
                                    Gson gson = new Gson();
                                    List<ChatRecord> subjectDtoList = gson.fromJson(reader, new TypeToken<List<ChatRecord>>() {
                                    }.getType());
                                    //开始添加数据
                                    if(subjectDtoList != null && subjectDtoList.size()>0){
                                        chatList.clear();
                                        chatList.addAll(subjectDtoList);

                                        // Reuses the adapter that getData created, if there is
                                        // one; otherwise it creates and attaches one here.
                                        if (adapter == null) {
                                            adapter = new CloseAdapter(chatList, CloseQuestionActivity.this);
                                        }
                                        adapter.notifyDataSetChanged();
                                        listView.setAdapter(adapter);
                                    }else{
                                        Toast.makeText(CloseQuestionActivity.this,"已经是最新啦", 1 * 1000).show();
                                    }

                                }
                            }
                        });
                // Runs right after the request is queued, not after the response, so a load-more
                // that follows a refresh asks for page 2.
                Ppage = 1;
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Increments before the request. After the initial load (Ppage 1) this asks for
                // page 2. Ppage keeps growing even when the previous page came back empty.
                Ppage=Ppage+1;
                Map<String, String> bizParams = new HashMap<String, String>();
                bizParams.put("pQuestionID", problemId);
                bizParams.put("pPage", String.valueOf(Ppage));
                WebServiceUtils.callWebService("http://api.example:8098/MeetingOnlinePatient.asmx", "APP_GetChatMessage", bizParams,
                        new WebServiceUtils.WebServiceCallBack() {
                            @Override
                            public void callBack(SoapObject result) {
                                onLoad();
                                if (result == null) {
                                } else {
                                    //对获取到的数据转化
                                    String strResult = result.getProperty("APP_GetChatMessageResult").toString();
                                    Log.e("----ClosestrResult---", String.valueOf(strResult.length()));
                                    JsonReader reader = new JsonReader(new StringReader(strResult));
                                    reader.setLenient(true);
                                    Gson gson = new Gson();
                                    List<ChatRecord> subjectDtoList = gson.fromJson(reader, new TypeToken<List<ChatRecord>>() {
                                    }.getType());
                                    //开始添加数据
                                    if(subjectDtoList != null && subjectDtoList.size()>0){
                                        // Appends without clearing, so earlier pages stay in the
                                        // list.
                                        chatList.addAll(subjectDtoList);

                                        // An adapter is attached here only if none exists yet;
                                        // otherwise notifyDataSetChanged alone refreshes the
                                        // existing one.
                                        if (adapter == null) {
                                            adapter = new CloseAdapter(chatList, CloseQuestionActivity.this);
                                            listView.setAdapter(adapter);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        Toast.makeText(CloseQuestionActivity.this,"已经到底啦", 1 * 1000).show();
                                    }
                                }
                            }
                        });
            }
        }, 1000);

    }

}
