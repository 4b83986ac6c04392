/*
 * Lets the patient rate and comment on one doctor. onCreate binds the views, then getDoctorInfo
 * reads the "doctorId" extra and fetches that doctor's profile to fill the header. A listener
 * caches the user's score from ratingBar2 in ratingbarNum. On submit, the button checks that both
 * text and a score are present, disables itself, serialises one DoctorComment to JSON and uploads
 * it. An "OK"/"成功" reply opens the success screen, may award points once per calendar day, and
 * finishes. A null reply, a "NO" state or a parse error show a toast and re-enable the button.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calderio.j5.R;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.model.DoctorComment;
import calderio.j5.model.DoctorInfo;
import calderio.j5.myview.XCRoundImageView;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.AddIntegral;
import calderio.j5.utils.OkUtil;
import calderio.j5.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 对医生提问评价
 */
public class CommentDoctorActivity extends Activity implements OnClickListener {
    private TextView tvTitle;
    private ImageButton imgBack;
    private XCRoundImageView imgHead;
    private TextView tvDoctorName;
    private TextView tvDoctorPosition;
    private TextView tvStarNum;
    private RatingBar ratingBar1;
    private TextView tvDepartment;
    private TextView tvAssessNoti;
    private RatingBar ratingBar2;
    private EditText etAccess;
    private Button btnSumbitAccess;


    /**
     * Stays 0 until the user touches ratingBar2; a value of 0 blocks submission in onClick.
     */
    private float ratingbarNum;

    /**
     * Taken from the intent and used twice: for the profile lookup and as the comment's doctor ID.
     */
    private String doctorId;
    private String accessContent;

