/*
 * Runs the sleep-quality questionnaire as a chain of screens inside one activity. Each
 * goToQuestionN call swaps the content view, rebinds the back, previous and next buttons, and
 * redisplays earlier answers from instance fields, where -1 means unanswered. The next handlers
 * write answers to per-card SharedPreferences, fill the answers string array and append advice
 * strings to dataList; the previous handlers remove the same strings. After question 9, goToResult
 * calls getScore, which derives seven component scores A–G and their sum, stores a SleepInfo row
 * and uploads a JSON record, then fills the bar chart, advice list and share board. Screens must
 * be visited in order, because getScore reads fields that every earlier screen sets.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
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
import calderio.j5.wheelview.AbstractWheel;
import calderio.j5.wheelview.OnWheelChangedListener;
import calderio.j5.wheelview.OnWheelClickedListener;
import calderio.j5.wheelview.OnWheelScrollListener;
import calderio.j5.wheelview.adapter.ArrayWheelAdapter;

import org.ksoap2.serialization.SoapObject;

public class ActivityPSQI extends Activity {
    /**
     * Local store used by getScore to insert a new record for today or update the one already
     * there.
     */
    private PaitentDBhelper dataBase;
    /**
     * Preferences file named "examination" plus the logged-in card name, so each card keeps its
     * own saved answers; the next handlers write to it through editor.
     */
    private SharedPreferences shareExamination;
    private SharedPreferences.Editor editor;
    /**
     * Both share fields are created at the end of goToResult and stay null before then;
     * onConfigurationChanged relies on that null check.
     */
    private UMShareListener mShareListener;
    private ShareAction mShareAction;
    SleepInfo sleepInfoNew;
    /**
     * Time and duration fields start at -1, meaning "not picked yet"; next handlers refuse to
     * advance while the relevant one is still -1, and restore code redisplays a value only when it
     * is above 0.
     */
    int answer1_hour = -1;
    int answer1_min = -1;
    int answer2 = -1;
    int answer2_hour = -1;
    /**
     * Index of the chosen item on question 2's wheel, kept so the label can be redisplayed when
     * the screen is rebuilt.
     */
    int answer2_temp = -1;
    int answer2_min = -1;
    int answer3_hour = -1;
    int answer3_min = -1;
    /**
     * Index of the chosen item on question 4's wheel, kept for redisplay like answer2_temp.
     */
    int answer4_temp = -1;
    int answer4_hour = -1;
    /**
     * Starts at 0 and no code here assigns it, so question 4's sleep duration is always whole
     * hours (for example 7h0m) in both the answers string and getScore.
     */
    int answer4_min = 0;
    /**
     * Component score 0–3 derived from question 4's hours on its next click.
     */
    int answer4 = -1;
    /**
     * answer5 to answer14 hold the weekly frequency (0–3) picked in question 5's dialogs for the
     * ten factor buttons, in button order; checkAll turns any left at -1 into 0.
     */
    int answer5 = -1;
    int answer6 = -1;
    int answer7 = -1;
    int answer8 = -1;
    int answer9 = -1;
    int answer10 = -1;
    int answer11 = -1;
    int answer12 = -1;
    int answer13 = -1;
    int answer14 = -1;
    /**
     * answer15 to answer18 hold the radio choice 0–3 of questions 6 to 9.
     */
    int answer15 = -1;
    int answer16 = -1;
    int answer17 = -1;
    int answer18 = -1;
    /**
     * Component scores set by getScore; each one indexes score_imgs in setTypeScoreBg, so each
     * must end up in 0–3.
     */
    int A = -1;
    int B = -1;
    int C = -1;
    int D = -1;
    int E = -1;
    int F = -1;
    int G = -1;
    /**
     * Sum of A–G, 0–21 when every component is in range; it picks the advice band in getScore and
     * decides in goToResult whether the advice list is shown.
     */
    int score = -1;
    /**
     * Stimulation suggestions chosen by score band in getScore and copied into the SleepInfo
     * record.
     */
    String freqAdvice = "";
    String timeAdvice = "";
    String strengthAdvice = "";
    int numGood = 0;
    int numGeneral = 0;
    int numPoor = 0;
    int numVeryPoor = 0;
    int numGoodReal = 0;
    int numGeneralReal = 0;
    int numPoorReal = 0;
    int numVeryPoorReal = 0;
    /**
     * Toast text loaded in onCreate and shown when next is pressed before an answer exists.
     */
    String strCurrentAnswer = "";
    /**
     * Eighteen slots sent to the server: slots 0–3 hold the formatted answers to questions 1–4,
     * and slots 4–17 hold "0"–"3" for answer5..answer18 through setAnswerDetail. A slot keeps its
     * initial "4" when its answer was never picked, which includes factors that checkAll silently
     * set to 0.
     */
    String[] answers = {"4", "4", "4", "4", "4", "4", "4", "4", "4", "4", "4", "4", "4", "4", "4", "4", "4", "4"};
    String patientID = "000000000000000000";
    String questionNum = "5";
    String answer = "一般";
    String dateForAnswer = "2015-2-4";
    String isCommited = "0";
    /**
     * Index 1 is the category name stored with the SleepInfo record and used when looking up
     * today's existing record.
     */
    String[] sortsPatient = {"补充", "匹兹堡睡眠指数（PSQI）", "抑郁自评（PHQ-9）", "焦虑自评(GAD-7)"};
    private String[] strFactors = {"入睡困难", "易醒或早醒", "夜间去厕所", "呼吸不畅", "咳嗽或鼾声大",
            "感觉冷", "感觉热", "做噩梦", "疼痛不适", "其它事情"};
    /**
     * Advice texts added to dataList by the next handlers and removed by the previous handlers;
     * ArrayList.remove(Object) drops only the first equal element, so each add must be paired with
     * exactly one remove when the user steps back.
     */
    public static String advice1 = "    提早上床睡觉时间，理想时间为21:00~23:00";
    public static String advice2 = "    在床上尽量不要玩手机或做其他影响大脑休息的事情。";
    public static String advice3 = "    每天尽可能的保证7~8小时的睡眠时间。";
    public static String advice4 = "    聆听平淡而有节律的声响，如催眠音乐等帮助睡眠。";
    public static String advice5 = "    睡前可散步或做一些运动（但不要过于剧烈），出汗后洗个热水澡" +
            "或泡个热水脚舒缓神经肌肉，将有助于增加睡眠质量。";
    public static String advice6 = "    保持平常而自然的心态，出现失眠不必过分担心，越是紧张，越是强行入睡，结果适得其反。";
    public static String advice7 = "    先睡心、再睡眠，睡前不过度用脑，上床后排除一切杂念，不要把学习、工作或生活的压力带到睡眠中。";
    public static String advice8 = "    保持合适的睡姿，睡姿因人而异，以舒适为宜，但仰卧睡眠，人体肌肉不易放松，且手易搭胸，多生噩梦；俯卧睡眠压迫胸部，影响呼吸心跳。右侧卧位最为科学，心脏不受压迫，呼吸通畅，还有利于胃的排空。";
    public static String advice9 = "    睡前饮一小杯加糖的热牛奶，据研究表明，能增加人体胰岛素的分泌，增加氨酸进入脑细胞，促使人脑分泌睡眠的血清素，同时牛奶中含有微量吗啡样式物质，具有镇定安神作用，从而促使人体安稳入睡。";
    public static String advice10 = "    寻找并消除失眠的原因，稍加注意，不难发现，原因消除，失眠自愈，对因疾病引起的失眠症状，应及时就医。";
    public static String advice11 = "    睡前勿猛吃猛喝。在睡觉前大约两个小时吃少量的晚餐，不要喝太多的水，因为晚上不断上厕所会影响睡眠质量；晚上不要吃辛辣的富含油脂的食物，因为这些食物也会影响睡眠。";
    public static String advice12 = "    坚持有规律的作息时间，在周末不要睡得太晚。";
    public static String advice13 = "    保持室温稍凉，卧室温度稍低有助于睡眠。";
    public static String advice14 = "    尽量不要依赖安眠药，在服用安眠药之前一定要咨询医生，建议服用安眠药不要超过4周。";
    public static String advice15 = "    舒适的床，一张舒适的床给你提供一个良好的睡眠空间。";
    public static String advice16 = "    克服打鼾让别人让自己睡个好觉。打鼾是阻塞性睡眠性呼吸暂停的症状之一，它是一种睡眠障碍，会降低睡眠品质，打鼾还有可能是患有高血压和心血管疾病的警讯，情况严重者应及时就医。";
    public static String advice17 = "    夜间睡眠时减少声、光刺激，建议保持安静，关灯睡觉。";
    public static String advice18 = "    在气温较低的情况下注意适当保暖。";
    public static String advice19 = "    情绪要平稳，忌忧虑恼怒，要做到恬淡虚静，心神安定，睡前不要看惊险侦探之类的书籍、电影、电视。";
    public static String advice20 = "    睡中不蒙头。蒙头掩面，呼吸困难，容易吸入自己呼出的大量二氧化碳及身体蒸发出的有害物质，不利于身体健康。";
    public static String advice21 = "    分析查找造成疼痛困扰的原因，对因疾病引起的疼痛不适，应及时就医。";
    public static String advice22 = "    大睡要放在晚间。白天打盹可能会导致夜晚睡眠时间被“剥夺”，白天的睡眠时间严格控制在1个小时以内，且不能在下午三点后还睡觉。";
    public static String advice23 = "    选择锻炼时间，下午锻炼是帮助睡眠的最佳时间，而有规律的身体锻炼能提高夜间睡眠的质量。";
    /**
     * Result images for component scores 0, 1, 2 and 3, indexed directly by the score.
     */
    private int[] score_imgs = {R.drawable.psqi_result_score0,
            R.drawable.psqi_result_score1, R.drawable.psqi_result_score2,
            R.drawable.psqi_result_score3};
    /**
     * Swapped while sharing: the share icon shows llErWeiMa and hides llAskDoctr, and every share
     * callback swaps them back.
     */
    LinearLayout llAskDoctr, llErWeiMa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before the first setContentView, which happens
        // inside goToFirst.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Translucent status bar is only requested from API level 19 on, where the flag is
        // supported.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Opened with the card name appended so answers saved for one card don't overwrite
        // another's.
        shareExamination = getSharedPreferences("examination" +
                Login.szCardName, 0);
        editor = shareExamination.edit();
        strCurrentAnswer = getResources().getString(R.string.toast_for_answer_current);
        dataBase = new PaitentDBhelper(this);
        // The questionnaire starts on the intro screen; all later screens are reached from its
        // start button.
        goToFirst();
        ActivityCollector.addActivity(this);
    }

    private void backMethod() {
        // Called after every setContentView, because each new layout has its own back image and
        // title that must be bound again; finishing the activity discards all answers kept in
        // memory.
        findViewById(R.id.imgBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityPSQI.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("匹兹堡睡眠指数");
    }

    private void goToFirst() {
        // Intro screen; its start button leads to question 1.
        setContentView(R.layout.activity_psqi);
        backMethod();
        ((Button) findViewById(R.id.btnStartPSI)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goToQuestion1();
            }
        });
    }

    // 第一题
    public void goToQuestion1() {
        // Question 1 asks for bedtime with an hour wheel and a minute wheel in ten-minute steps;
        // the wheels start on 07 and 30 but answer1_hour stays -1 until a scroll finishes, so next
        // shows the toast if the wheels were never moved.
        setContentView(R.layout.question_1_new);
        backMethod();
        final EditText mSleepTime = (EditText) findViewById(R.id.sleep_time);
        final EditText mSleepTime2 = (EditText) findViewById(R.id.sleep_time2);
        String hour[] = {"00", "01", "02", "03", "04", "05", "06",
                "07", "08", "09", "10", "11",
                "12", "13", "14", "15", "16",
                "17", "18", "19", "20", "21", "22", "23"};
        final AbstractWheel hours = (AbstractWheel) findViewById(R.id.hour);
        final ArrayWheelAdapter adapterHour = new ArrayWheelAdapter<String>(this, hour);
        adapterHour.setTextSize(35);
        adapterHour.setTextColor(getResources().getColor(R.color.bg_title_register));
        hours.setViewAdapter(adapterHour);
        hours.setCurrentItem(7);
        String min[] = {"00", "10", "20", "30", "40", "50"};
        final AbstractWheel mins = (AbstractWheel) findViewById(R.id.mins);
        final ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this, min);
        adapter.setTextSize(35);
        adapter.setTextColor(getResources().getColor(R.color.bg_title_register));
        mins.setViewAdapter(adapter);
        mins.setCurrentItem(3);
        // Tapping an item scrolls the wheel to it with animation, so taps and drags both end up in
        // the scroll listener.
        OnWheelClickedListener click = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        hours.addClickingListener(click);
        mins.addClickingListener(click);
        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            // Reads both wheels whenever either finishes scrolling, so hour and minute always come
            // from the same moment; for example hour index 23 and minute index 3 give answer1_hour
            // 23 and answer1_min 30.
            public void onScrollingFinished(AbstractWheel wheel) {
                answer1_hour = Integer.parseInt((String) adapterHour.getItemText(hours.getCurrentItem()));
                answer1_min = Integer.parseInt((String) adapter.getItemText(mins.getCurrentItem()));
                mSleepTime.setText(String.format("%02d", answer1_hour));
                mSleepTime2.setText(String.format("%02d", answer1_min));
            }
        };
        hours.addScrollingListener(scrolledListener);
        mins.addScrollingListener(scrolledListener);
        // 如果输入框已经有值，则设置为之前所填写的数字
        if (answer1_hour > 0) {
            mSleepTime.setText(String.format("%02d", answer1_hour));
            mSleepTime2.setText(String.format("%02d", answer1_min));
        }
        ((Button) findViewById(R.id.next)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both texts are removed first so that visiting this screen again does not leave
                // stale copies when the new bedtime is earlier.
                dataList.remove(advice1);
                dataList.remove(advice12);
                // Only hour 23 passes this test; for example 23:10 adds both advice texts, while
                // 22:50 adds none.
                if (answer1_hour > 22 ) {
                    dataList.add(advice1);
                    dataList.add(advice12);
                }
                // The values are stored before the -1 check, so an unanswered screen still writes
                // -1 to preferences.
                editor.putInt("answer1_hour", answer1_hour);
                editor.putInt("answer1_min", answer1_min);
                editor.commit();
                if (answer1_hour == -1) {
                    Toast.makeText(ActivityPSQI.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
                } else {
                    //这个里存的是 需要传给后台的数据
                    answers[0] = answer1_hour + ":" + answer1_min;
                    goToQuestion2();
                }
            }
        });
    }

    // 第二题
    public void goToQuestion2() {
        // init
        setContentView(R.layout.question_2_new);
        // Question 2 asks how long it takes to fall asleep, using one cyclic wheel whose seven
        // labels are converted into hours and minutes when the selection changes.
        backMethod();
        final EditText mBedToSleep = (EditText) findViewById(R.id.sleep_time);
        // Items 0–4 are minutes parsed from the text before the space, item 5 means one hour and
        // item 6, the open-ended last label, is stored as two hours.
        final String[] time = {"10 分钟", "20 分钟", "30 分钟", "40 分钟", "50 分钟", "60 分钟", "更  久"};
        AbstractWheel wheel = (AbstractWheel) findViewById(R.id.city);
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this, time);
        adapter.setTextSize(35);
        adapter.setTextColor(getResources().getColor(R.color.bg_title_register));
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(3);
        wheel.setCyclic(true);
        // For example newValue 2 splits "30 分钟" into "30", giving answer2_hour 0 and answer2_min
        // 30; the label is copied into the text field, which validate later checks.
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel changedWheel, int oldValue, int newValue) {
                if (newValue < 5) {
                    String time1[] = time[newValue].split(" ");
                    answer2_hour = 0;
                    answer2_min = Integer.parseInt(time1[0]);
                } else if (newValue == 5) {
                    answer2_hour = 1;
                    answer2_min = 0;
                } else if (newValue == 6) {
                    answer2_hour = 2;
                    answer2_min = 0;
                }
                answer2_temp = newValue;
                mBedToSleep.setText(time[answer2_temp]);
            }
        });
        // Uses > 0, so choosing the first item (10 minutes) is not redisplayed when the screen is
        // rebuilt.
        if (answer2_temp > 0) {
            mBedToSleep.setText(time[answer2_temp]);
        }
        ((Button) findViewById(R.id.previous)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes what next added for the longest answer, so stepping back and forth does
                // not accumulate extra entries.
                if (answer2 == 3) {
                    dataList.remove(advice2);
                    dataList.remove(advice4);
                }
                goToQuestion1();
            }
        });
        ((Button) findViewById(R.id.next)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is a non-empty constant, so this only tests that the
                // duration field holds text, which happens once the wheel has changed.
                if (validate(mBedToSleep.getText().toString(), "123")) {
                    // Scoring: two hours (the open-ended item) gives 3; 10 minutes gives 0; 20 or
                    // 30 minutes give 1; 40, 50 or 60 minutes give 2. For example 50 minutes has
                    // hour 0 and min 50, fails the first two branches and scores 2.
                    if (answer2_hour > 1) {
                        answer2 = 3;
                    } else {
                        Log.e("answer2_min=", answer2_min + "");
                        if (answer2_hour == 0 && answer2_min <= 15) {
                            answer2 = 0;
                        } else if (answer2_min >= 16 && answer2_min <= 30) {
                            answer2 = 1;
                        } else if (answer2_hour == 1 || answer2_min >= 31 && answer2_min <= 60) {
                            answer2 = 2;
                        }
                    }
                }
                // Only the top score of 3 adds the two falling-asleep advice texts.
                if (answer2 == 3) {
                    dataList.add(advice2);
                    dataList.add(advice4);
                }
                editor.putInt("answer2", answer2);
                editor.commit();
                // answer2 is still -1 when the field was empty, because the scoring block was
                // skipped.
                if (answer2 == -1) {
                    Toast.makeText(ActivityPSQI.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
                } else {
                    // Sent as hours and minutes with Chinese units, for example "0小时30分钟" for half
                    // an hour.
                    answers[1] = answer2_hour + "小时" + answer2_min + "分钟";
                    goToQuestion3();
                }
            }
        });
    }

    // 第三题
    public void goToQuestion3() {
        setContentView(R.layout.question_3_new);
        // Question 3 asks for the get-up time with the same two-wheel layout as question 1; the
        // hour wheel starts on 21 and, as in question 1, nothing is recorded until a scroll
        // finishes.
        backMethod();
        final EditText mGetUp = (EditText) findViewById(R.id.sleep_time);
        final EditText mGetUp2 = (EditText) findViewById(R.id.sleep_time2);
        String hour[] = {"00", "01", "02", "03", "04", "05", "06",
                "07", "08", "09", "10", "11",
                "12", "13", "14", "15", "16",
                "17", "18", "19", "20", "21", "22", "23"};
        final AbstractWheel hours = (AbstractWheel) findViewById(R.id.hour);
        final ArrayWheelAdapter adapterHour = new ArrayWheelAdapter<String>(this, hour);
        adapterHour.setTextSize(35);
        adapterHour.setTextColor(getResources().getColor(R.color.bg_title_register));
        hours.setViewAdapter(adapterHour);
        hours.setCurrentItem(21);
        String min[] = {"00", "10", "20", "30", "40", "50"};
        final AbstractWheel mins = (AbstractWheel) findViewById(R.id.mins);
        final ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this, min);
        adapter.setTextSize(35);
        adapter.setTextColor(getResources().getColor(R.color.bg_title_register));
        mins.setViewAdapter(adapter);
        mins.setCurrentItem(3);
        OnWheelClickedListener click = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        hours.addClickingListener(click);
        mins.addClickingListener(click);
        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            // Reads both wheels on every finished scroll, so answer3_hour and answer3_min always
            // match what is shown.
            public void onScrollingFinished(AbstractWheel wheel) {
                answer3_hour = Integer.parseInt((String) adapterHour.getItemText(hours.getCurrentItem()));
                answer3_min = Integer.parseInt((String) adapter.getItemText(mins.getCurrentItem()));
                mGetUp.setText(String.format("%02d", answer3_hour));
                mGetUp2.setText(String.format("%02d", answer3_min));
            }
        };
        hours.addScrollingListener(scrolledListener);
        mins.addScrollingListener(scrolledListener);
        // 如果输入框已经有值，则设置为之前所填写的数字
        if (answer3_hour > 0) {
            mGetUp.setText(String.format("%02d", answer3_hour));
            mGetUp2.setText(String.format("%02d", answer3_min));
        }
        ((Button) findViewById(R.id.previous)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToQuestion2();
            }
        });
        ((Button) findViewById(R.id.next)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored even when still -1, since the check comes after the commit.
                editor.putInt("answer3_hour", answer3_hour);
                editor.putInt("answer3_min", answer3_min);
                editor.commit();
                if (answer3_hour == -1) {
                    Toast.makeText(ActivityPSQI.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
                } else {
                    // Unpadded like question 1, for example 7:00 becomes "7:0"; getScore combines
                    // this time with the bedtime to get time in bed.
                    answers[2] = answer3_hour + ":" + answer3_min;
                    goToQuestion4();
                }
            }
        });
    }

    // 第四题
    public void goToQuestion4() {
        setContentView(R.layout.question_4_new);
        // Question 4 asks for hours actually slept, on a cyclic wheel of ten labels that map to
        // 1–9 hours and 10 for the open-ended last item.
        backMethod();
        final EditText mGetUp = (EditText) findViewById(R.id.sleep_time);
        final String[] time = {"1 小时", "2 小时", "3 小时", "4 小时", "5 小时",
                "6 小时", "7 小时", "8 小时", "9 小时", "更  久"
        };
        AbstractWheel wheel = (AbstractWheel) findViewById(R.id.city);
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(this, time);
        adapter.setTextSize(35);
        adapter.setTextColor(getResources().getColor(R.color.bg_title_register));
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(3);
        wheel.setCyclic(true);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel changedWheel, int oldValue, int newValue) {
                // For example index 6 is "7 小时", whose text before the space parses to 7.
                if (newValue < 9) {
                    String time1[] = time[newValue].split(" ");
                    answer4_hour = Integer.parseInt(time1[0]);
                } else if (newValue == 9) {
                    answer4_hour = 10;
                }
                answer4_temp = newValue;
                mGetUp.setText(time[answer4_temp]);
            }
        });
        // 如果输入框已经有值，则设置为之前所填写的数字
        if (answer4_temp > 0) {
            mGetUp.setText(time[answer4_temp]);
        }
        ((Button) findViewById(R.id.previous)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A score of 1–3 added advice3 on next, so stepping back removes it to keep the
                // list balanced.
                if (answer4 > 0) {
                    dataList.remove(advice3);
                }
                goToQuestion3();
            }
        });
        ((Button) findViewById(R.id.next)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scoring: 7 hours or more gives 0, 6 gives 1, 5 gives 2 and fewer than 5 gives 3;
                // for example 6 hours scores 1.
                if (validate(mGetUp.getText().toString(), "123")) {
                    if (answer4_hour >= 7) {
                        answer4 = 0;
                    } else if (answer4_hour == 6) {
                        answer4 = 1;
                    } else if (answer4_hour == 5) {
                        answer4 = 2;
                    } else if (answer4_hour < 5) {
                        answer4 = 3;
                    }
                }
                // Any score above 0 adds the sleep-duration advice.
                if (answer4 > 0) {
                    dataList.add(advice3);
                }
                editor.putInt("answer4_hour", answer4_hour);
                editor.putInt("answer4_min", answer4_min);
                editor.putInt("answer4", answer4);
                editor.commit();
                // answer4_hour stays -1 until the wheel changes, so next is blocked before that.
                if (answer4_hour == -1) {
                    Toast.makeText(ActivityPSQI.this, "请先填写答案", Toast.LENGTH_SHORT).show();
                } else {
                    // Sent like "7h0m"; the minutes part comes from answer4_min.
                    answers[3] = answer4_hour + "h" + answer4_min + "m";
                    goToQuestion5();
                }
            }
        });
    }

    // 第五题
    public void goToQuestion5() {
        setContentView(R.layout.question_5_new);
        // Question 5 shows ten factor buttons; each opens a frequency dialog through
        // PSQI_5_QuestionListener carrying question number 5–14, which setScoreByNum maps to
        // answer5..answer14.
        backMethod();
        Button _BtnB1 = (Button) findViewById(R.id.btnSleepHard);
        Button _BtnB2 = (Button) findViewById(R.id.btnEasyWakeUp);
        Button _BtnB3 = (Button) findViewById(R.id.btnNightUp);
        Button _BtnB4 = (Button) findViewById(R.id.btnBreathDifficult);
        Button _BtnB5 = (Button) findViewById(R.id.btnSnore);
        Button _BtnB6 = (Button) findViewById(R.id.btnCold);
        Button _BtnB7 = (Button) findViewById(R.id.btnHot);
        Button _BtnB8 = (Button) findViewById(R.id.btnBadDream);
        Button _BtnB9 = (Button) findViewById(R.id.btnPain);
        Button _BtnB10 = (Button) findViewById(R.id.btnOther);

        TextView _TvB1 = (TextView) findViewById(R.id.tvSleepHard);
        TextView _TvB2 = (TextView) findViewById(R.id.tvEasyWakeUp);
        TextView _TvB3 = (TextView) findViewById(R.id.tvNightUp);
        TextView _TvB4 = (TextView) findViewById(R.id.tvBreathDifficult);
        TextView _TvB5 = (TextView) findViewById(R.id.tvSnore);
        TextView _TvB6 = (TextView) findViewById(R.id.tvCold);
        TextView _TvB7 = (TextView) findViewById(R.id.tvHot);
        TextView _TvB8 = (TextView) findViewById(R.id.tvBadDream);
        TextView _TvB9 = (TextView) findViewById(R.id.tvPain);
        TextView _TvB10 = (TextView) findViewById(R.id.tvOther);

        _BtnB1.setOnClickListener(new PSQI_5_QuestionListener(_BtnB1, _TvB1, 5));
        _BtnB2.setOnClickListener(new PSQI_5_QuestionListener(_BtnB2, _TvB2, 6));
        _BtnB3.setOnClickListener(new PSQI_5_QuestionListener(_BtnB3, _TvB3, 7));
        _BtnB4.setOnClickListener(new PSQI_5_QuestionListener(_BtnB4, _TvB4, 8));
        _BtnB5.setOnClickListener(new PSQI_5_QuestionListener(_BtnB5, _TvB5, 9));
        _BtnB6.setOnClickListener(new PSQI_5_QuestionListener(_BtnB6, _TvB6, 10));
        _BtnB7.setOnClickListener(new PSQI_5_QuestionListener(_BtnB7, _TvB7, 11));
        _BtnB8.setOnClickListener(new PSQI_5_QuestionListener(_BtnB8, _TvB8, 12));
        _BtnB9.setOnClickListener(new PSQI_5_QuestionListener(_BtnB9, _TvB9, 13));
        _BtnB10.setOnClickListener(new PSQI_5_QuestionListener(_BtnB10, _TvB10, 14));

        // Restores each button's label and highlight from the kept answers; values 0 and -1 leave
        // the button plain.
        backPrevious(answer5, _TvB1, _BtnB1);
        backPrevious(answer6, _TvB2, _BtnB2);
        backPrevious(answer7, _TvB3, _BtnB3);
        backPrevious(answer8, _TvB4, _BtnB4);
        backPrevious(answer9, _TvB5, _BtnB5);
        backPrevious(answer10, _TvB6, _BtnB6);
        backPrevious(answer11, _TvB7, _BtnB7);
        backPrevious(answer12, _TvB8, _BtnB8);
        backPrevious(answer13, _TvB9, _BtnB9);
        backPrevious(answer14, _TvB10, _BtnB10);
        ((Button) findViewById(R.id.previous)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the advice that next added for every factor scored 2 or 3, mirroring the
                // next handler line for line.
                if (answer5 == 3 || answer5 == 2) {
                    dataList.remove(advice4);
                    dataList.remove(advice5);
                    dataList.remove(advice6);
                    dataList.remove(advice9);
                }
                if (answer6 == 3 || answer6 == 2) {
                    dataList.remove(advice8);
                    dataList.remove(advice15);
                    dataList.remove(advice17);
                }
                if (answer7 == 3 || answer7 == 2) {
                    dataList.remove(advice11);
                }
                if (answer8 == 3 || answer8 == 2) {
                    dataList.remove(advice20);
                }
                if (answer9 == 3 || answer9 == 2) {
                    dataList.remove(advice16);
                }
                if (answer10 == 3 || answer10 == 2) {
                    dataList.remove(advice18);
                }
                if (answer11 == 3 || answer11 == 2) {
                    dataList.remove(advice13);
                }
                if (answer12 == 3 || answer12 == 2) {
                    dataList.remove(advice7);
                    dataList.remove(advice8);
                    dataList.remove(advice19);
                }
                if (answer13 == 3 || answer13 == 2) {
                    dataList.remove(advice21);
                }
                goToQuestion4();
            }
        });
        ((Button) findViewById(R.id.next)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Factors scored 2 or 3 add their advice; answer14, the last button, adds none.
                if (answer5 == 3 || answer5 == 2) {
                    dataList.add(advice4);
                    dataList.add(advice5);
                    dataList.add(advice6);
                    dataList.add(advice9);
                }
                if (answer6 == 3 || answer6 == 2) {
                    // advice8 is added for both answer6 and answer12, so it can appear twice here;
                    // the paired removes take out one copy each, and fillAdapter drops any
                    // duplicate left.
                    dataList.add(advice8);
                    dataList.add(advice15);
                    dataList.add(advice17);
                }
                if (answer7 == 3 || answer7 == 2) {
                    dataList.add(advice11);
                }
                if (answer8 == 3 || answer8 == 2) {
                    dataList.add(advice20);
                }
                if (answer9 == 3 || answer9 == 2) {
                    dataList.add(advice16);
                }
                if (answer10 == 3 || answer10 == 2) {
                    dataList.add(advice18);
                }
                if (answer11 == 3 || answer11 == 2) {
                    dataList.add(advice13);
                }
                if (answer12 == 3 || answer12 == 2) {
                    dataList.add(advice7);
                    dataList.add(advice8);
                    dataList.add(advice19);
                }
                if (answer13 == 3 || answer13 == 2) {
                    dataList.add(advice21);
                }
                // 填写的问卷结果记录存储在本地
                editor.putInt("answer14", answer14);
                editor.putInt("answer13", answer13);
                editor.putInt("answer12", answer12);
                editor.putInt("answer11", answer11);
                editor.putInt("answer10", answer10);
                editor.putInt("answer9", answer9);
                editor.putInt("answer9", answer9);
                editor.putInt("answer8", answer8);
                editor.putInt("answer7", answer7);
                editor.putInt("answer6", answer6);
                editor.putInt("answer5", answer5);
                editor.commit();
                // Next is blocked only when all ten factors are still -1; picking "none" (0) for a
                // single factor is enough to continue.
                if (answer5 == -1 && answer6 == -1 &&
                        answer7 == -1 && answer8 == -1
                        && answer9 == -1 && answer10 == -1
                        && answer11 == -1 && answer12 == -1
                        && answer13 == -1 && answer14 == -1) {
                    Toast.makeText(ActivityPSQI.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
                } else {
                    // Must run before question 6 so that getScore never sums a -1.
                    checkAll();
                    goToQuestion6();
                }
            }
        });
    }

    /**
     * 如果忘记填写的话，就等于0
     */
    private void checkAll() {
        // Only the int fields are changed; the matching answers slots keep their initial "4".
        answer5 = checkValue(answer5);
        answer6 = checkValue(answer6);
        answer7 = checkValue(answer7);
        answer8 = checkValue(answer8);
        answer9 = checkValue(answer9);
        answer10 = checkValue(answer10);
        answer11 = checkValue(answer11);
        answer12 = checkValue(answer12);
        answer13 = checkValue(answer13);
        answer14 = checkValue(answer14);
    }

    // 第六题
    public void goToQuestion6() {
        // Questions 6 to 9 share one layout pattern of four radio-style buttons;
        // PSQI_6_QuestionListener stores the chosen index 0–3 through setScoreByNum, here for
        // question number 15 (answer15).
        setContentView(R.layout.question_6_new);
        backMethod();
        Button _BtnB1 = (Button) findViewById(R.id.btnRadioA);
        Button _BtnB2 = (Button) findViewById(R.id.btnRadioB);
        Button _BtnB3 = (Button) findViewById(R.id.btnRadioC);
        Button _BtnB4 = (Button) findViewById(R.id.btnRadioD);
        _BtnB1.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 15));
        _BtnB2.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 15));
        _BtnB3.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 15));
        _BtnB4.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 15));
        // Rehighlights the earlier choice when the user comes back to this screen.
        if (answer15 > -1) {
            goBackPreviousBySix(answer15, _BtnB1, _BtnB2, _BtnB3, _BtnB4);
        }
        ((Button) findViewById(R.id.previous)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoes advice10, which next adds for choices 2 and 3.
                if (answer15 == 3 || answer15 == 2) {
                    dataList.remove(advice10);
                }
                goToQuestion5();
            }
        });
        ((Button) findViewById(R.id.next)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answer15 == 3 || answer15 == 2) {
                    dataList.add(advice10);
                }
                editor.putInt("answer15", answer15);
                // answer15 stays -1 until a button is tapped, so next is blocked before any
                // choice.
                if (answer15 != -1) {
                    goToQuestion7();
                } else {
                    Toast.makeText(ActivityPSQI.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 第七题
    public void goToQuestion7() {
        setContentView(R.layout.question_7_new);
        // Same four-button pattern for question number 16 (answer16), whose choices 2 and 3 add
        // advice14.
        backMethod();
        Button _BtnB1 = (Button) findViewById(R.id.btnRadioA);
        Button _BtnB2 = (Button) findViewById(R.id.btnRadioB);
        Button _BtnB3 = (Button) findViewById(R.id.btnRadioC);
        Button _BtnB4 = (Button) findViewById(R.id.btnRadioD);
        _BtnB1.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 16));
        _BtnB2.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 16));
        _BtnB3.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 16));
        _BtnB4.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 16));
        // Rehighlights the earlier choice of this screen when returning to it.
        if (answer16 > -1) {
            goBackPreviousBySix(answer16, _BtnB1, _BtnB2, _BtnB3, _BtnB4);
        }
        ((Button) findViewById(R.id.previous)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes advice14 only in the same case where next added it.
                if (answer16 == 3 || answer16 == 2) {
                    dataList.remove(advice14);
                }
                goToQuestion6();
            }
        });
        ((Button) findViewById(R.id.next)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answer16 == 3 || answer16 == 2) {
                    dataList.add(advice14);
                }
                editor.putInt("answer16", answer16);
                editor.commit();
                if (answer16 != -1) {
                    goToQuestion8();
                } else {
                    Toast.makeText(ActivityPSQI.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 第八题
    public void goToQuestion8() {
        setContentView(R.layout.question_8_new);
        // Same four-button pattern for question number 17 (answer17), whose choices 2 and 3 add
        // advice22 and advice23.
        backMethod();
        Button _BtnB1 = (Button) findViewById(R.id.btnRadioA);
        Button _BtnB2 = (Button) findViewById(R.id.btnRadioB);
        Button _BtnB3 = (Button) findViewById(R.id.btnRadioC);
        Button _BtnB4 = (Button) findViewById(R.id.btnRadioD);
        _BtnB1.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 17));
        _BtnB2.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 17));
        _BtnB3.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 17));
        _BtnB4.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 17));
        if (answer17 > -1) {
            goBackPreviousBySix(answer17, _BtnB1, _BtnB2, _BtnB3, _BtnB4);
        }
        ((Button) findViewById(R.id.previous)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the two texts that next added for choices 2 and 3.
                if (answer17 == 3 || answer17 == 2) {
                    dataList.remove(advice22);
                    dataList.remove(advice23);
                }
                goToQuestion7();
            }
        });
        ((Button) findViewById(R.id.next)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answer17 == 3 || answer17 == 2) {
                    dataList.add(advice22);
                    dataList.add(advice23);
                }
                editor.putInt("answer17", answer17);
                editor.commit();
                if (answer17 != -1) {
                    goToQuestion9();
                } else {
                    Toast.makeText(ActivityPSQI.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 第九题
    public void goToQuestion9() {
        setContentView(R.layout.question_9_new);
        // Same four-button pattern for question number 18 (answer18); it adds the same two advice
        // texts as question 8, and fillAdapter later removes the duplicates. Its next button leads
        // to the result page.
        backMethod();
        Button _BtnB1 = (Button) findViewById(R.id.btnRadioA);
        Button _BtnB2 = (Button) findViewById(R.id.btnRadioB);
        Button _BtnB3 = (Button) findViewById(R.id.btnRadioC);
        Button _BtnB4 = (Button) findViewById(R.id.btnRadioD);
        _BtnB1.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 18));
        _BtnB2.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 18));
        _BtnB3.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 18));
        _BtnB4.setOnClickListener(new PSQI_6_QuestionListener(_BtnB1, _BtnB2, _BtnB3,
                _BtnB4, 18));
        if (answer18 > -1) {
            goBackPreviousBySix(answer18, _BtnB1, _BtnB2, _BtnB3, _BtnB4);
        }
        ((Button) findViewById(R.id.previous)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (answer18 == 3 || answer18 == 2) {
                    dataList.remove(advice22);
                    dataList.remove(advice23);
                }
                goToQuestion8();
            }
        });
        ((Button) findViewById(R.id.next)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answer18 == 3 || answer18 == 2) {
                    dataList.add(advice22);
                    dataList.add(advice23);
                }
                editor.putInt("answer18", answer18);
                editor.commit();
                // Once answered, the result page computes and stores the score, so this is the
                // last point where answers can still change.
                if (answer18 != -1) {
                    goToResult();
                } else {
                    Toast.makeText(ActivityPSQI.this, strCurrentAnswer, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 结果页
    public void goToResult() {
        // Result page: scores the answers, shows the date, total and component images, draws the
        // chart, lists the advice and prepares the share board.
        setContentView(R.layout.psqi_result);
        // Kept in fields because CustomShareListener toggles them after the share finishes.
        llAskDoctr = (LinearLayout) findViewById(R.id.llAskDoctor);
        llErWeiMa = (LinearLayout) findViewById(R.id.llErWeiMa);
        backMethod();
        // mShareAction is assigned at the end of this method, before any click on the share icon
        // can be handled.
        findViewById(R.id.imgThirdShare).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareAction.open();
                llAskDoctr.setVisibility(View.GONE);
                llErWeiMa.setVisibility(View.VISIBLE);
            }
        });
        // Must run before the views below are filled, since it sets date, score, A–G and the
        // advice band.
        getScore();
        final ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);
        Button btnAskDoctor = (Button) findViewById(R.id.btnAskDoctor);
        btnAskDoctor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ActivityPSQI.this, "跳转到问医生", Toast.LENGTH_SHORT).show();
                Intent intentAskDoctr = new Intent(ActivityPSQI.this,
                        MyProblemActivity.class);
                startActivity(intentAskDoctr);
            }
        });
        MyListview listP = (MyListview) findViewById(R.id.list_result);
        shareExamination = getSharedPreferences("examination" +
                Login.szCardName, 0);

        //填写睡眠日记的日期和分数
        TextView _TvDate = (TextView) findViewById(R.id.tvFinishTime);
        TextView _TvScore = (TextView) findViewById(R.id.tvScore);
        _TvDate.setText(date);
        _TvScore.setText(score + "");
        ImageView _ivScoreA = (ImageView) findViewById(R.id.ivScoreA);
        ImageView _ivScoreB = (ImageView) findViewById(R.id.ivScoreB);
        ImageView _ivScoreC = (ImageView) findViewById(R.id.ivScoreC);
        ImageView _ivScoreD = (ImageView) findViewById(R.id.ivScoreD);
        ImageView _ivScoreE = (ImageView) findViewById(R.id.ivScoreE);
        ImageView _ivScoreF = (ImageView) findViewById(R.id.ivScoreF);
        ImageView _ivScoreG = (ImageView) findViewById(R.id.ivScoreG);
        BarChart mChart = (BarChart) findViewById(R.id.chart1);
        // Each component picks one of four images, so any value outside 0–3 would fall outside
        // score_imgs.
        setTypeScoreBg(_ivScoreA, A);
        setTypeScoreBg(_ivScoreB, B);
        setTypeScoreBg(_ivScoreC, C);
        setTypeScoreBg(_ivScoreD, D);
        setTypeScoreBg(_ivScoreE, E);
        setTypeScoreBg(_ivScoreF, F);
        setTypeScoreBg(_ivScoreG, G);
        // Touch and scaling are turned off, so the chart stays a fixed picture of the scores.
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        mChart.setScaleEnabled(false);
        mChart.setTouchEnabled(false);
        mChart.setDescription("");
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        mChart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        mChart.setDrawGridBackground(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.rgb(100, 105, 106));
        YAxis leftAxis = mChart.getAxisLeft();
        // Three left-axis labels formatted as whole numbers by MyValueFormater.
        leftAxis.setLabelCount(3);
        leftAxis.setValueFormatter(new MyValueFormater());
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        // Fills the chart with the user's components and two reference rows.
        setData(mChart, 2);
        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);
        // Scores 0–3 get no advice list; from 4 up the collected advice is deduplicated and
        // numbered.
        if (score > 3) {
            fillAdapter();
            listP.setAdapter(adapter);
        }
        // The board shows the listed platforms; picking one captures the whole scroll content as a
        // bitmap at that moment and shares it as an image.
        mShareListener = new CustomShareListener(this);
        mShareAction = new ShareAction(this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.MORE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, com.umeng.socialize.bean.SHARE_MEDIA share_media) {
                        UMImage image = new UMImage(ActivityPSQI.this, getBitmapByView(scrollview));
                        new ShareAction(ActivityPSQI.this).withMedia(image)
                                .setPlatform(share_media).setCallback(mShareListener).share();
                    }
                });
    }

    private void getScore() {
        // 第6题的得分为A项得分
        A = answer15;
        // 第2，5题的得分之和为B项得分
        int scoreBTemp = answer2 + answer5;
        // answer2 and answer5 are each 0–3, so the sum is 0–6 and maps in pairs; for example 2 + 3
        // = 5 gives B = 3.
        if (scoreBTemp == 0) {
            B = 0;
        } else if (scoreBTemp == 1 || scoreBTemp == 2) {
            B = 1;
        } else if (scoreBTemp == 3 || scoreBTemp == 4) {
            B = 2;
        } else if (scoreBTemp == 5 || scoreBTemp == 6) {
            B = 3;
        }
        // 第4题的得分为C项的得分
        C = answer4;
        // 第1,3,4题的运算可以得出D项的得分，即睡眠效率
        int allTime = (answer3_hour - answer1_hour + 24) * 60
                + (answer3_min - answer1_min);
        // 入睡时间在零点之后时，上面多算了一天
        if (allTime > 24 * 60) {
            // For bed 01:00 and get-up 07:00 the formula gives 1800, which becomes 360; results
            // stay within 10 to 1440 minutes, so the division below never divides by zero.
            allTime -= 24 * 60;
        }

        int sleepTime = answer4_hour * 60 + answer4_min;
        // Integer percentage; 7 hours (420) over 450 minutes gives 93 and D = 0, while 6 hours
        // gives 80 and D = 1. The open-ended item of question 4 (10 hours) can push this above
        // 100.
        int imayinEffi = sleepTime * 100 / allTime;
        if (imayinEffi >= 85) {
            D = 0;
        } else if (imayinEffi >= 75 && imayinEffi < 85) {
            D = 1;
        } else if (imayinEffi >= 65 && imayinEffi < 75) {
            D = 2;
        } else if (imayinEffi < 65) {
            D = 3;
        }
        Log.e("---------", "answer6=" + answer6 + "answer7="
                + answer7 + "answer8=" + answer8 + "answer9="
                + answer9 + "answer10=" + answer10 + "answer11="
                + answer11 + "answer12=" + answer12 + "answer13"
                + answer13 + "answer14" + answer14);
        // 第6-14项的总和为睡眠障碍得分（EE=0,EE=1-9,EE=10-18,EE=19-27）
        int scoreETemp = answer6 + answer7 + answer8 + answer9 + answer10
                + answer11 + answer12 + answer13 + answer14;
        if (scoreETemp == 0) {
            E = 0;
        } else if (scoreETemp >= 1 && scoreETemp <= 9) {
            E = 1;
        } else if (scoreETemp >= 10 && scoreETemp <= 18) {
            E = 2;
        } else if (scoreETemp >= 19 && scoreETemp <= 27) {
            E = 3;
        }
        // 第7题的得分为F项得分
        F = answer16;
        // 第8、9题的得分总和为G项的得分
        int scoreGTemp = answer17 + answer18;
        if (scoreGTemp == 0) {
            G = 0;
        } else if (scoreGTemp == 1 || scoreGTemp == 2) {
            G = 1;
        } else if (scoreGTemp == 3 || scoreGTemp == 4) {
            G = 2;
        } else if (scoreGTemp == 5 || scoreGTemp == 6) {
            G = 3;
        }
        // A-G的和就是睡眠质量总分score
        score = A + B + C + D + E + F + G;
        // Joins slots 4–17 and then A–G with "*", 21 fields in all, for example
        // "0*2*4*…*1*2*0*1*1*0*2"; a "4" marks a factor never picked in its dialog.
        resultAnswerRemain = answers[4] + "*" + answers[5] + "*" + answers[6] + "*" + answers[7] + "*" +
                answers[8] + "*" + answers[9] + "*" + answers[10] + "*" + answers[11] + "*" + answers[12]
                + "*" + answers[13] + "*" + answers[14] + "*" + answers[15] + "*" + answers[16] + "*" + answers[17]
                + "*" + A + "*" + B + "*" + C + "*" + D +
                "*" + E + "*" + F + "*" + G;
        // The bands cover every score from 0 to 21 without gaps, so resultSleep and the three
        // advice strings are always set for in-range scores.
        if (score >= 0 && score <= 3) {
            freqAdvice = "无";
            timeAdvice = "无";
            strengthAdvice = "无";
            resultSleep = getResources().getString(R.string.evaluating_part_4c);
        } else if (score >= 4 && score <= 5) {
            freqAdvice = "0.5Hz";
            timeAdvice = "10min";
            strengthAdvice = "150~200uA";
            resultSleep = getResources().getString(R.string.evaluating_part_4c);
        } else if (score >= 6 && score <= 8) {
            freqAdvice = "0.5Hz";
            timeAdvice = "15min";
            strengthAdvice = "200~250uA";
            resultSleep = getResources().getString(R.string.evaluating_part_4b);
        } else if (score >= 9 && score <= 10) {
            freqAdvice = "0.5Hz";
            timeAdvice = "20min";
            strengthAdvice = "200~250uA";
            resultSleep = getResources().getString(R.string.evaluating_part_4b);
        } else if (score >= 11 && score <= 13) {
            freqAdvice = "0.5Hz";
            timeAdvice = "30min";
            strengthAdvice = "250~300uA";
            resultSleep = getResources().getString(R.string.evaluating_part_4a);
        } else if (score >= 14 && score <= 15) {
            freqAdvice = "0.5Hz";
            timeAdvice = "40min";
            strengthAdvice = "250~300uA";
            resultSleep = getResources().getString(R.string.evaluating_part_4a);
        } else if (score >= 16 && score <= 18) {
            freqAdvice = "0.5Hz";
            timeAdvice = "60min";
            strengthAdvice = "300~350uA";
            resultSleep = getResources().getString(R.string.evaluating_part_4);
        } else if (score >= 19 && score <= 21) {
            freqAdvice = "100Hz";
            timeAdvice = "60min";
            strengthAdvice = "200~250uA";
            resultSleep = getResources().getString(R.string.evaluating_part_4);
        }
        // Minute-precision timestamp; the part before the space is the day used to look up an
        // existing record.
        date = getSysTime(System.currentTimeMillis());
        sleepInfoNew = new SleepInfo();
        sleepInfoNew.setDate(date);
        sleepInfoNew.setScore(score);
        sleepInfoNew.setSleepQuality(resultSleep);
        sleepInfoNew.setFreq(freqAdvice);
        sleepInfoNew.setTime(date);
        sleepInfoNew.setStrength(strengthAdvice);
        sleepInfoNew.setCardName(Login.szCardName);
        sleepInfoNew.setAccessSort(sortsPatient[1]);
        // One record per card, category and day: the first result of the day inserts, and later
        // ones update that row, identified by unpadded year, month and day numbers from the
        // Calendar.
        if (!dataBase.findSleepnfoDoctor(date.split(" ")[0], Login.szCardName, sortsPatient[1])) {
            dataBase.saveSleepInfo(sleepInfoNew);
        } else {
            Calendar calendar = Calendar.getInstance();
            String year = calendar.get(Calendar.YEAR) + "";
            String month = calendar.get(Calendar.MONTH) + 1 + "";
            String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
            dataBase.updateSleepInfo(sleepInfoNew, year, month, day, sortsPatient[1]);
        }
        // Runs last because the upload needs date, score, resultSleep and resultAnswerRemain from
        // above.
        createCureEntity();
    }

    private void setTypeScoreBg(ImageView imageView, int score) {
        // score must be 0–3 to index score_imgs.
        imageView.setBackgroundResource(score_imgs[score]);
    }

    private String getSysTime(Long _Time) {
        // Uses the default locale; the output looks like "yyyy-MM-dd HH:mm" and is shown on the
        // result page and stored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date(_Time));
    }

    String date;
    /**
     * Rows for the result list, each with an "id" number and an "advice" text.
     */
    List<Map<String, Object>> dataResult = new ArrayList<Map<String, Object>>();
    private SimpleAdapter adapter = null;
    /**
     * Advice texts in the order they were added, possibly with duplicates; fillAdapter
     * deduplicates it in place.
     */
    ArrayList<String> dataList = new ArrayList<String>();

    private void fillAdapter() {
        // Duplicates are removed before numbering, so numbers run without gaps; three distinct
        // texts become "1.", "2." and "3.".
        removeDuplicateWithOrder(dataList);
        for (int i = 0; i < dataList.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", (i + 1) + ".");
            map.put("advice", dataList.get(i));
            dataResult.add(map);
        }
        // Binds "id" and "advice" to the two text views of each list row.
        adapter = new SimpleAdapter(this, dataResult,
                R.layout.simple_adapter_items, new String[]{"id", "advice"},
                new int[]{R.id.tv_name, R.id.tv_age});
    }

    /**
     * Keeps the first occurrence of each element and its order: [a, b, a, c] becomes [a, b, c].
     * The list is cleared and refilled, so callers holding it see the change.
     */
    private <T> void removeDuplicateWithOrder(ArrayList<T> list) {
        Set<T> set = new HashSet<T>();
        List<T> newList = new ArrayList<T>();
        for (Iterator<T> iter = list.iterator(); iter.hasNext(); ) {
            T element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * A message with what 1 opens the question whose number is in arg1; other messages are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                goToQuestion(msg.arg1);
            }
        }
    };

    /**
     * True only when both strings are non-null and not blank after trimming.
     */
    private Boolean validate(String age, String password) {
        if ((age == null || age.trim().equals(""))
                || (password == null || password.trim().equals(""))) {
            return false;
        } else
            return true;
    }

    private void goToQuestion(int num) {
        // Only questions 6–9 can be opened this way; other numbers do nothing.
        switch (num) {
            case 6:
                goToQuestion6();
                break;
            case 7:
                goToQuestion7();
                break;
            case 8:
                goToQuestion8();
                break;
            case 9:
                goToQuestion9();
                break;
            default:
                break;
        }
    }

    private void setFactorSelectedBackground(Button button, boolean isClick) {
        // The selected state switches the button's background, and the text turns white when
        // selected or light_back otherwise.
        if (isClick) {
            button.setSelected(true);
            button.setTextColor(getResources().getColor(R.color.white));
        } else {
            button.setSelected(false);
            button.setTextColor(getResources().getColor(R.color.light_back));
        }
    }

    private void setScoreByNum(int num, int value) {
        // Maps question number num (5–18) to field answerNum and to answers slot num − 1; for
        // example num 12 with value 2 sets answer12 to 2 and answers[11] to "2".
        switch (num) {
            case 5:
                answer5 = value;
                setAnswerDetail(4, value);
                break;
            case 6:
                answer6 = value;
                setAnswerDetail(5, value);
                break;
            case 7:
                answer7 = value;
                setAnswerDetail(6, value);
                break;
            case 8:
                answer8 = value;
                setAnswerDetail(7, value);
                break;
            case 9:
                answer9 = value;
                setAnswerDetail(8, value);
                break;
            case 10:
                answer10 = value;
                setAnswerDetail(9, value);
                break;
            case 11:
                answer11 = value;
                setAnswerDetail(10, value);
                break;
            case 12:
                answer12 = value;
                setAnswerDetail(11, value);
                break;
            case 13:
                answer13 = value;
                setAnswerDetail(12, value);
                break;
            case 14:
                answer14 = value;
                setAnswerDetail(13, value);
                break;
            case 15:
                answer15 = value;
                setAnswerDetail(14, value);
                break;
            case 16:
                answer16 = value;
                setAnswerDetail(15, value);
                break;
            case 17:
                answer17 = value;
                setAnswerDetail(16, value);
                break;
            case 18:
                answer18 = value;
                setAnswerDetail(17, value);
                break;
            default:
                break;
        }
    }

    private void setAnswerDetail(int index, int value) {
        // Values outside 0–3 leave the slot as it was.
        switch (value) {
            case 0:
                answers[index] = "0";
                break;
            case 1:
                answers[index] = "1";
                break;
            case 2:
                answers[index] = "2";
                break;
            case 3:
                answers[index] = "3";
                break;
            default:
                break;
        }
    }

    String resultSleep;
    private String resultAnswerRemain;

    private void backPrevious(int ans, TextView tv, Button btn) {
        // Values 0 and -1 match no case, so the button stays plain and its label is unchanged.
        switch (ans) {
            case 1:
                tv.setText("每周不到一次");
                setFactorSelectedBackground(btn, true);
                break;
            case 2:
                tv.setText("每周一到两次");
                setFactorSelectedBackground(btn, true);
                break;
            case 3:
                tv.setText("每周三次或更多");
                setFactorSelectedBackground(btn, true);
                break;
        }
    }

    private void goBackPreviousBySix(int ans, Button tv1, Button tv2, Button tv3, Button tv4) {
        // Repeats the highlighting of PSQI_6_QuestionListener for a stored choice without changing
        // any score.
        switch (ans) {
            case 0:
                tv1.setSelected(true);
                tv2.setSelected(false);
                tv3.setSelected(false);
                tv4.setSelected(false);
                tv1.setTextColor(getResources().getColor(R.color.white));
                tv2.setTextColor(getResources().getColor(R.color.light_back));
                tv3.setTextColor(getResources().getColor(R.color.light_back));
                tv4.setTextColor(getResources().getColor(R.color.light_back));
                break;
            case 1:
                tv2.setSelected(true);
                tv1.setSelected(false);
                tv3.setSelected(false);
                tv4.setSelected(false);
                tv2.setTextColor(getResources().getColor(R.color.white));
                tv1.setTextColor(getResources().getColor(R.color.light_back));
                tv3.setTextColor(getResources().getColor(R.color.light_back));
                tv4.setTextColor(getResources().getColor(R.color.light_back));
                break;
            case 2:
                tv1.setSelected(false);
                tv2.setSelected(false);
                tv3.setSelected(true);
                tv4.setSelected(false);
                tv3.setTextColor(getResources().getColor(R.color.white));
                tv2.setTextColor(getResources().getColor(R.color.light_back));
                tv1.setTextColor(getResources().getColor(R.color.light_back));
                tv4.setTextColor(getResources().getColor(R.color.light_back));
                break;
            case 3:
                tv1.setSelected(false);
                tv2.setSelected(false);
                tv3.setSelected(false);
                tv4.setSelected(true);
                tv4.setTextColor(getResources().getColor(R.color.white));
                tv2.setTextColor(getResources().getColor(R.color.light_back));
                tv1.setTextColor(getResources().getColor(R.color.light_back));
                tv3.setTextColor(getResources().getColor(R.color.light_back));
                break;
        }
    }

    /**
     * 创建睡眠问卷信息
     */
    private void createCureEntity() {
        // The loop runs once, so the list always holds a single record; HttpJsonAdapter serializes
        // it, and on BizException the stack trace is printed and nothing is uploaded.
        List<PSQIJson> listItems = new ArrayList<PSQIJson>();
        for (int i = 0; i < 1; i++) {
            PSQIJson item = new PSQIJson();
            item.setPatientID(Login.szCardName);
            item.setRecordDate(date);
            item.setAnswer1(answers[0]);
            item.setAnswer2(answers[1]);
            item.setAnswer3(answers[2]);
            item.setAnswer4(answers[3]);
            item.setAnswerRemain(resultAnswerRemain);
            item.setScore(score + "");
            item.setResult(resultSleep);
            // Each upload carries type "1", the four formatted answers, the starred remainder and
            // the total.
            item.setType("1");
            listItems.add(item);
        }
        try {
            String jsonClassData = HttpJsonAdapter.getInstance().toJson(
                    listItems);
            L.e(jsonClassData);
            saveCureData(jsonClassData);
        } catch (BizException e) {
            e.printStackTrace();
        }
    }

    private void saveCureData(String jsonClassList) {
        // Calls the SOAP method APP_UploadPSQI with the JSON in the JsonPSQI parameter; the
        // callback only logs the result property and ignores a null result.
        String url = "http://api.example:8098/MeetingOnlinePatient.asmx";
        String methordName = "APP_UploadPSQI";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("JsonPSQI", jsonClassList);
        WebServiceUtils.callWebService(url, methordName, map,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result != null) {
                            Log.e("------", result
                                    .getProperty("APP_UploadPSQIResult")
                                    .toString());
                        }
                    }
                });
    }


    /**
     * Seven x-axis labels, in the same order as A–G in setData.
     */
    private String[] mMonths = new String[]{
            "睡眠质量", "入睡时间", "睡眠时间", "睡眠效率", "睡眠障碍", "催眠药物", "日间功能障碍"
    };

    /**
     * One instance per factor button on question 5, holding the button, its frequency label and
     * question number 5–14.
     */
    private class PSQI_5_QuestionListener implements OnClickListener {
        private Button _Button = null;
        private TextView _TextView = null;
        private int _Num = 0;

        public PSQI_5_QuestionListener(Button btn, TextView tv, int num) {
            this._Button = btn;
            this._TextView = tv;
            this._Num = num;
        }

        @Override
        public void onClick(View v) {
            // Dialog with four frequency buttons that map to scores 0–3; 0 clears the label and
            // unhighlights the button, while 1–3 show the frequency and highlight it.
            final Dialog dialog = new AlertDialog.Builder(ActivityPSQI.this).create();
            View dialogView = LayoutInflater.
                    from(ActivityPSQI.this).inflate(R.layout.psqi_dialog, null);
            TextView tvFactor = (TextView) dialogView.findViewById(R.id.tvFactor);
            Button btnFreq1 = (Button) dialogView.findViewById(R.id.btnFreq1);
            Button btnFreq2 = (Button) dialogView.findViewById(R.id.btnFreq2);
            Button btnFreq3 = (Button) dialogView.findViewById(R.id.btnFreq3);
            Button btnFreq4 = (Button) dialogView.findViewById(R.id.btnFreq4);
            btnFreq1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setScoreByNum(_Num, 0);
                    _TextView.setText("");
                    setFactorSelectedBackground(_Button, false);
                    dialog.dismiss();
                }
            });
            btnFreq2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setScoreByNum(_Num, 1);
                    _TextView.setText("每周不到一次");
                    setFactorSelectedBackground(_Button, true);
                    dialog.dismiss();
                }
            });
            btnFreq3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setScoreByNum(_Num, 2);
                    _TextView.setText("每周一到两次");
                    setFactorSelectedBackground(_Button, true);
                    dialog.dismiss();
                }
            });
            btnFreq4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setScoreByNum(_Num, 3);
                    _TextView.setText("每周三次或更多");
                    setFactorSelectedBackground(_Button, true);
                    dialog.dismiss();
                }
            });
            // The window content is replaced after show() so the inflated layout takes the place
            // of the alert's own layout; the size is then set to 44% of screen height and 80% of
            // width, for example 844 × 864 pixels on a 1920 × 1080 portrait screen.
            dialog.show();
            dialog.getWindow().setContentView(dialogView);
            Display display = getWindowManager().getDefaultDisplay();
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = (int) (display.getHeight() * 0.44);
            lp.width = (int) (display.getWidth() * 0.8);
            dialogWindow.setAttributes(lp);
            tvFactor.setText(_Button.getText());
        }
    }

    /**
     * All four buttons of a screen get their own instance with the same buttons and question
     * number, so any tap updates the highlight of all four and records the choice.
     */
    private class PSQI_6_QuestionListener implements OnClickListener {
        Button btnRadioA, btnRadioB, btnRadioC, btnRadioD;
        int num = -1;

        public PSQI_6_QuestionListener(Button btnA, Button btnB, Button btnC, Button btnD, int index) {
            this.btnRadioA = btnA;
            this.btnRadioB = btnB;
            this.btnRadioC = btnC;
            this.btnRadioD = btnD;
            this.num = index;
        }

        @Override
        public void onClick(View v) {
            // The clicked view's id picks the choice: A to D score 0 to 3.
            switch (v.getId()) {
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
                default:
                    break;
            }
        }
    }

    /**
     * Builds three bar sets over the seven labels: the user's components A–G, plus two rows with
     * the fixed values 1.4 and 1.8 drawn as reference bars.
     */
    private void setData(BarChart mChart, float range) {
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < mMonths.length; i++) {
            xVals.add(mMonths[i]);
        }
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals3 = new ArrayList<BarEntry>();
        // 你的各项成分
        yVals1.add(new BarEntry(A, 0));
        yVals1.add(new BarEntry(B, 1));
        yVals1.add(new BarEntry(C, 2));
        yVals1.add(new BarEntry(D, 3));
        yVals1.add(new BarEntry(E, 4));
        yVals1.add(new BarEntry(F, 5));
        yVals1.add(new BarEntry(G, 6));
        for (int i = 0; i < mMonths.length; i++) {
            float mult = (range + 1);
            float val1 = (float) (Math.random() * mult);
            yVals2.add(new BarEntry((float) 1.4, i));
        }
        for (int i = 0; i < mMonths.length; i++) {
            float mult = (range + 1);
            float val2 = (float) (Math.random() * mult);
            yVals3.add(new BarEntry((float) 1.8, i));
        }
        BarDataSet set1 = new BarDataSet(yVals1, "你");
        set1.setColor(Color.rgb(61, 216, 193));
        BarDataSet set2 = new BarDataSet(yVals2, "男性");
        set2.setColor(Color.rgb(17, 163, 255));
        BarDataSet set3 = new BarDataSet(yVals3, "35-40岁");
        set3.setColor(Color.rgb(134, 146, 254));
        // Bar values are hidden, so only the axis labels show numbers.
        set1.setDrawValues(false);
        set2.setDrawValues(false);
        set3.setDrawValues(false);
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);
        dataSets.add(set3);
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);
        mChart.setData(data);
        mChart.invalidate();
    }

    /**
     * Truncates axis values to whole numbers: 1.8 is shown as "1".
     */
    public class MyValueFormater implements ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            return String.format("%d", (int) value);
        }

    }


    /**
     * 将ScrollView的全部内容截图为Bitmap
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        // Sums the children's heights (the full scrolled content, not only the visible part), then
        // draws the scroll view into an RGB_565 bitmap of that size.
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Paints each child white so the capture has a solid background; the change stays on
            // the views after the capture.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // The height must be above zero, so the content has to be laid out before capture.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // First pass at full quality; if it is larger than about 100 KB, the loop repeats the
        // compression at qualities 100, 90, 80 and so on.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压 缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Integer division by 1024, so any output below 103424 bytes (101 × 1024) ends the loop.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            // 这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decodes the last compressed bytes back into a new Bitmap.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG to a timestamped file under a fixed directory and returns the path,
     * including when the write failed and only a stack trace was printed.
     */
    public static String savePic(Bitmap b) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss",
                Locale.US);
        File file = new File("/sdcard/image");
        String strFileName;
        // mkdir creates only the last directory level, and its boolean result is not checked.
        if (!file.isDirectory()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        strFileName = file + "/" + sdf.format(new Date())
                + ".png";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(strFileName);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strFileName;
    }

    /**
     * 分享的一些获取结果
     */
    private class CustomShareListener implements UMShareListener {
        /**
         * Holds the activity weakly for the toasts; each callback also puts the ask-doctor block
         * back in place of the QR block.
         */
        private WeakReference<ActivityPSQI> mActivity;
        private CustomShareListener(ActivityPSQI activity) {
            mActivity = new WeakReference<ActivityPSQI>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Saving to the favourites target shows a "collected" toast instead of the success
            // toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                // Platforms in this list get no success toast, though the layout is still restored
                // below.
                if (platform != com.umeng.socialize.bean.SHARE_MEDIA.MORE
                        && platform != SHARE_MEDIA.SMS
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
            // Same platform list as onResult: these get no failure toast or log line.
            if (platform != SHARE_MEDIA.MORE
                    && platform != SHARE_MEDIA.SMS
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
                Toast.makeText(mActivity.get(), " 分享失败", Toast.LENGTH_SHORT)
                        .show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
            llErWeiMa.setVisibility(View.GONE);
            llAskDoctr.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancelling restores the layout first and then shows the cancel toast.
            llErWeiMa.setVisibility(View.GONE);
            llAskDoctr.setVisibility(View.VISIBLE);
            Toast.makeText(mActivity.get(), " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results back to the share library so it can finish platform logins and send its
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 分享面板只在结果页创建
        if (mShareAction != null) {
            // Closes the share board and restores the ask-doctor layout, which would otherwise
            // stay swapped while the board is gone.
            mShareAction.close();
            llErWeiMa.setVisibility(View.GONE);
            llAskDoctr.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private int checkValue(int value) {
        // Turns "not answered" (-1) into 0 and returns any other value unchanged.
        if (value == -1) {
            value = 0;
        }
        return value;
    }

}
