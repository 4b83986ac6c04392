/*
 * Runs a nine-question self-assessment inside one Activity by swapping layouts: an intro screen,
 * one screen per question, then a result screen. Each question screen wires its four option
 * buttons to PSQI_6_QuestionListener, which records 0–3 into the matching E_answerN field. Next
 * buttons post a handler message that opens the following question, and Previous buttons rebuild
 * the earlier screen and restore its selection. An answer of 3 appends advice text to dataList,
 * which the result screen deduplicates and lists. E_Result sums the answers, saves or updates a
 * local record, uploads a JSON record through a web service call and prepares a screenshot share
 * through the Umeng share SDK.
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
import android.view.Window;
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
 * 抑郁自评
 * 9个问题
 * 结果： minimal or none,0-4；mild depression,5.-9;
 * moderate depression,10-14; moderately severe depression, 15-
 * severe depression, 20-27
 */
public class ActivityPHQ_9 extends Activity {

    String freqAdvice = "";// 一周睡眠。
    String timeAdvice = "";// 入睡时间。
    String strengthAdvice = "";// 一周几次。
    /**
     * Answer slots for questions 1–9. -1 means unanswered; otherwise the value is 0–3 for options
     * A–D, as written by setScoreByNum. Each Next button refuses to advance while its slot is -1.
     * Because question 9 can only be reached through the eight earlier Next buttons, E_Result
     * always sums nine values in 0..3.
     */
    int E_answer1 = -1;
    int E_answer2 = -1;
    int E_answer3 = -1;
    int E_answer4 = -1;
    int E_answer5 = -1;
    int E_answer6 = -1;
    int E_answer7 = -1;
    int E_answer8 = -1;
    int E_answer9 = -1;
    /**
     * Star-joined answer list built in E_Result and uploaded as the answerRemain field. For
     * example, "1*2*0*3*1*0*2*1*0" is nine answers in question order.
     */
    private String strAnswerResult = "";
    /**
     * Stays -1 until E_Result runs; afterwards it is a sum from 0 to 27.
     */
    int E_score = -1;
    String strCurrentAnswer = "";// 当前未回答问题
    /**
     * Completion timestamp in "yyyy-MM-dd HH:mm" form, set once in E_Result. The same string is
     * shown on screen, stored locally and sent to the server, and its day part is used to look for
     * an existing local record.
     */
    String date;
    String E_date;

    /**
     * Two blocks on the result layout that trade visibility while sharing: the share click shows
     * llErWeiMa and hides llAskDoctr, and every share callback and configuration change swaps them
     * back.
     */
    LinearLayout llErWeiMa, llAskDoctr;
    /**
     * Category labels. Only index 2 is used here; it tags the local record and the duplicate
     * lookup, so both must use the same element.
     */
    String[] sortsPatient = {"补充", "匹兹堡睡眠指数（PSQI）", "抑郁自评（PHQ-9）",
            "焦虑自评(GAD-7)", "躯体症状(PHQ-15)"};
    /**
     * Record built in E_Result and passed to the database helper for either insert or update.
     */
    SleepInfo _SleepInfoNew;
    /**
     * Created in onCreate before any screen is shown; E_Result needs it for the duplicate check
     * and the save.
     */
    private PaitentDBhelper dataBase;

    // 睡眠质量类型
    String resultSleep;
    String resultSleepForDatabase;


