/*
 * Runs a seven-question anxiety self-assessment inside one activity by swapping whole layouts with
 * setContentView: an intro page, one page per question, then a result page. On each question page,
 * four option buttons share a listener that stores a 0–3 score in that question's F_answer field.
 * The next button posts a delayed handler message that opens the following question, and advice
 * lines are added to or removed from dataList as the user moves forward and back. After the
 * seventh answer, F_Result sums the scores and shows a severity band with advice. It also saves or
 * updates a local record for the day, uploads the answers as JSON to a web service and builds a
 * share board that sends a snapshot of the result page.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import calderio.j5.R;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.json.PSQIJson;
import calderio.j5.model.SleepInfo;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.L;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.view.MyListview;

import org.ksoap2.serialization.SoapObject;

/**
 * All answers, advice and result state live in fields of this one instance and outlive the layout
 * swaps, which is what lets a revisited question show its earlier choice. savedInstanceState is
 * never read, so a recreated activity starts again at the intro page.
 */
public class ActivityGAD extends Activity {

    /**
     * Holds the sum of the seven answers; it is set only in F_Result and stays -1 until then.
     */
    int F_score = -1;
    String F_date;
    String strCurrentAnswer = "";
    String freqAdvice = "";
    String timeAdvice = "";
    String strengthAdvice = "";
    /**
     * Holds the answers joined with '*' in question order. For example, scores 1,2,0,3,1,1,2 give
     * "1*2*0*3*1*1*2", which is uploaded as AnswerRemain.
     */
    private String strAnswerResult = "";// 存储得分的
    /**
     * Holds the severity label chosen in F_Result; it is shown on screen, stored in the local
     * record and uploaded.
     */
    String resultSleep;
    String resultSleepForDatabase;
    /**
     * Holds the completion time formatted by getSysTime as yyyy-MM-dd HH:mm; only the part before
     * the space is used for the daily database lookup.
     */
    String date;
    /**
     * Only index 3 is read in this class; it tags the local record and the lookup with this
     * scale's category.
     */
    String[] sortsPatient = {"补充", "匹兹堡睡眠指数（PSQI）", "抑郁自评（PHQ-9）", "焦虑自评(GAD-7)"};//为了对应关系,给上
    private PaitentDBhelper dataBase;
    private SharedPreferences shareExamination;
    LinearLayout llAskDoctr, llErWeiMa;