    private TextView tvPatientName;
    private TextView tvPatienPost;
    private TextView tvShowRoom;
    private TextView tvShowStarNum;
    private TextView tvAccessHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_commentdoctor);
        ActivityCollector.addActivity(this);
        //设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // initView must run first because the profile callback writes into the view fields it
        // binds.
        initView();
        getDoctorInfo();
    }

    private void getDoctorInfo() {
        Intent intent = getIntent();
        doctorId = intent.getStringExtra("doctorId");    //然后根据医生id对其他控件加载数据

        Map<String, String> bizParams2 = new HashMap<String, String>();
        bizParams2.put("JsonDoctorInfo", doctorId);
        WebServiceUtils.callWebService("http://api.example:8098/MeetingOnlinePatient.asmx", "APP_GetDoctorInfoByGan", bizParams2,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result == null) {
                            // On a null result the header stays empty, but commenting is still
                            // possible because doctorId comes from the intent.
                            Toast.makeText(getApplicationContext(), "获取医生信息失败", Toast.LENGTH_LONG).show();
                        } else {
                            //对获取到的数据转化
                            String strResult = result.getProperty("APP_GetDoctorInfoByGanResult").toString();
                            JsonReader reader = new JsonReader(new StringReader(strResult));
                            reader.setLenient(true);
                            Gson gson = new Gson();
                            // The reply is parsed leniently as a JSON array of doctors.
                            List<DoctorInfo> doctorList = gson.fromJson(reader, new TypeToken<List<DoctorInfo>>() {
                            }.getType());

                            //开始添加数据

                                if (doctorList.size() > 0) {
                                    tvDoctorName.setText(doctorList.get(0).getDoctorName());  //医生名字

                                    tvDoctorPosition.setText(doctorList.get(0).getDoctorLocation()
                                            + doctorList.get(0).getDoctorHospital());   //职位+单位

                                    tvDepartment.setText(doctorList.get(0).getDoctorDepartment());  //科室

                                    tvStarNum.setText("(" + doctorList.get(0).getCommentCount() + ")");   //评论数量

                                    String docStar = doctorList.get(0).getDoctorStar();  //评分
                                    // Null or blank star text leaves ratingBar1 unchanged;
                                    // otherwise it is parsed as a float.
                                    if (docStar != null && !docStar.trim().isEmpty()) {
                                        ratingBar1.setRating(Float.valueOf(docStar));
                                    }

                                    // Takes the first character of the doctor's name, so 张 becomes
                                    // "请为张医师的回答打分"; this needs a non-empty name.
                                    String judge = doctorList.get(0).getDoctorName().substring(0, 1);
                                    tvAssessNoti.setText("请为" + judge + "医师的回答打分");

                                    OkUtil.display(imgHead, "http://api.example:8098//DoctorTempHeadImg//"+doctorList.get(0).getDoctorIcon());
                                    // Opens DoctorDetailActivity with a copy of the first doctor's
                                    // fields, as the close-question screen does.
                                    imgHead.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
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

                                            Intent intent = new Intent(CommentDoctorActivity.this, DoctorDetailActivity.class);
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

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("评价");

        imgHead = (XCRoundImageView) findViewById(R.id.imgDoctorPhoto);
        tvDoctorName = (TextView) findViewById(R.id.tvDoctorName);
        tvDoctorPosition = (TextView) findViewById(R.id.tvDoctorPosition);
        tvStarNum = (TextView) findViewById(R.id.tvStarNum);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        tvDepartment = (TextView) findViewById(R.id.tvDepartment);
        tvAssessNoti = (TextView) findViewById(R.id.tvAssessNoti);
        ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
        etAccess = (EditText) findViewById(R.id.etAssess);
        btnSumbitAccess = (Button) findViewById(R.id.btnSubmitAs);
        btnSumbitAccess.setOnClickListener(this);

        ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Reads the bar itself rather than the rating argument; both hold the same value.
                // It fires on every change, so clearing the bar to 0 blocks submission again.
                ratingbarNum = ratingBar2.getRating();    //获取用户打分分数
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;

            case R.id.btnSubmitAs:
                // Trimmed, so text that is only spaces counts as empty.
                accessContent = etAccess.getText().toString().trim();  //获取内容
                // Either missing piece shows a toast and sends nothing.
                if (accessContent.equals("") || ratingbarNum == 0) {   //没有内容或没有等级
                    Toast.makeText(getApplicationContext(), "请完成评价操作再提交", Toast.LENGTH_LONG).show();
                } else {
                    //提交
                    btnSumbitAccess.setEnabled(false);
                    // The button was disabled just before this call, so repeated taps cannot send
                    // duplicates while the upload is pending.
                    SumbitAccessEntity();
                }
                break;
        }

    }

    private void SumbitAccessEntity() {
        // Timestamp is local time, formatted as year-month-day hour:minute:second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<DoctorComment> commentList = new ArrayList<>();
        // The loop body runs once, so the upload is a one-element JSON array.
        for (int i = 0; i < 1; i++) {
            DoctorComment comment = new DoctorComment();
            comment.setDoctorID(doctorId);
            comment.setCommentID("comment_" + 2);
            // The patient ID comes from the static Login.szCardName, so it is whatever that field
            // held at submit time.
            comment.setPatientID(Login.szCardName);
            comment.setCommentTime(sdf.format(new Date()));
            comment.setCommentContent(accessContent);
            // The float score is cast to int, which truncates: 3.5 stars is sent as "3".
            comment.setCommentStar((int) ratingbarNum + "");
            commentList.add(comment);
        }
        String accessStr = "";
        try {
            // If serialisation throws, no request is sent and the button is re-enabled without a
            // toast.
            accessStr = HttpJsonAdapter.getInstance().toJson(commentList);
            SumbitAccess(accessStr);
        } catch (BizException e) {
            e.printStackTrace();
            btnSumbitAccess.setEnabled(true);
        }
    }

    private void SumbitAccess(String accessJson) {  //调用接口上传评价
        Map<String, String> bizParams = new HashMap<String, String>();
        // The comment JSON goes under the JsonCommentInfo parameter of APP_UploadComment.
        bizParams.put("JsonCommentInfo", accessJson);
        WebServiceUtils.callWebService("http://api.example:8098/MeetingOnlinePatient.asmx", "APP_UploadComment", bizParams,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result == null) {
                            submitFailed();
                        } else {
                            //对获取到的数据转化
                            String strResult=result.getProperty("APP_UploadCommentResult").toString();
                            //对获取的json解析处理
                            DoctorComment re = null;
                            try {
                                // The reply is read as a DoctorComment, whose state and
                                // description carry the outcome.
                                re = HttpJsonAdapter.getInstance().get(strResult, DoctorComment.class);
                                // Only state "OK" with description "成功" counts as success. "OK"
                                // with any other description leaves the screen as it is, with the
                                // button still disabled.
                                if(re.getState().equals("OK")){
                                    if(re.getDescription().equals("成功")){
                                        Intent intent=new Intent(CommentDoctorActivity.this,CommentSuccessActivity.class);
                                        startActivity(intent);

                                        //增加积分，每天一次
                                        if(WifiOrIntent()){
                                            SimpleDateFormat sim=new SimpleDateFormat("yyyy-MM-dd");
                                            String sdate=sim.format(new Date());
                                            SharedPreferences sharedPreferences=getSharedPreferences("addIntegralDoctor", Context.MODE_PRIVATE);
                                            // The default "0000-00-00" never matches a formatted
                                            // date, so the first successful comment on a device
                                            // always qualifies.
                                            String date=sharedPreferences.getString("date","0000-00-00");
                                            Log.e("今天时间评论医生",date);
                                            // The stored date equals today's only after a comment
                                            // has already earned points today, so at most one
                                            // award of 5 is made per calendar day.
                                            if(!sdate.equals(date)){
                                                AddIntegral.oneDayOne(Login.szCardName,"5");

                                                SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
                                                editor.putString("date", sdate);
                                                // commit writes the date synchronously before the
                                                // screen finishes.
                                                editor.commit();// 提交修改
                                            }
                                        }

                                        // Finishes after starting the success screen, so pressing
                                        // back from there skips this form.
                                        finish();
                                    }
                                }else if(re.getState().equals("NO")){
                                    if(re.getDescription().equals("失败")){
                                    }
                                    submitFailed();
                                }

                            } catch (BizException e) {
                                e.printStackTrace();
                                submitFailed();
                            }
                        }
                    }
                });
    }

    /** The upload failed: says so and lets the comment be sent again. */
    private void submitFailed() {
        Toast.makeText(getApplicationContext(), "评价提交失败，请稍后重试", Toast.LENGTH_LONG).show();
        // Re-enabling lets the user retry; the typed text and rating are kept.
        btnSumbitAccess.setEnabled(true);
    }

    //判断是否具有网络连接
    public boolean WifiOrIntent() {
        //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false if the connectivity service is unavailable.
        if (connectivity != null) {
            //获取网络连接管理的对象
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // There must be an active network, and it must report as connected.
            if (info != null && info.isConnected()) {
                //判断当前网络是否已经连接
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