    /**
     * 设置上方栏的高度
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The setup order matters: the string and the helper must exist before goToFirst builds
        // the intro screen. The preferences name is built from Login.szCardName, so that static
        // must already hold the current card name.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 19) {
            // setFlags is given the same value as flags and mask, so only those bits change and
            // the other window flags stay as they were. This is skipped below API 19.
            getWindow().setFlags(67108864, 67108864);
        }
        strCurrentAnswer = getResources().getString(R.string.toast_for_answer_current);
        dataBase = new PaitentDBhelper(ActivityPHQ_9.this);
        // Preferences are kept per card name, in mode 0 (private), with the editor opened once for
        // this Activity.
        shareExamination = getSharedPreferences("examination" + Login.szCardName, 0);
        editor = shareExamination.edit();
        // The intro screen is shown first. The Activity then registers itself with
        // ActivityCollector so it can be tracked along with the app's other open screens.
        goToFirst();
        ActivityCollector.addActivity(ActivityPHQ_9.this);
    }

    /**
     * Reuses the activity_psqi intro layout and fills it with this questionnaire's texts and
     * picture. The start button goes directly to question 1 without a handler message.
     */
    private void goToFirst() {
        setContentView(R.layout.activity_psqi);
        ImageView iv = (ImageView) findViewById(R.id.ivPhoto);
        TextView tvIntro = (TextView) findViewById(R.id.tvIntroduce);
        TextView tua2 = (TextView) findViewById(R.id.tv2);
        TextView tua3 = (TextView) findViewById(R.id.tv3);
        tvIntro.setText("抑郁自评（Patient Health Questionnaire - 9）是基于DSM-IV的诊断标准而修订的关于抑郁的一个筛查表。该量表主要适用于具有抑郁症状的成年人。");
        tua2.setText("该量表是评定心身健康的工具，辅助评判你睡眠质量是否受到抑郁影响的依据，完成该量表，您将：");
        tua3.setText("1.    直观地反映自身的主观感受；\n" +
                "2.    评判自己的睡眠质量是否受抑郁所干扰；\n" +
                "3.    和医生交流时提供数据支撑；");
        iv.setBackgroundResource(R.drawable.gauge_home_phq9);
        // The back arrow and title live in every layout, so they must be bound again after each
        // setContentView.
        backMethod();
        Button btnStartPSI = (Button) findViewById(R.id.btnStartPSI);
        btnStartPSI.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting again does not reset the E_answer fields, so any earlier selections are
                // shown again.
                E_Question1();
            }
        });
    }

    /**
     * 第1题
     */
    private void E_Question1() {
        // setContentView replaces the whole view tree, so every button below is looked up and
        // given listeners again each time this screen is entered.
        setContentView(R.layout.e_question_1_new);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        // Four listener instances share the same four buttons and question number 1. Each one
        // works out which option was tapped from the id of the clicked view.
        btnRadioA.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 1));
        btnRadioB.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 1));
        btnRadioC.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 1));
        btnRadioD.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 1));
        // 恢复已选答案
        if (E_answer1 > -1) {
            // Coming back here from question 2, the stored answer is drawn as selected without
            // changing the score.
            goBackPreviousBySix(E_answer1, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        }

        // ############################################# 按钮
        Button previous = (Button) findViewById(R.id.previous);
        // Question 1 has no earlier screen, so Previous only shows a toast.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ActivityPHQ_9.this, "当前已经是 第一题", Toast.LENGTH_LONG).show();
            }
        });
        Button next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advancing requires an answer. Without one, a toast is shown and the screen stays
                // as it is.
                if (E_answer1 != -1) {

                    // Only option D (value 3) adds advice. Question 2's Previous button removes
                    // advice1 again, so going back and forth does not pile up copies.
                    if (E_answer1 == 3) {
                        dataList.add(advice1);
                    }

                    // The next screen is not built inside this click callback. Message what=16
                    // carries the target question number in arg1 and is handled 50 ms later by
                    // handler, which routes it through E_Question.
                    Message msg = new Message();
                    msg.arg1 = 2;// 第二题
                    msg.what = 16;
                    handler.sendMessageDelayed(msg, 50);
                } else {
                    Toast.makeText(ActivityPHQ_9.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }


    /**
     * 第2题
     */
    private void E_Question2() {
        // Same structure as question 1, with question number 2 passed to the listeners and advice2
        // attached to option D.
        setContentView(R.layout.e_question_2_new);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        btnRadioA.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 2));
        btnRadioB.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 2));
        btnRadioC.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 2));
        btnRadioD.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 2));
        // 恢复已选答案
        if (E_answer2 > -1) {
            goBackPreviousBySix(E_answer2, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        }
        // ############################################# 按钮
        Button previous = (Button) findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoes the advice that question 1's Next added when its answer was 3, before
                // question 1 is rebuilt. ArrayList.remove(Object) drops only the first equal
                // element.
                if (E_answer1 == 3) {
                    dataList.remove(advice1);
                }
                E_Question1();
            }

        });
        Button next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (E_answer2 != -1) {

                    // Option D on question 2 adds advice2; question 3's Previous button removes it
                    // again.
                    if (E_answer2 == 3) {
                        dataList.add(advice2);
                    }

                    Message msg = new Message();
                    msg.arg1 = 3;// 第三题
                    msg.what = 16;
                    handler.sendMessageDelayed(msg, 50);
                } else {
                    Toast.makeText(ActivityPHQ_9.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    /**
     * 第3题
     */
    private void E_Question3() {
        // Question 3 screen; its listeners write E_answer3 and option D adds advice3.
        setContentView(R.layout.e_question_3_new);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        btnRadioA.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 3));
        btnRadioB.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 3));
        btnRadioC.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 3));
        btnRadioD.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 3));
        // 恢复已选答案
        if (E_answer3 > -1) {
            goBackPreviousBySix(E_answer3, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        }
        // ############################################# 按钮
        Button previous = (Button) findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back to question 2 withdraws advice2 if question 2's answer was 3, keeping
                // dataList matched to the answers that have been passed.
                if (E_answer2 == 3) {
                    dataList.remove(advice2);
                }

                E_Question2();
            }

        });
        Button next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (E_answer3 != -1) {

                    if (E_answer3 == 3) {
                        dataList.add(advice3);
                    }

                    // Delayed handler message that opens question 4.
                    Message msg = new Message();
                    msg.arg1 = 4;// 第四题
                    msg.what = 16;
                    handler.sendMessageDelayed(msg, 50);
                } else {
                    Toast.makeText(ActivityPHQ_9.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    /**
     * 第4题
     */
    private void E_Question4() {
        // Question 4 screen; its listeners write E_answer4 and option D adds advice4.
        setContentView(R.layout.e_question_4_new);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        btnRadioA.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 4));
        btnRadioB.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 4));
        btnRadioC.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 4));
        btnRadioD.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 4));
        // 恢复已选答案
        if (E_answer4 > -1) {
            goBackPreviousBySix(E_answer4, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        }
        // ############################################# 按钮
        Button previous = (Button) findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Withdraws advice3 if question 3's answer was 3, then rebuilds question 3 with
                // its answer restored.
                if (E_answer3 == 3) {
                    dataList.remove(advice3);
                }


                E_Question3();
            }

        });
        Button next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (E_answer4 != -1) {

                    if (E_answer4 == 3) {
                        dataList.add(advice4);
                    }

                    // Delayed handler message that opens question 5.
                    Message msg = new Message();
                    msg.arg1 = 5;// 第五题
                    msg.what = 16;
                    handler.sendMessageDelayed(msg, 50);
                } else {
                    Toast.makeText(ActivityPHQ_9.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    /**
     * 第5题
     */
    private void E_Question5() {
        // Question 5 screen; its listeners write E_answer5 and option D adds advice5.
        setContentView(R.layout.e_question_5_new);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        btnRadioA.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 5));
        btnRadioB.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 5));
        btnRadioC.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 5));
        btnRadioD.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 5));
        // 恢复已选答案
        if (E_answer5 > -1) {
            goBackPreviousBySix(E_answer5, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        }
        // ############################################# 按钮
        Button previous = (Button) findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Withdraws advice4 if question 4's answer was 3 before going back.
                if (E_answer4 == 3) {
                    dataList.remove(advice4);
                }

                E_Question4();
            }

        });
        Button next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (E_answer5 != -1) {
                    if (E_answer5 == 3) {
                        dataList.add(advice5);
                    }

                    // Delayed handler message that opens question 6.
                    Message msg = new Message();
                    msg.arg1 = 6;// 第6题
                    msg.what = 16;
                    handler.sendMessageDelayed(msg, 50);
                } else {
                    Toast.makeText(ActivityPHQ_9.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }


    /**
     * 第6题
     */
    private void E_Question6() {
        // Question 6 screen; its listeners write E_answer6 and option D adds advice6.
        setContentView(R.layout.e_question_6_new);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        btnRadioA.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 6));
        btnRadioB.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 6));
        btnRadioC.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 6));
        btnRadioD.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 6));
        // 恢复已选答案
        if (E_answer6 > -1) {
            goBackPreviousBySix(E_answer6, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        }
        // ############################################# 按钮
        Button previous = (Button) findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Withdraws advice5 if question 5's answer was 3 before going back.
                if (E_answer5 == 3) {
                    dataList.remove(advice5);
                }
                E_Question5();
            }

        });
        Button next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (E_answer6 != -1) {
                    // advice6 has the same text as advice1, so if both questions 1 and 6 were
                    // answered D, dataList holds two equal strings until fillAdapter deduplicates
                    // them.
                    if (E_answer6 == 3) {
                        dataList.add(advice6);
                    }
                    Message msg = new Message();
                    msg.arg1 = 7;// 第7题
                    msg.what = 16;
                    handler.sendMessageDelayed(msg, 50);
                } else {
                    Toast.makeText(ActivityPHQ_9.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }


    /**
     * 第7题
     */
    private void E_Question7() {
        // Question 7 screen; its listeners write E_answer7 and option D adds advice7.
        setContentView(R.layout.e_question_7_new);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        btnRadioA.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 7));
        btnRadioB.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 7));
        btnRadioC.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 7));
        btnRadioD.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 7));
        // 恢复已选答案
        if (E_answer7 > -1) {
            goBackPreviousBySix(E_answer7, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        }
        // ############################################# 按钮
        Button previous = (Button) findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Withdraws advice6 if question 6's answer was 3. Because remove takes the first
                // equal string, this may remove the copy added by question 1, which has the same
                // text.
                if (E_answer6 == 3) {
                    dataList.remove(advice6);
                }
                E_Question6();
            }
        });
        Button next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (E_answer7 != -1) {
                    if (E_answer7 == 3) {
                        dataList.add(advice7);
                    }
                    Message msg = new Message();
                    msg.arg1 = 8;// 第8题
                    msg.what = 16;
                    handler.sendMessageDelayed(msg, 50);
                } else {
                    Toast.makeText(ActivityPHQ_9.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }


    /**
     * 第8题
     */
    private void E_Question8() {
        // Question 8 screen; its listeners write E_answer8 and option D adds advice8.
        setContentView(R.layout.e_question_8_new);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        btnRadioA.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 8));
        btnRadioB.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 8));
        btnRadioC.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 8));
        btnRadioD.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 8));
        // 恢复已选答案
        if (E_answer8 > -1) {
            goBackPreviousBySix(E_answer8, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        }
        // ############################################# 按钮
        Button previous = (Button) findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Withdraws advice7 if question 7's answer was 3 before going back.
                if (E_answer7 == 3) {
                    dataList.remove(advice7);
                }
                E_Question7();
            }
        });
        Button next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (E_answer8 != -1) {
                    if (E_answer8 == 3) {
                        dataList.add(advice8);
                    }
                    Message msg = new Message();
                    msg.arg1 = 9;// 第9题
                    msg.what = 16;
                    handler.sendMessageDelayed(msg, 50);
                } else {
                    Toast.makeText(ActivityPHQ_9.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }


    /**
     * 第9题
     */
    private void E_Question9() {
        // Last question screen. Its Next button goes directly to the result screen instead of
        // posting a handler message.
        setContentView(R.layout.e_question_9_new);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        Button btnRadioD = (Button) findViewById(R.id.btnRadioD);
        btnRadioA.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 9));
        btnRadioB.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 9));
        btnRadioC.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 9));
        btnRadioD.setOnClickListener(new PSQI_6_QuestionListener(btnRadioA, btnRadioB, btnRadioC, btnRadioD, 9));
        // 恢复已选答案
        if (E_answer9 > -1) {
            goBackPreviousBySix(E_answer9, btnRadioA, btnRadioB, btnRadioC, btnRadioD);
        }
        // ############################################# 按钮
        Button previous = (Button) findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Withdraws advice8 if question 8's answer was 3 before going back.
                if (E_answer8 == 3) {
                    dataList.remove(advice8);
                }
                E_Question8();
            }
        });
        Button next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (E_answer9 != -1) {
                    if (E_answer9 == 3) {
                        dataList.add(advice9);
                    }
                    // Question 9's advice is added before E_Result, so it is included when the
                    // advice list is built.
                    E_Result();
                } else {
                    Toast.makeText(ActivityPHQ_9.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    /**
     * Preferences handle and editor opened in onCreate for the current card name.
     */
    private SharedPreferences shareExamination;
    private SharedPreferences.Editor editor;

    /**
     * 计算得分并显示结果
     */
    private void E_Result() {
        // Each answer is 0–3, so the total ranges from 0 to 27. For example, answers
        // 1,2,0,3,1,0,2,1,0 give 10.
        E_score = E_answer1 + E_answer2 + E_answer3 + E_answer4 + E_answer5
                + E_answer6
                + E_answer7 + E_answer8 + E_answer9;
        // Records each answer, not just the total. The example above becomes "1*2*0*3*1*0*2*1*0".
        strAnswerResult = E_answer1 + "*" + E_answer2 + "*" + E_answer3 + "*"
                + E_answer4 + "*" + E_answer5
                + "*"
                + E_answer6 + "*" + E_answer7 + "*" + E_answer8 + "*"
                + E_answer9;
        // Once the result layout is shown, the question screens cannot be reached again. The only
        // navigation left is back, which finishes the Activity.
        setContentView(R.layout.e_result);
        llAskDoctr = (LinearLayout) findViewById(R.id.llAskDoctor);
        llErWeiMa = (LinearLayout) findViewById(R.id.llErWeiMa);
        // Declared final because the share board callback below captures it and turns it into a
        // bitmap when a platform is picked.
        final ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);

        backMethod();
        // 分享
        findViewById(R.id.imgThirdShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The board opens first and the layout blocks are swapped afterwards, but the
                // screenshot is taken only later, when a platform is picked. By then it shows
                // llErWeiMa in place of the ask-doctor block. The share callbacks swap them back.
                mShareAction.open();
                llAskDoctr.setVisibility(View.GONE);
                llErWeiMa.setVisibility(View.VISIBLE);
            }
        });
        // 问医生
        Button btnAskDoctor = (Button) findViewById(R.id.btnAskDoctor);
        btnAskDoctor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(ActivityPHQ_9.this, "跳转到问医生", Toast.LENGTH_SHORT).show();
                // Opens MyProblemActivity on top of this one; this Activity is not finished.
                startActivity(new Intent(ActivityPHQ_9.this, MyProblemActivity.class));
            }
        });

        // 赋值
        date = getSysTime(System.currentTimeMillis());
        // date was just stamped from the current clock, so the displayed time, the local record
        // and the upload all carry the same minute.
        TextView tvFinishTime = (TextView) findViewById(R.id.tvFinishTime);
        TextView tvScore = (TextView) findViewById(R.id.tvScore);
        TextView tv_22 = (TextView) findViewById(R.id.tv_22);
        TextView tv_33 = (TextView) findViewById(R.id.tv_33);

        tvFinishTime.setText(date);
        tvScore.setText(E_score + "");
        // Picks the label for the score band. Each score from 0 to 27 falls in exactly one band.
        // For example, 10 falls in 10–14, which sets 中度抑郁 and shows the see-a-doctor line; scores
        // 0–9 clear that line.
        if (E_score >= 0 && E_score <= 4) {
            resultSleep = "没有抑郁";
            tv_33.setText("");
        }
        if (E_score >= 5 && E_score <= 9) {
            resultSleep = "轻度抑郁";
            tv_33.setText("");
        }
        if (E_score >= 10 && E_score <= 14) {
            resultSleep = "中度抑郁";
            tv_33.setText("建议引起关注并及时就医");
        }
        if (E_score >= 15 && E_score <= 19) {
            resultSleep = "中重度抑郁";
            tv_33.setText("建议引起关注并及时就医");
        }
        if (E_score >= 20 && E_score <= 27) {
            resultSleep = "重度抑郁";
            tv_33.setText("建议引起关注并及时就医");
        }

        // resultSleep is also reused as the stored quality text and as the uploaded result.
        tv_22.setText(resultSleep);
        // 存储本地
        _SleepInfoNew = new SleepInfo();
        // Fills the local record: category label index 2, card name, score and the completion
        // timestamp as both date and time.
        _SleepInfoNew.setAccessSort(sortsPatient[2]);
        _SleepInfoNew.setCardName(Login.szCardName);
        _SleepInfoNew.setScore(E_score);

        _SleepInfoNew.setDate(date);

        // Frequency and strength do not apply to this questionnaire, so they are stored as empty
        // strings.
        _SleepInfoNew.setFreq("");
        _SleepInfoNew.setSleepQuality(resultSleep);
        _SleepInfoNew.setStrength("");
        _SleepInfoNew.setTime(date);

        // 存数据
        if (!dataBase.findSleepnfoDoctor(
                date.split(" ")[0], Login.szCardName, sortsPatient[2])) {
            // Inserts only when no record with the same day part (text before the space in date),
            // card name and category exists. Otherwise the branch below overwrites that day's
            // record, so each card keeps at most one result per day.
            dataBase.saveSleepInfo(_SleepInfoNew);
        } else {
            // 当某一条重复数据存在的情况下，修改这一条数据
            Calendar calendar = Calendar.getInstance();
            // Year, month and day are passed to the update as plain numbers without zero padding.
            String strYear = calendar.get(Calendar.YEAR) + "";
            // Calendar.MONTH counts from 0, so 1 is added; for example, index 2 becomes "3".
            String strMonth = (calendar.get(Calendar.MONTH) + 1) + "";
            String strDay = calendar.get(Calendar.DAY_OF_MONTH) + "";
            // Replaces the existing record that matches these date parts and the category label.
            dataBase.updateSleepInfo(_SleepInfoNew, strYear, strMonth, strDay,
                    sortsPatient[2]);
        }

        /**调用webservice存储数据*/
        createCureEntity();
        // 建议
        MyListview lvAdvice = (MyListview) findViewById(R.id.list_result);
        // The advice block stays hidden unless at least one answer was 3.
        LinearLayout llAdvice = (LinearLayout) findViewById(R.id.llAdvice);
        if (dataList.size() > 0) {
            llAdvice.setVisibility(View.VISIBLE);
            // fillAdapter must run before setAdapter, because it is what creates adapter.
            fillAdapter();//填充适配器
            lvAdvice.setAdapter(adapter);
        }

        /**
         * 分享
         */
        mShareListener = new CustomShareListener(ActivityPHQ_9.this);

        // The share action is built at the end of E_Result. Until then, mShareAction is unset, and
        // the share click listener above relies on this assignment having run.
        mShareAction = new ShareAction(ActivityPHQ_9.this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.MORE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform,
                                        SHARE_MEDIA share_media) {

                        // The bitmap is taken at the moment a platform is picked, so it shows the
                        // result screen's current layout, including the llErWeiMa block made
                        // visible by the share click.
                        Bitmap bitmap = getBitmapByView(scrollview);
                        UMImage image = new UMImage(ActivityPHQ_9.this, bitmap);
                        new ShareAction(ActivityPHQ_9.this)
                                .withMedia(image)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();
                    }
                });
    }


    /**
     * 根据题号跳转到对应题目
     *
     * @param selectNum
     */
    private void E_Question(int selectNum) {
        // Dispatch target for handler messages with what=16. Numbers 2–9 rebuild the matching
        // question screen. Question 1 is missing because only the intro screen and question 2's
        // Previous button open it, and they call it directly.
        switch (selectNum) {
            case 2:
                E_Question2();
                break;
            case 3:
                E_Question3();
                break;
            case 4:
                E_Question4();
                break;
            case 5:
                E_Question5();
                break;
            case 6:
                E_Question6();
                break;
            case 7:
                E_Question7();
                break;
            case 8:
                E_Question8();
                break;
            case 9:
                E_Question9();
                break;
            // Any other number is ignored and the current screen stays.
            default:
                break;
        }
    }

    /**
     * 获取时间
     *
     * @return
     */
    private String getSysTime(Long timestamp) {
        // Formats to minute precision in the default locale and time zone. The space between date
        // and time is what E_Result splits on to get the day part.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = ft.format(new Date(timestamp));
        return date;
    }

    /**
     * 返回键方法
     */
    private void backMethod() {
        // Every layout used here must contain imgBack and tv_title, because both are looked up
        // without checks after each setContentView.
        View imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back ends the whole questionnaire, not just the current step. Answers that were
                // not yet scored are discarded with the Activity.
                finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("抑郁自评");
    }

    /**
     * 根据问题设置分数
     */
    private void setScoreByNum(int selectQuestion, int selectNum) {
        // Writes the chosen option value (0–3) into the slot for question 1–9. Any other question
        // number is ignored.
        switch (selectQuestion) {
            case 1:
                E_answer1 = selectNum;
                break;
            case 2:
                E_answer2 = selectNum;
                break;
            case 3:
                E_answer3 = selectNum;
                break;
            case 4:
                E_answer4 = selectNum;
                break;
            case 5:
                E_answer5 = selectNum;
                break;
            case 6:
                E_answer6 = selectNum;
                break;
            case 7:
                E_answer7 = selectNum;
                break;
            case 8:
                E_answer8 = selectNum;
                break;
            case 9:
                E_answer9 = selectNum;
                break;

            default:
                break;
        }
    }

    /**
     * 转到指定的四选一问题
     *
     * @param selectNum
     */
    private void goBackPreviousBySix(int selectNum, Button btnRadioA,
                                     Button btnRadioB, Button btnRadioC, Button btnRadioD) {
        // Redraws a stored answer as the selected option (0→A, 1→B, 2→C, 3→D) with the same colors
        // PSQI_6_QuestionListener uses. It only changes the visuals and never writes a score.
        // Values outside 0–3 leave all four buttons untouched.
        switch (selectNum) {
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
                btnRadioA.setSelected(false);
                btnRadioB.setSelected(true);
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

            default:
                break;
        }
    }