    /**
     * 第一题到第七题的结果
     */
    int F_answer1 = -1;
    /**
     * For every F_answer field, -1 means unanswered: that question's next button refuses to move
     * on and no option is re-highlighted. A listener click replaces it with 0–3.
     */
    int F_answer2 = -1;
    int F_answer3 = -1;
    int F_answer4 = -1;
    int F_answer5 = -1;
    int F_answer6 = -1;
    int F_answer7 = -1;

    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    /**
     * Each adviceN is queued in dataList only when question N is left with the highest option
     * (score 3). Question 2 has no advice string.
     */
    private String advice1 = "    控制好自己的心态，保持在一种较稳定的情绪状态，就可以很好的避免焦虑持续下去。";  //1
    private String advice3 = "    多活动活动身体，可使心情得到放松。养成良好的生活习惯，早睡早起，保持身心愉快，适当的多吃糖类，多吃含钙食物，补充维生素B。";  //3
    private String advice4 = "    首先要控制好自己的心态，保持在一种较稳定的情绪状态，就可以很好的避免焦虑持续下去。其次转移注意力和放松。通过跑步、聊天、逛街等活动放松自己的情绪，面对难题，可以先转移自己的注意，等到放松时再继续，就可以避免焦虑。"; //4
    /**
     * Holds the same text as advice3, so when both questions 3 and 5 score 3, the de-duplication
     * in fillAdapter leaves one row for them.
     */
    private String advice5 = "    多活动活动身体，可使心情得到放松。养成良好的生活习惯，早睡早起，保持身心愉快，适当的多吃糖类，多吃含钙食物，补充维生素B。";  //5
    private String advice6 = "    转移注意力和放松心情。通过跑步、聊天、逛街等活动放松自己的情绪，面对难题，可以先转移自己的注意，等到放松时再继续。"; //6
    private String advice7 = "    平时多喝点百合粥和莲子粥，可以滋阴安神.平时多参加集体活动,舒畅心情.多喝点玫瑰花茶,疏肝解郁.多参加户外运动。";  //7
    /**
     * Advice is queued on each forward step. Going back from question N+1 removes adviceN if it
     * was queued, so passing a question twice does not leave two copies of its advice.
     */
    private ArrayList<String> dataList = new ArrayList<String>();
    private SimpleAdapter adapter = null;
    /**
     * Rows for the SimpleAdapter, each a map with keys "id" and "advice"; fillAdapter appends to
     * it.
     */
    List<Map<String, Object>> dataResult = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before any setContentView, and goToFirst below performs
        // the first one, so this call has to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        // The translucent status bar flag is applied only on API level 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        strCurrentAnswer = getResources().getString(R.string.toast_for_answer_current);
        dataBase = new PaitentDBhelper(ActivityGAD.this);
        // The preferences file name is built from Login.szCardName, the same value used as the
        // card name in the local record and as the patient ID in the upload.
        shareExamination = getSharedPreferences("examination" + Login.szCardName, MODE_PRIVATE);
        goToFirst();
        ActivityCollector.addActivity(this);
    }

    /**
     * Every setContentView replaces the whole view tree, so each screen calls this again to bind
     * the back button and title on its new layout. Back finishes the activity, and all answers
     * held in fields go with it.
     */
    private void backMethod() {

        // 返回上一级页面
        View btnBack = findViewById(R.id.imgBack);
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityGAD.this.finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("焦虑自评");
    }

    /**
     * 量表首页
     */
    private void goToFirst() {
        // The intro reuses the activity_psqi layout and fills its texts and image with this
        // scale's content.
        setContentView(R.layout.activity_psqi);
        ImageView ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        TextView tvInstoduce = (TextView) findViewById(R.id.tvIntroduce);
        TextView tv2 = (TextView) findViewById(R.id.tv2);
        TextView tv3 = (TextView) findViewById(R.id.tv3);
        tvInstoduce
                .setText("焦虑自评（Generalised Anxiety Disorder - 7）是一种分析患者主观症状的临床工具，可用于广泛性" +
                        "焦虑的筛查及症状严重度的评估。适用于具有焦虑症状的成年人。");
        tv2.setText("该量表是评定心身健康的工具，完成该量表，您将：");
        tv3.setText("1.    评估得知自己症状的严重度；"
                + "\n2.    评判自己的睡眠质量是否受焦虑所干扰；"
                + "\n3.    和医生交流时提供数据支撑；");
        ivPhoto.setBackgroundResource(R.drawable.gauge_home_gad7);
        backMethod();

        Button btnStart = (Button) findViewById(R.id.btnStartPSI);
        btnStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                F_Question1();
            }
        });
    }

    /**
     * Every question screen follows the same pattern: bind four option buttons to listeners
     * carrying the question number, re-highlight any stored answer, wire previous to the earlier
     * screen, and advance on next only once an answer exists.
     */
    private void F_Question1() {
        setContentView(R.layout.f_question_1);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        btnRadioA.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 1));
        btnRadioB.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 1));
        btnRadioC.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 1));
        btnRadioD.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 1));
        Button previousQuestion = (Button) findViewById(R.id.previous);
        previousQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no earlier question, so previous only shows a toast here.
                Toast.makeText(ActivityGAD.this, "当前已经是 第一题", Toast.LENGTH_LONG).show();
            }
        });
        // Restores the highlight of the stored option when the user returns to this screen; the -1
        // (unanswered) case is skipped.
        if (F_answer1 > -1)
            goBackPreviousBySix(F_answer1, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        Button nextQuestion = (Button) findViewById(R.id.next);
        nextQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (F_answer1 != -1) {
                    // Queues this question's advice just before leaving. The matching removal sits
                    // in question 2's previous button.
                    if (F_answer1 == 3)
                        dataList.add(advice1);
                    // what 17 tells the handler to open a question and arg1 names which one. Here
                    // the handler calls F_Question2 after 100 ms instead of the layout being
                    // replaced inside this click.
                    Message msg = new Message();
                    msg.arg1 = 2;
                    msg.what = 17;
                    handler.sendMessageDelayed(msg, 100);
                } else
                    Toast.makeText(ActivityGAD.this, R.string.toast_for_answer_current, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void F_Question2() {
        setContentView(R.layout.f_question_2);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        btnRadioA.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 2));
        btnRadioB.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 2));
        btnRadioC.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 2));
        btnRadioD.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 2));
        if (F_answer2 > -1)
            goBackPreviousBySix(F_answer2, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        Button previousQuestion = (Button) findViewById(R.id.previous);
        previousQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // F_Question1 does not touch dataList, so redrawing before removing is harmless.
                // The check reads F_answer1, which can only change on question 1's own screen, so
                // it matches what was checked when advice1 was queued.
                F_Question1();
                if (F_answer1 == 3)
                    dataList.remove(advice1);
            }
        });
        Button nextQuestion = (Button) findViewById(R.id.next);
        nextQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Question 2 has no advice, so only the move to question 3 is posted.
                if (F_answer2 != -1) {
                    Message msg = new Message();
                    msg.arg1 = 3;
                    msg.what = 17;
                    handler.sendMessageDelayed(msg, 100);
                } else
                    Toast.makeText(ActivityGAD.this, R.string.toast_for_answer_current, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void F_Question3() {
        setContentView(R.layout.f_question_3);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        btnRadioA.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 3));
        btnRadioB.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 3));
        btnRadioC.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 3));
        btnRadioD.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 3));
        if (F_answer3 > -1)
            goBackPreviousBySix(F_answer3, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        Button previousQuestion = (Button) findViewById(R.id.previous);
        previousQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Question 2 queues nothing on leaving, so nothing is removed on the way back to
                // it.
                F_Question2();
            }
        });
        Button nextQuestion = (Button) findViewById(R.id.next);
        nextQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queues advice3 only for the top option; question 4's previous button undoes it.
                if (F_answer3 != -1) {
                    if (F_answer3 == 3)
                        dataList.add(advice3);
                    Message msg = new Message();
                    msg.arg1 = 4;
                    msg.what = 17;
                    handler.sendMessageDelayed(msg, 100);
                } else
                    Toast.makeText(ActivityGAD.this, R.string.toast_for_answer_current, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void F_Question4() {
        setContentView(R.layout.f_question_4);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);

        btnRadioA.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 4));
        btnRadioB.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 4));
        btnRadioC.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 4));
        btnRadioD.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 4));
        if (F_answer4 > -1)
            goBackPreviousBySix(F_answer4, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        Button previousQuestion = (Button) findViewById(R.id.previous);
        previousQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the advice3 queued when question 3 was left with score 3. At this point
                // advice5 cannot be queued yet, so no equal copy exists.
                if (F_answer3 == 3)
                    dataList.remove(advice3);
                F_Question3();
            }
        });
        Button nextQuestion = (Button) findViewById(R.id.next);
        nextQuestion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (F_answer4 != -1) {
                    // Queues advice4 for the top option; question 5's previous button undoes it.
                    if (F_answer4 == 3)
                        dataList.add(advice4);
                    Message msg = new Message();
                    msg.arg1 = 5;
                    msg.what = 17;
                    handler.sendMessageDelayed(msg, 100);
                } else
                    Toast.makeText(ActivityGAD.this, R.string.toast_for_answer_current, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void F_Question5() {
        setContentView(R.layout.f_question_5);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        btnRadioA.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 5));
        btnRadioB.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 5));
        btnRadioC.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 5));
        btnRadioD.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 5));
        if (F_answer5 > -1)
            goBackPreviousBySix(F_answer5, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        Button previousQuestion = (Button) findViewById(R.id.previous);
        previousQuestion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Undoes the advice4 queued when question 4 was left with score 3.
                if (F_answer4 == 3)
                    dataList.remove(advice4);
                F_Question4();
            }
        });
        Button nextQuestion = (Button) findViewById(R.id.next);
        nextQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (F_answer5 != -1) {
                    // Queues advice5, whose text equals advice3, for the top option.
                    if (F_answer5 == 3)
                        dataList.add(advice5);
                    Message msg = new Message();
                    msg.arg1 = 6;
                    msg.what = 17;
                    handler.sendMessageDelayed(msg, 100);
                } else
                    Toast.makeText(ActivityGAD.this, R.string.toast_for_answer_current, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void F_Question6() {
        setContentView(R.layout.f_question_6);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        btnRadioA.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 6));
        btnRadioB.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 6));
        btnRadioC.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 6));
        btnRadioD.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 6));
        if (F_answer6 > -1)
            goBackPreviousBySix(F_answer6, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        Button previousQuestion = (Button) findViewById(R.id.previous);
        previousQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ArrayList.remove deletes the first equal element. When question 3 also scored 3,
                // that is the copy queued for question 3, but the same text stays in the list
                // either way.
                if (F_answer5 == 3)
                    dataList.remove(advice5);
                F_Question5();
            }
        });
        Button nextQuestion = (Button) findViewById(R.id.next);
        nextQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (F_answer6 != -1) {
                    // Queues advice6 for the top option; question 7's previous button undoes it.
                    if (F_answer6 == 3)
                        dataList.add(advice6);
                    Message msg = new Message();
                    msg.arg1 = 7;
                    msg.what = 17;
                    handler.sendMessageDelayed(msg, 100);
                } else
                    Toast.makeText(ActivityGAD.this, R.string.toast_for_answer_current, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void F_Question7() {
        setContentView(R.layout.f_question_7);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        btnRadioA.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 7));
        btnRadioB.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 7));
        btnRadioC.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 7));
        btnRadioD.setOnClickListener(new GAD_7_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 7));
        if (F_answer7 > -1)
            goBackPreviousBySix(F_answer7, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        Button previousQuestion = (Button) findViewById(R.id.previous);
        previousQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the advice6 queued when question 6 was left with score 3.
                if (F_answer6 == 3)
                    dataList.remove(advice6);
                F_Question6();
            }
        });
        Button nextQuestion = (Button) findViewById(R.id.next);
        nextQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last question calls F_Result directly rather than posting a handler message,
                // after queuing advice7 for the top option.
                if (F_answer7 != -1) {
                    if (F_answer7 == 3)
                        dataList.add(advice7);
                    F_Result();
                } else
                    Toast.makeText(ActivityGAD.this, R.string.toast_for_answer_current, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One instance is created per option button, and each holds all four buttons of the current
     * screen plus the question number. The clicked view's id decides which option was picked.
     */
    private class GAD_7_QuestionListener implements OnClickListener {
        Button btnRadioA;
        Button btnRadioB;
        Button btnRadioC;
        Button btnRadioD;
        int num;

        public GAD_7_QuestionListener(Button btnRadioA, Button btnRadioB, Button btnRadioC, Button btnRadioD, int num) {
            this.btnRadioA = btnRadioA;
            this.btnRadioB = btnRadioB;
            this.btnRadioC = btnRadioC;
            this.btnRadioD = btnRadioD;
            this.num = num;
        }

        @Override
        public void onClick(View arg0) {
            // Options A to D map to scores 0 to 3. For example, tapping C on question 4 stores
            // F_answer4 = 2, marks C selected with white text and greys the other three.
            switch (arg0.getId()) {
                case R.id.btnRadioA:
                    btnRadioA.setSelected(true);
                    btnRadioB.setSelected(false);
                    btnRadioC.setSelected(false);
                    btnRadioD.setSelected(false);
                    setScoreByNum(num, 0);
                    btnRadioA.setTextColor(getResources().getColor(R.color.white));
                    btnRadioB.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioC.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioD.setTextColor(getResources().getColor(R.color.light_back));
                    break;
                case R.id.btnRadioB:
                    btnRadioA.setSelected(false);
                    btnRadioB.setSelected(true);
                    btnRadioC.setSelected(false);
                    btnRadioD.setSelected(false);
                    setScoreByNum(num, 1);
                    btnRadioA.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioB.setTextColor(getResources().getColor(R.color.white));
                    btnRadioC.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioD.setTextColor(getResources().getColor(R.color.light_back));
                    break;
                case R.id.btnRadioC:
                    btnRadioA.setSelected(false);
                    btnRadioB.setSelected(false);
                    btnRadioC.setSelected(true);
                    btnRadioD.setSelected(false);
                    setScoreByNum(num, 2);
                    btnRadioA.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioB.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioC.setTextColor(getResources().getColor(R.color.white));
                    btnRadioD.setTextColor(getResources().getColor(R.color.light_back));
                    break;
                case R.id.btnRadioD:
                    btnRadioA.setSelected(false);
                    btnRadioB.setSelected(false);
                    btnRadioC.setSelected(false);
                    btnRadioD.setSelected(true);
                    setScoreByNum(num, 3);
                    btnRadioA.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioB.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioC.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioD.setTextColor(getResources().getColor(R.color.white));
                    break;
                // A view with any other id changes neither the score nor the highlight.
                default:
                    break;
            }
        }
    }

    /**
     * 题号根据Num
     **/

    private void setScoreByNum(int num, int score) {
        // Routes a score into the F_answer field for question num 1–7; any other num changes
        // nothing.
        switch (num) {
            case 1:
                F_answer1 = score;
                break;
            case 2:
                F_answer2 = score;
                break;
            case 3:
                F_answer3 = score;
                break;
            case 4:
                F_answer4 = score;
                break;
            case 5:
                F_answer5 = score;
                break;
            case 6:
                F_answer6 = score;
                break;
            case 7:
                F_answer7 = score;
                break;
            default:
                break;
        }
    }

    /**
     * Applies the same selected states and text colours a click on option index answer would (0 =
     * A through 3 = D), without touching any score. A value outside 0–3 leaves the buttons as the
     * layout drew them.
     */
    private void goBackPreviousBySix(int answer, Button btnRadioA, Button btnRadioB, Button btnRadioC,
                                     Button btnRadioD) {
        switch (answer) {
            case 0:
                btnRadioA.setSelected(true);
                btnRadioB.setSelected(false);
                btnRadioC.setSelected(false);
                btnRadioD.setSelected(false);
                btnRadioA.setTextColor(getResources().getColor(R.color.white));
                btnRadioB.setTextColor(getResources().getColor(R.color.light_back));
                btnRadioC.setTextColor(getResources().getColor(R.color.light_back));
                btnRadioD.setTextColor(getResources().getColor(R.color.light_back));
                break;
            case 1:
                btnRadioB.setSelected(true);
                btnRadioA.setSelected(false);
                btnRadioC.setSelected(false);
                btnRadioD.setSelected(false);
                btnRadioB.setTextColor(getResources().getColor(R.color.white));
                btnRadioA.setTextColor(getResources().getColor(R.color.light_back));
                btnRadioC.setTextColor(getResources().getColor(R.color.light_back));
                btnRadioD.setTextColor(getResources().getColor(R.color.light_back));
                break;
            case 2:
                btnRadioA.setSelected(false);
                btnRadioB.setSelected(false);
                btnRadioC.setSelected(true);
                btnRadioD.setSelected(false);
                btnRadioC.setTextColor(getResources().getColor(R.color.white));
                btnRadioB.setTextColor(getResources().getColor(R.color.light_back));
                btnRadioA.setTextColor(getResources().getColor(R.color.light_back));
                btnRadioD.setTextColor(getResources().getColor(R.color.light_back));
                break;
            case 3:
                btnRadioA.setSelected(false);
                btnRadioB.setSelected(false);
                btnRadioC.setSelected(false);
                btnRadioD.setSelected(true);
                btnRadioD.setTextColor(getResources().getColor(R.color.white));
                btnRadioB.setTextColor(getResources().getColor(R.color.light_back));
                btnRadioA.setTextColor(getResources().getColor(R.color.light_back));
                btnRadioC.setTextColor(getResources().getColor(R.color.light_back));
                break;
        }
    }

    /**
     * 计算分数
     **/
    private void F_Result() {
        // Each answer is 0–3, and this is reached only after every next button has checked its
        // answer, so the sum lies in 0–21. For example, 1,2,0,3,1,1,2 gives 10.
        F_score = F_answer1 + F_answer2 + F_answer3 + F_answer4 + F_answer5 + F_answer6 + F_answer7;
        strAnswerResult = F_answer1 + "*" + F_answer2 + "*" + F_answer3 + "*" + F_answer4 + "*" + F_answer5 + "*" + F_answer6 + "*" + F_answer7;
        // Looked up right after setContentView, so llAskDoctr and llErWeiMa refer to this result
        // layout, which the share callbacks later toggle.
        setContentView(R.layout.f_result);
        llAskDoctr = (LinearLayout) findViewById(R.id.llAskDoctor);
        llErWeiMa = (LinearLayout) findViewById(R.id.llErWeiMa);
        final ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);
        backMethod();

        //分享
        View imgThirdShare = findViewById(R.id.imgThirdShare);
        // Opens the share board that is built at the end of this method, and shows llErWeiMa in
        // place of the ask-doctor area. Every CustomShareListener outcome swaps them back.
        imgThirdShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareAction.open();
                llAskDoctr.setVisibility(View.GONE);
                llErWeiMa.setVisibility(View.VISIBLE);
            }
        });

        Button btnAskDoctor = (Button) findViewById(R.id.btnAskDoctor);
        btnAskDoctor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ActivityGAD.this, "跳转到问医生", Toast.LENGTH_SHORT).show();
                // Starts MyProblemActivity without finishing this one, so the result page stays on
                // the back stack.
                startActivity(new Intent(ActivityGAD.this, MyProblemActivity.class));
            }
        });
        // date must be set here, before createCureEntity below reads it for the upload and before
        // the database lookup splits it.
        date = getSysTime(System.currentTimeMillis());
        TextView tvFinishTime = (TextView) findViewById(R.id.tvFinishTime);
        TextView tvScore = (TextView) findViewById(R.id.tvScore);
        TextView tvLevel = (TextView) findViewById(R.id.tv_22);
        TextView tiaojian = (TextView) findViewById(R.id.tv_33);
        tvFinishTime.setText(date);
        tvScore.setText(F_score + "");
        // The bands are 0–4, 5–9, 10–14 and 15–21; the top two also show a see-a-doctor note. With
        // a score of 10, the third branch runs. Because the score is always 0–21, one branch
        // always sets resultSleep.
        if (F_score >= 0 && F_score <= 4) {
            resultSleep = "没有焦虑";
            tiaojian.setText("");
        } else if (F_score >= 5 && F_score <= 9) {
            resultSleep = "轻度焦虑";
            tiaojian.setText("");
        } else if (F_score >= 10 && F_score <= 14) {
            resultSleep = "中度焦虑";
            tiaojian.setText("建议引起关注并及时就医");
        } else if (F_score >= 15 && F_score <= 21) {
            resultSleep = "重度焦虑";
            tiaojian.setText("建议引起关注并及时就医");
        }
        tvLevel.setText(resultSleep);
        // Frequency and strength are left empty for this scale, and both date and time take the
        // full completion timestamp.
        SleepInfo sleepInfo = new SleepInfo();
        sleepInfo.setAccessSort(sortsPatient[3]);
        sleepInfo.setCardName(Login.szCardName);
        sleepInfo.setScore(F_score);
        sleepInfo.setDate(date);
        sleepInfo.setFreq("");
        sleepInfo.setSleepQuality(resultSleep);
        sleepInfo.setStrength("");
        sleepInfo.setTime(date);
        // The lookup uses only the yyyy-MM-dd part of date plus the card name and category. A hit
        // updates that day's record instead of saving another.
        boolean isSleepInfoExists = dataBase.findSleepnfoDoctor(date.split(" ")[0], Login.szCardName, sortsPatient[3]);
        if (isSleepInfoExists == false) {
            dataBase.saveSleepInfo(sleepInfo);
            Log.e("date==11111==", date);
        } else {
            Log.e("date==22222==", date);
            // Calendar.MONTH counts from 0, hence the +1. The parts are not zero-padded, so a day
            // in March passes month "3".
            Calendar cal = Calendar.getInstance();
            String mYear = "" + cal.get(Calendar.YEAR);
            String mMonth = "" + (cal.get(Calendar.MONTH) + 1);
            String mDay = "" + cal.get(Calendar.DAY_OF_MONTH);
            dataBase.updateSleepInfo(sleepInfo, mYear, mMonth, mDay, sortsPatient[3]);
        }
        // Runs after resultSleep and date are set, since both go into the upload.
        createCureEntity();
        MyListview dataListView = (MyListview) findViewById(R.id.list_result);
        LinearLayout llAdvice = (LinearLayout) findViewById(R.id.llAdvice);
        // The advice panel is shown only when at least one question ended with score 3; otherwise
        // it keeps the visibility set in the layout.
        if (dataList.size() > 0) {
            llAdvice.setVisibility(View.VISIBLE);
            fillAdapter();
            dataListView.setAdapter(adapter);
        }

        //分享
        mShareListener = new CustomShareListener(this);
        // Builds the board of targets. Picking one calls onclick below, which captures the result
        // page at that moment rather than when the page was first drawn.
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE
                , SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.MORE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The snapshot is wrapped as an image and shared to the chosen platform, with
                // mShareListener receiving the outcome.
                Bitmap bitmap = getBitmapByView(scrollview);
                UMImage image = new UMImage(ActivityGAD.this, bitmap);
                new ShareAction(ActivityGAD.this).withMedia(image).setPlatform(share_media).
                        setCallback(ActivityGAD.this.mShareListener).share();
            }
        });

    }

    /**
     * 得到当前时间的函数
     */
    private String getSysTime(Long time) {

        // Uses a new formatter per call in the default locale and time zone. The single space
        // between date and time is what F_Result splits on.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        String timeStr = formatter.format(new Date(time));
        return timeStr;
    }


    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so
     * messages run on the main looper where layouts may be replaced. Only what 17 is acted on.
     */
    android.os.Handler handler = new android.os.Handler() {

        public void handleMessage(android.os.Message msg) {
            if (msg.what == 17) {
                F_Question(msg.arg1);
            }
        }

        ;
    };

    /**
     * 调用题目
     */
    private void F_Question(int msg) {
        // Numbers 2–7 open that question; anything else is ignored. Question 1 is reached from the
        // intro or previous buttons, and question 7's next goes straight to F_Result.
        switch (msg) {
            case 2:
                F_Question2();
                break;
            case 3:
                F_Question3();
                break;
            case 4:
                F_Question4();
                break;
            case 5:
                F_Question5();
                break;
            case 6:
                F_Question6();
                break;
            case 7:
                F_Question7();
                break;
        }
    }

    /**
     * The loop builds exactly one entry. The answers travel as the '*' string in AnswerRemain
     * while Answer1–4 stay empty, along with type "3", the score and the severity label.
     */
    private void createCureEntity() {// 创建上传的json数据
        List<PSQIJson> psqiList = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            PSQIJson psqiJson = new PSQIJson();
            psqiJson.setPatientID(Login.szCardName);
            psqiJson.setRecordDate(date);
            psqiJson.setAnswer1("");
            psqiJson.setAnswer2("");
            psqiJson.setAnswer3("");
            psqiJson.setAnswer4("");
            psqiJson.setAnswerRemain(strAnswerResult);
            psqiJson.setScore(F_score + "");
            psqiJson.setResult(resultSleep);
            psqiJson.setType("3");
            psqiList.add(psqiJson);
        }
        // If serialisation throws BizException, the stack trace is printed and no upload is made.
        try {
            String psqiListJson = HttpJsonAdapter.getInstance().toJson(psqiList);
            L.e(psqiListJson);
            saveCureData(psqiListJson);
        } catch (BizException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the JSON array as the single JsonPSQI parameter to APP_UploadPSQI. The callback only
     * logs APP_UploadPSQIResult, and a null result is skipped, so nothing on screen reflects the
     * upload.
     */
    private void saveCureData(String psqiListJson) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("JsonPSQI", psqiListJson);// 根据要求的参数数目决定有几个参数
        WebServiceUtils.callWebService("http://api.example:8098/MeetingOnlinePatient.asmx",
                "APP_UploadPSQI", paramMap,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        // 调用成功后处理回调结果
                        if (result != null) {
                            L.e(result.getProperty("APP_UploadPSQIResult").toString());
                        }
                    }
                });
    }

    private void fillAdapter() {
        // De-duplicates before numbering so the row numbers run without gaps. For example, queued
        // [advice1, advice3, advice5] holds two equal texts and becomes two rows labelled "1." and
        // "2.".
        removeDuplicateWithOrder(dataList);
        for (int i = 0; i < dataList.size(); i++) {

            String id = (i + 1) + ".";
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", id);
            map.put("advice", dataList.get(i));
            /**
             * 存入到数据单元中
             */
            dataResult.add(map);
        }

        // The keys "id" and "advice" fill tv_name and tv_age in each simple_adapter_items row, in
        // that order.
        adapter = new SimpleAdapter(ActivityGAD.this, dataResult, R.layout.simple_adapter_items, // 此布局文件用来显示每个数据单元
                new String[]{"id", "advice"}, // 是与数据单元相对应的map键名。
                new int[]{R.id.tv_name, R.id.tv_age}); // 对应的控件id。
    }

    // 删除ArrayList中重复元素，保持顺序
    private void removeDuplicateWithOrder(ArrayList<?> arlList) {
        // HashSet.add returns false for an element already seen, so only first occurrences reach
        // newList and their order is kept. The passed list is then rewritten in place, which is
        // how fillAdapter sees the result.
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = arlList.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        arlList.clear();
        arlList.addAll(newList);
    }

    /**
     * Sums the heights of all children so the bitmap covers the full scrollable content, not only
     * the visible part. It sets each child's background to white on the live views, which stays
     * after the capture. RGB_565 has no alpha channel. The view must already be laid out, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    //压缩图片
    public static Bitmap compressImage(Bitmap bitmap) {
        // Encodes as JPEG at quality 100, then, while the output exceeds 100 KB, re-encodes at the
        // current quality and lowers it by 10. The first pass of the loop repeats quality 100, so
        // a 250 KB image is tried at 100, 90, 80 and so on until it fits. The bytes are then
        // decoded back into a new Bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap1 = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap1;
    }

    /**
     * Holds the activity only through a WeakReference, so mActivity.get() returns null once the
     * activity has been collected. Every outcome restores the ask-doctor area that the share icon
     * hid.
     */
    private class CustomShareListener implements UMShareListener {
        private WeakReference<ActivityGAD> mActivity;

        private CustomShareListener(ActivityGAD activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The favourites target is matched by enum name and gets its own toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                // Targets in this list get no success toast; the layout swap below runs in every
                // case.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), " 分享成功", Toast.LENGTH_SHORT).show();
                }
            }
            llErWeiMa.setVisibility(View.GONE);
            llAskDoctr.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Only targets outside this list show a failure toast and log the throwable's message;
            // a null throwable is not logged.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), " 分享失败", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
            llErWeiMa.setVisibility(View.GONE);
            llAskDoctr.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancel always restores the layout and shows a toast, whatever the target.
            llErWeiMa.setVisibility(View.GONE);
            llAskDoctr.setVisibility(View.VISIBLE);
            Toast.makeText(mActivity.get(), " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 第三方分享
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the share SDK so it can complete shares it launched
        // through other apps and call the listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes any open share board and restores the ask-doctor area after a configuration
        // change delivered to this activity.
        mShareAction.close();
        llErWeiMa.setVisibility(View.GONE);
        llAskDoctr.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the superclass; no fields or resources are released here.
        super.onDestroy();
    }

}