/*********************************************************************************************************/
    /*************************   问题新增的建议存放       ***************************************************/
    /*************************************************************************************************************/

    // 存放建议内容
    private ArrayList<String> dataList = new ArrayList<String>();
    /**
     * Stays null until fillAdapter runs, which only happens when dataList has entries.
     */
    private SimpleAdapter adapter = null;
    /**
     * Rows for the advice list, each a map with "id" and "advice" keys that fillAdapter appends.
     */
    List<Map<String, Object>> dataResult = new ArrayList<Map<String, Object>>();


    /**
     * Advice texts are added by the matching question's Next button when that answer is 3. advice1
     * and advice6 are equal strings, so fillAdapter shows that text once.
     */
    private String advice1 = "    丰富自己的业余生活，不妨找一些让你快乐的书读一读，听听让你放松的音乐，去郊外跑跑步，这些会让你的身心得到充分的休息和调养。";
    private String advice2 = "    扩大朋友圈。总是在一个人的世界呆着，健康人也会抑郁的。那么，行动起来，发挥你的热情，主动多交几个朋友，和朋友一起打球，一起吃喝，一起嗨歌，一起笑，一起疯，一起闹，相信快乐、阳光的你很快就会回来的。";
    private String advice3 = "    睡前减慢呼吸节奏 睡前可以适当静坐，散步，看慢节奏的电视，听低缓的音乐等，使身体逐渐入静，静则生阴 ，阴盛则寐，最好的办法是趟在床上做几分钟静气功，做到精神内守，入睡后，睡眠质量才会更好。";
    private String advice4 = "    最好的方式就是规律且有一定强度的运动。医师建议最好一周运动四次，一次起码40分钟，当你这样执行一个月之后，你的体力会有些许改善；持续运动六个月以上，你会发现体力会越来越好。";
    private String advice5 = "    合理的饮食制度，可成为机体的条件刺激。坚持定时进餐，到了进餐时间，就会产生食欲，分泌多种消化液，利于食物中各种营养素的吸收。特别是早餐一定要吃好。";
    private String advice6 = "    丰富自己的业余生活，不妨找一些让你快乐的书读一读，听听让你放松的音乐，去郊外跑跑步，这些会让你的身心得到充分的休息和调养。";
    private String advice7 = "    不管做什么事，合适的环境很重要，看书时应该远离电脑、手机等具有辐射的电子产品，应选择在相对安静的公园树荫草地看书，同时选择那些你喜欢并且对你的人生和学习都很有帮助的书籍，要告诉自己看这些书对自己的知识素养提升和事业都会有很大帮助，从而使你觉得自己在做一件很有意义的事情。";
    private String advice8 = "    要平和，要稳定，深呼吸。听听音乐，参加娱乐活动，或看一本数，做一些自己感兴趣是事情。平时也要关注自己的情绪，努力好吃愉悦的心情。无论发生任何事，都要告诉自己要用平和的心态去对待，去解决。";
    private String advice9 = "    自我放松-有意识地在行为上表现得快活、轻松和自信，另外还可以运用音乐、瑜珈、冥想等方法来帮助放松。如果严重影响到正常的生活时应该考虑求助一些心理治疗机构进行治疗。";


    /**
     * 去重后建立为Adapter
     */
    private void fillAdapter() {
        // 去除重复
        removeDuplicateWithOrder(dataList);
        // Rows are numbered from 1 in list order after deduplication. For example, two distinct
        // advices become "1." and "2.".
        for (int i = 0; i < dataList.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", (i + 1) + ".");
            map.put("advice", dataList.get(i));
            dataResult.add(map);
        }
        // Binds "id" to tv_name and "advice" to tv_age in each simple_adapter_items row.
        adapter = new SimpleAdapter(ActivityPHQ_9.this, dataResult,
                R.layout.simple_adapter_items, new String[]{"id", "advice"},
                new int[]{R.id.tv_name, R.id.tv_age});
    }

    /**
     * list去重
     *
     * @param list
     */
    private <T> void removeDuplicateWithOrder(ArrayList<T> list) {
        // Keeps the first occurrence of each element and preserves their order. For example, [a1,
        // a6, a9], where a1 equals a6, becomes [a1, a9]. An empty list stays empty.
        Set<T> set = new HashSet<T>();
        List<T> newList = new ArrayList<T>();
        for (Iterator<T> iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            // HashSet.add returns false for an element already seen, so later equal entries are
            // skipped.
            if (set.add((T) element)) newList.add((T) element);
        }
        // The list is rewritten in place, so the caller's dataList field sees the deduplicated
        // contents.
        list.clear();
        list.addAll(newList);
    }

    // 声明Handler
    Handler handler = new Handler() {
        // The handler is created during construction on the main thread, so its no-argument
        // constructor binds it to the main looper and question screens are built on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            // Only what=16 is handled; arg1 carries the question number for E_Question.
            if (msg.what == 16) {
                E_Question(msg.arg1);
            }
        }
    };


    /**
     * Click handler shared by the four option buttons of one question screen. It holds all four
     * buttons so a tap can select one and deselect the others, and num tells setScoreByNum which
     * answer slot to write.
     */
    private class PSQI_6_QuestionListener implements View.OnClickListener {
        Button btnRadioA;
        Button btnRadioB;
        Button btnRadioC;
        Button btnRadioD;
        int num;

        public PSQI_6_QuestionListener(Button btnRadioA, Button btnRadioB,
                                       Button btnRadioC, Button btnRadioD, int num) {
            super();
            this.btnRadioA = btnRadioA;
            this.btnRadioB = btnRadioB;
            this.btnRadioC = btnRadioC;
            this.btnRadioD = btnRadioD;
            this.num = num;
        }

        @Override
        public void onClick(View v) {
            // The clicked button is identified by its view id, so the four option buttons in every
            // question layout must use these four ids.
            switch (v.getId()) {
                case R.id.btnRadioA:
                    btnRadioA.setSelected(true);
                    btnRadioB.setSelected(false);
                    btnRadioC.setSelected(false);
                    btnRadioD.setSelected(false);

                    // Option A scores 0, and B, C and D score 1, 2 and 3. The score is written at
                    // tap time, so the Next button only has to check for -1.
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

                    btnRadioB.setTextColor(getResources().getColor(R.color.white));
                    btnRadioA.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioC.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioD.setTextColor(getResources().getColor(R.color.light_back));
                    break;
                case R.id.btnRadioC:
                    btnRadioA.setSelected(false);
                    btnRadioB.setSelected(false);
                    btnRadioC.setSelected(true);
                    btnRadioD.setSelected(false);

                    setScoreByNum(num, 2);
                    btnRadioC.setTextColor(getResources().getColor(R.color.white));
                    btnRadioB.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioA.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioD.setTextColor(getResources().getColor(R.color.light_back));
                    break;

                case R.id.btnRadioD:
                    btnRadioA.setSelected(false);
                    btnRadioB.setSelected(false);
                    btnRadioC.setSelected(false);
                    btnRadioD.setSelected(true);

                    setScoreByNum(num, 3);

                    btnRadioD.setTextColor(getResources().getColor(R.color.white));
                    btnRadioB.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioA.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioC.setTextColor(getResources().getColor(R.color.light_back));
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 通过cardName和date存数据至服务器
     */
    private void createCureEntity() {
        // Builds the upload payload as a one-element list. The four leading answer fields are left
        // empty, and the nine answers travel together in answerRemain.
        List<PSQIJson> jsonList = new ArrayList<PSQIJson>();
        // This loop runs exactly once.
        for (int i = 0; i < 1; i++) {
            PSQIJson psqiJson = new PSQIJson();

            psqiJson.setPatientID(Login.szCardName);

            psqiJson.setRecordDate(date);
            psqiJson.setAnswer1("");
            psqiJson.setAnswer2("");
            psqiJson.setAnswer3("");
            psqiJson.setAnswer4("");
            // strAnswerResult, E_score and resultSleep must already be set by E_Result, which
            // calls this method only after computing them.
            psqiJson.setAnswerRemain(strAnswerResult);
            psqiJson.setScore(E_score + "");
            psqiJson.setResult(resultSleep);
            // The type code "2" identifies this questionnaire to the server.
            psqiJson.setType("2");// 2: PHQ9

            jsonList.add(psqiJson);
        }
        // If serialization throws BizException, the stack trace is printed and nothing is
        // uploaded. The local record saved earlier in E_Result is kept.
        try {
            String listString = HttpJsonAdapter.getInstance()
                    .toJson(jsonList);
            L.e(listString);
            // The JSON string is logged first and then handed to the web service call.
            saveCureData(listString);
        } catch (BizException e) {
            e.printStackTrace();
        }
    }

    /**
     * list<PSQIJson>
     * 存数据
     */
    private void saveCureData(String listString) {
        // Sends the JSON under the "JsonPSQI" parameter to the "APP_UploadPSQI" operation.
        HashMap<String, String> propertys = new HashMap<String, String>();
        propertys.put("JsonPSQI", listString);
        String url = "http://a.service.example:8098/MeetingOnlinePatient.asmx";
        // The callback only logs the reply. Neither success nor failure changes the screen or the
        // local record.
        WebServiceUtils.callWebService(url, "APP_UploadPSQI",
                propertys, new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        // A null result skips logging, so a failed call goes unnoticed here.
                        if (null != result) {
                            L.e(result.getProperty("APP_UploadPSQIResult").toString());
                        }
                    }
                });
    }


    /**
     * 友盟分享
     */
    // 覆盖ScrollView转为Bitmap
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        // Draws the full scroll content, not only its visible part. The bitmap height is the sum
        // of the children's heights and the width is the ScrollView's own width.
        int h = 0;
        Bitmap bitmap = null;

        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // RGB_565 has no alpha channel, so each child is given a white background to make sure
            // the areas it draws come out white in the bitmap.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // Bitmap.createBitmap rejects a zero width or height, so this only works once the
        // ScrollView has been laid out with content.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);

        final Canvas canvas = new Canvas(bitmap);
        // Drawing the ScrollView into the canvas renders its children at their laid-out positions
        // onto the new bitmap.
        scrollView.draw(canvas);
        return bitmap;

    }

    // 压缩bitmap
    public static Bitmap compressImage(Bitmap image) {
        // Starts from a quality-100 JPEG encoding and re-encodes at lower quality until the byte
        // size, divided by 1024 with integer division, is no more than 100.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Because of the integer division, a 103,000-byte encoding (100 after division) already
        // passes, while one of 103,424 bytes or more (101) goes through another round.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            // The first pass of the loop encodes at quality 100 again, and each later pass uses 10
            // less: 90, 80 and so on.
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decodes the final JPEG bytes into a new Bitmap; the input bitmap is left as it was.
        Bitmap bitmap = BitmapFactory
                .decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }


    /* 自定义的监控类 */
    private class CustomShareListener implements UMShareListener {

        /**
         * Holds the Activity weakly and uses it only as the Toast context.
         */
        private WeakReference<ActivityPHQ_9> mActivity;

        private CustomShareListener(ActivityPHQ_9 activity) {
            mActivity = new WeakReference<ActivityPHQ_9>(activity);
        }

        /**
         * Nothing needs to change when a share starts.
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A favorite save is matched by the enum's name and gets its own toast text.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                // No success toast is shown for the platforms listed here; all others get one.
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
            // Puts the ask-doctor block back after a finished share, undoing the swap made when
            // the share button was tapped.
            llErWeiMa.setVisibility(View.GONE);
            llAskDoctr.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast and the log line use the same platform exclusions as onResult.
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
            // The layout is restored on failure too, so the result screen always returns to its
            // normal state.
            llErWeiMa.setVisibility(View.GONE);
            llAskDoctr.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancelling also restores the layout, and it shows a toast for every platform.
            llErWeiMa.setVisibility(View.GONE);
            llAskDoctr.setVisibility(View.VISIBLE);
            Toast.makeText(mActivity.get(), " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both are assigned at the end of E_Result. The share click and onConfigurationChanged rely on
     * them having been set by then.
     */
    private UMShareListener mShareListener;
    private ShareAction mShareAction;

    /**
     * 友盟分享
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to UMShareAPI so the share SDK can finish the pending share and call
        // the listener.
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the default teardown; the ActivityCollector entry is not removed
        // here.
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a configuration change, the open share board is closed and the result blocks are
        // restored to their non-sharing state.
        mShareAction.close();
        llErWeiMa.setVisibility(View.GONE);
        llAskDoctr.setVisibility(View.VISIBLE);
    }
}
