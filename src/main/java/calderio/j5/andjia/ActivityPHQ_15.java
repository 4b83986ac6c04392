/*
 * Runs a fifteen-item somatic symptom questionnaire inside one activity by swapping whole layouts
 * with setContentView, then scores it, saves it locally, uploads it and offers to share it. Each
 * question screen gives its three option buttons a PHQ_15_QuestionListener, which writes 0, 1 or 2
 * into that question's I_answerN field. Its next button posts a NEXT_QUESTION message whose arg1
 * the handler passes to I_Question, which builds the following screen. Picking the third option on
 * a question that has an advice text adds that text to dataList, and the next screen's previous
 * button removes it again. I_Result sums the answers, shows the band and the advice list, stores a
 * SleepInfo row, sends the answers as JSON to a web service, and sets up a share board that shares
 * a bitmap of the result page.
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
import calderio.j5.model.LoginInfo;
import calderio.j5.model.SleepInfo;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.L;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.view.MyListview;

import org.ksoap2.serialization.SoapObject;

/**
 * All questionnaire state lives in instance fields (the answers, dataList, date, score), so it
 * survives each layout swap but is lost when the activity is rebuilt.
 */
public class ActivityPHQ_15 extends Activity {
    /**
     * Answer to question 11, declared apart from the other answer fields but used the same way: -1
     * until an option is picked, then 0, 1 or 2; I_Result adds it into the total.
     */
    int I_answer11 = -1;
    /**
     * Read in onCreate from the same string resource that every next button shows when its
     * question has no answer yet.
     */
    String strCurrentAnswer = "";
    /**
     * Category labels; only index 4 is read here, as the category saved on the SleepInfo row and
     * as the key when looking for today's existing row.
     */
    String[] sortsPatient = {"补充", "匹兹堡睡眠指数（PSQI）", "抑郁自评（PHQ-9）", "焦虑自评(GAD-7)", "躯体症状(PHQ-15)"};
    /**
     * Taken from the stored login info in onCreate, and given a default when that value is null.
     */
    private String sexTemp;
    private PaitentDBhelper dataBase;
    private LoginInfo loginInfo;
    /**
     * Preferences file opened per card in onCreate; the editor below is obtained from it once.
     */
    private SharedPreferences shareExamination;
    private SharedPreferences.Editor editor;
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    /**
     * Advice texts are tied to question numbers: adviceN goes into dataList when question N is
     * left with the third option (score 2). Questions 6, 10 and 15 have no advice text.
     */
    private String advice1 = "    平常尽量穿舒适宽松的衣服，以避免腹部受压；不要在激烈运动之前或之后马上进餐。因为这样一来，会使得胃部负荷过重，而诱发胃痛。";
    private String advice3 = "    手臂、腿或关节疼痛的情况下必须要及时的做好这些相应的护理和改善，让自己得到合理的锻炼，平时可以到外面多锻炼，多做运动，这样才可以提高身体的体质，也可以改善手臂、腿或关节疼痛的现象，改善自己手臂、腿或关节疼痛现象期间必须要降低自己过度劳累的程度，还要在手臂、腿或关节疼痛的情况下用热水来给自己进行热敷，改善血液不循环的现象。";
    private String advice4 = "    平时多注意保暖，特别是月经期间不要接触凉的。";
    private String advice5 = "     平时应注意低盐低脂饮食，注意劳逸结合，保持良好心情，避免情绪过度波动。";
    private String advice7 = "    注意体位改变，要保持心情舒畅避免情绪暴躁不安，合理安排自己的作息时间，避免过度劳累，合理膳食，适当运动较好。";
    private String advice8 = "    平时多做有氧运动,不要总是把自己关在书堆里或者电脑旁,养成良好的生活习惯,多吃维生素丰富的食物,少吃油腻,最主要的是睡眠质量一定要保证!平时有意锻炼自己的大脑运动,开发左右脑平衡发展,比如你平时习惯用右手,那么可以时不时的多用左手来做右手的事情。";
    private String advice11 = "    胃肠功能的恢复需要一定时间，选择容易消化的食物，每餐8-9分饱，减轻胃肠道的负担，使之尽快恢复其正常功能。";
    private String advice12 = "    平时最好不要吃太多肉类食物，也不能吃的太饱，尽量细嚼慢咽，不要吃太多辛辣刺激的食物，生冷发硬不容易消化的食物也不能吃的太多。";
    /**
     * Value of Message.what for the handler; arg1 carries the number of the question screen to
     * show next.
     */
    private static final int NEXT_QUESTION = 20;
    private String advice2 = "    建议多活动，即使坐着的时候也要伸伸上臂，活动肩胛、颈部等，正确的坐姿亦很重要。";
    private String advice9 = "    这种情况一般常见心动过速，与过度劳累，情绪波动较大等为诱发因素，平时注意休息，合理膳食，若长期不见好转，建议去专门的医院进行检查。";
    /**
     * The fifteen answers joined with '*' in question order, e.g. "0*1*2*0*0*1*2*0*0*0*1*0*2*0*1";
     * filled by I_Result and sent as AnswerRemain in the upload.
     */
    private String strAnswerResult = "";
    /**
     * Stays -1 until I_Result replaces it with the sum of all answers.
     */
    int I_score = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content view is set, and goToFirst only calls
        // setContentView later in this method, so this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // FLAG_TRANSLUCENT_STATUS exists only from API level 19, so older devices keep the normal
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        strCurrentAnswer = getResources().getString(R.string.toast_for_answer_current);
        dataBase = new PaitentDBhelper(this);
        // The file name includes the logged-in card name, so each card gets its own preferences
        // file.
        shareExamination = getSharedPreferences("examination" + Login.szCardName, MODE_PRIVATE);
        editor = shareExamination.edit();

        // The login record is looked up by the card name that the Login screen holds in a static
        // field; only its sex is read here.
        loginInfo = dataBase.findLoginInfoByCardName(Login.szCardName);
        sexTemp = loginInfo.getSex();
        if (sexTemp == null) {
            sexTemp = "女";
        }
        // The intro screen comes first; the questions start only when its start button is pressed.
        goToFirst();
        // Registers the activity with ActivityCollector so it can be tracked along with the app's
        // other open activities.
        ActivityCollector.addActivity(this);
    }

    /**
     * Called after every setContentView, because each new layout brings a fresh header: the back
     * image and title must be bound again or they would do nothing and show the layout's default
     * title.
     */
    private void backMethod() {
        View img = findViewById(R.id.imgBack);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back leaves the whole questionnaire from any screen, including the result page;
                // previous buttons are the way to step back one question.
                finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("躯体自评");
    }

    private void goToFirst() {
        // Reuses the PSQI intro layout and overwrites its texts and picture with this
        // questionnaire's content.
        setContentView(R.layout.activity_psqi);
        ImageView ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        TextView tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
        TextView tv2 = (TextView) findViewById(R.id.tv2);
        TextView tv3 = (TextView) findViewById(R.id.tv3);
        tvIntroduce.setText("躯体（Patient Health Questionnaire - 15）是PHQ的一个组成部分，该量表共有15个项目，包含有较广泛的精神病症状学内容，从感觉、意识、行为、饮食睡眠等，均有涉及，并从不同侧面反映各种职业群体的心理卫生问题。");
        tv2.setText("该量表是评定心身健康的工具，完成该量表，您将：");
        tv3.setText("1.    评估得知自己症状的表现；\n2.    评判自己的睡眠质量受其中的哪些症状所干扰；\n3.    和医生交流时提供数据支撑；");
        ivPhoto.setBackgroundResource(R.drawable.gauge_home_phq15);

        // 设置标题

        backMethod();
        Button btnStartPSI = (Button) findViewById(R.id.btnStartPSI);
        btnStartPSI.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                I_Question1();
            }
        });
    }

    /**
     * First question screen. The later I_QuestionN methods follow the same pattern with their own
     * layout, question number and answer field. setContentView replaces the whole view tree, so
     * buttons and listeners are set up again on every visit, while the answer fields keep earlier
     * choices for the restore step.
     */
    private void I_Question1() {
        setContentView(R.layout.i_question_1);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        // Each button gets its own listener instance, but all three share the same button
        // references and question number, so the clicked view's id decides the score.
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 1));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 1));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 1));
        // When the user returns to this screen, the saved answer re-highlights its button; -1
        // means unanswered, and then no button is marked.
        if (I_answer1 > -1) {
            goBackPreviousBySix(I_answer1, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing before question 1, so previous only shows a toast.
                Toast.makeText(ActivityPHQ_15.this, "当前已经是 第一题", Toast.LENGTH_LONG).show();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Next is refused until an option is picked, so every answer is 0, 1 or 2 by the
                // time the last screen is reached.
                if (I_answer1 != -1) {
                    // A score of 2 adds this question's advice now; if the user goes back from
                    // question 2, that screen's previous button removes one copy, so
                    // back-and-forth moves do not pile up duplicates.
                    if (I_answer1 == 2) {
                        dataList.add(advice1);
                    }
                    // The next screen is built 100 ms later through the handler; arg1 = 2 makes
                    // handleMessage call I_Question(2), which calls I_Question2.
                    Message message = new Message();
                    message.arg1 = 2;
                    message.what = NEXT_QUESTION;
                    handler.sendMessageDelayed(message, 100);

                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    private void I_Question2() {
        setContentView(R.layout.i_question_2);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 2));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 2));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 2));
        if (I_answer2 > -1) {
            goBackPreviousBySix(I_answer2, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the advice1 that question 1's next button added for a score of 2. If the
                // user now picks another option there, the advice stays out; if they keep 2,
                // pressing next adds it again.
                if (I_answer1 == 2) {
                    dataList.remove(advice1);
                }
                I_Question1();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (I_answer2 != -1) {
                    if (I_answer2 == 2) {
                        dataList.add(advice2);
                    }
                    Message message = new Message();
                    message.arg1 = 3;
                    message.what = NEXT_QUESTION;
                    handler.sendMessageDelayed(message, 100);

                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    private void I_Question3() {
        setContentView(R.layout.i_question_3);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 3));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 3));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 3));
        if (I_answer3 > -1) {
            goBackPreviousBySix(I_answer3, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (I_answer2 == 2) {
                    dataList.remove(advice2);
                }
                I_Question2();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (I_answer3 != -1) {
                    if (I_answer3 == 2) {
                        dataList.add(advice3);
                    }
                    Message message = new Message();
                    message.arg1 = 4;
                    message.what = NEXT_QUESTION;
                    handler.sendMessageDelayed(message, 100);

                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    private void I_Question4() {
        setContentView(R.layout.i_question_4);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 4));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 4));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 4));
        if (I_answer4 > -1) {
            goBackPreviousBySix(I_answer4, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (I_answer3 == 2) {
                    dataList.remove(advice3);
                }
                I_Question3();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (I_answer4 != -1) {
                    if (I_answer4 == 2) {
                        dataList.add(advice4);
                    }
                    Message message = new Message();
                    message.arg1 = 5;
                    message.what = NEXT_QUESTION;
                    handler.sendMessageDelayed(message, 100);

                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    private void I_Question5() {
        setContentView(R.layout.i_question_5);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 5));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 5));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 5));
        // Restores this screen's saved answer through goBackPreviousBySix, which ignores any value
        // other than 0, 1 or 2.
        if (I_answer1 > -5) {
            goBackPreviousBySix(I_answer5, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (I_answer4 == 2) {
                    dataList.remove(advice4);
                }
                I_Question4();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (I_answer5 != -1) {
                    if (I_answer5 == 2) {
                        dataList.add(advice5);
                    }
                    Message message = new Message();
                    message.arg1 = 6;
                    message.what = NEXT_QUESTION;
                    handler.sendMessageDelayed(message, 100);

                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    private void I_Question6() {
        setContentView(R.layout.i_question_6);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 6));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 6));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 6));
        if (I_answer1 > -6) {
            goBackPreviousBySix(I_answer6, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (I_answer5 == 2) {
                    dataList.remove(advice5);
                }
                I_Question5();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Question 6 has no advice text, so next only moves on.
                if (I_answer6 != -1) {
                    Message message = new Message();
                    message.arg1 = 7;
                    message.what = NEXT_QUESTION;
                    handler.sendMessageDelayed(message, 100);

                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    private void I_Question7() {
        setContentView(R.layout.i_question_7);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 7));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 7));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 7));
        if (I_answer7 > -1) {
            goBackPreviousBySix(I_answer7, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing needs to be taken out of dataList when going back to question 6, because
                // question 6 never adds advice.
                I_Question6();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (I_answer7 != -1) {
                    if (I_answer7 == 2) {
                        dataList.add(advice7);
                    }
                    Message message = new Message();
                    message.arg1 = 8;
                    message.what = NEXT_QUESTION;
                    handler.sendMessageDelayed(message, 100);

                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    private void I_Question8() {
        setContentView(R.layout.i_question_8);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 8));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 8));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 8));
        if (I_answer8 > -1) {
            goBackPreviousBySix(I_answer8, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (I_answer7 == 2) {
                    dataList.remove(advice7);
                }
                I_Question7();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (I_answer8 != -1) {
                    if (I_answer8 == 2) {
                        dataList.add(advice8);
                    }
                    Message message = new Message();
                    message.arg1 = 9;
                    message.what = NEXT_QUESTION;
                    handler.sendMessageDelayed(message, 100);
                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    private void I_Question9() {
        setContentView(R.layout.i_question_9);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 9));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 9));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 9));
        if (I_answer9 > -1) {
            goBackPreviousBySix(I_answer9, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (I_answer8 == 2) {
                    dataList.remove(advice8);
                }
                I_Question8();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (I_answer9 != -1) {
                    if (I_answer9 == 2) {
                        dataList.add(advice9);
                    }
                    Message message = new Message();
                    message.arg1 = 10;
                    message.what = NEXT_QUESTION;
                    handler.sendMessageDelayed(message, 100);
                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    private void I_Question10() {
        setContentView(R.layout.i_question_10);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 10));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 10));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 10));
        if (I_answer10 > -1) {
            goBackPreviousBySix(I_answer10, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (I_answer9 == 2) {
                    dataList.remove(advice9);
                }
                I_Question9();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Question 10 adds no advice, like question 6, so question 11's previous button
                // has nothing to remove.
                if (I_answer10 != -1) {
                    Message message = new Message();
                    message.arg1 = 11;
                    message.what = NEXT_QUESTION;
                    handler.sendMessageDelayed(message, 100);
                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    private void I_Question11() {
        setContentView(R.layout.i_question_11);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 11));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 11));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 11));
        if (I_answer11 > -1) {
            goBackPreviousBySix(I_answer11, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                I_Question10();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (I_answer11 != -1) {
                    if (I_answer11 == 2) {
                        dataList.add(advice11);
                    }
                    Message message = new Message();
                    message.arg1 = 12;
                    message.what = NEXT_QUESTION;
                    handler.sendMessageDelayed(message, 100);
                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    private void I_Question12() {
        setContentView(R.layout.i_question_12);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 12));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 12));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 12));
        if (I_answer12 > -1) {
            goBackPreviousBySix(I_answer12, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (I_answer11 == 2) {
                    dataList.remove(advice11);
                }
                I_Question11();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (I_answer12 != -1) {
                    if (I_answer12 == 2) {
                        dataList.add(advice12);
                    }
                    Message message = new Message();
                    message.arg1 = 13;
                    message.what = NEXT_QUESTION;
                    handler.sendMessageDelayed(message, 100);
                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    /**
     * Advice for a score of 2 on question 13; declared next to its question method but used like
     * the other adviceN fields.
     */
    private String advice13 = "    建议有规律睡眠，不熬夜；规律饮食；注意个人卫生；加强体育锻炼。日常可食用示例西洋参，西洋参可缓解疲劳、补气提神、改善睡眠，有提高机体免疫功能";

    private void I_Question13() {
        setContentView(R.layout.i_question_13);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 13));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 13));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 13));
        if (I_answer13 > -1) {
            goBackPreviousBySix(I_answer13, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (I_answer12 == 2) {
                    dataList.remove(advice12);
                }
                I_Question12();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (I_answer13 != -1) {
                    if (I_answer13 == 2) {
                        dataList.add(advice13);
                    }
                    Message message = new Message();
                    message.arg1 = 14;
                    message.what = NEXT_QUESTION;
                    handler.sendMessageDelayed(message, 100);
                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    /**
     * Advice for a score of 2 on question 14, removed again by question 15's previous button.
     */
    private String advice14 = "    睡前减慢呼吸节奏 睡前可以适当静坐，散步，看慢节奏的电视，听低缓的音乐等，使身体逐渐入静，静则生阴 ，阴盛则寐，最好的办法是趟在床上做几分钟静气功，做到精神内守，入睡后，睡眠质量才会更好。";

    private void I_Question14() {
        setContentView(R.layout.i_question_14);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 14));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 14));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 14));
        if (I_answer14 > -1) {
            goBackPreviousBySix(I_answer14, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (I_answer13 == 2) {
                    dataList.remove(advice13);
                }
                I_Question13();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (I_answer14 != -1) {
                    if (I_answer14 == 2) {
                        dataList.add(advice14);
                    }
                    Message message = new Message();
                    message.arg1 = 15;
                    message.what = NEXT_QUESTION;
                    handler.sendMessageDelayed(message, 100);
                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    /**
     * Last question: its next button calls I_Result directly instead of going through the handler,
     * and it adds no advice.
     */
    private void I_Question15() {
        setContentView(R.layout.i_question_15);
        backMethod();
        Button btnRadioA = (Button) findViewById(R.id.btnRadioA);
        Button btnRadioB = (Button) findViewById(R.id.btnRadioB);
        Button btnRadioC = (Button) findViewById(R.id.btnRadioC);
        btnRadioA.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 15));
        btnRadioB.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 15));
        btnRadioC.setOnClickListener(new PHQ_15_QuestionListener(btnRadioA, btnRadioB, btnRadioC, 15));
        if (I_answer15 > -1) {
            goBackPreviousBySix(I_answer15, btnRadioA, btnRadioB, btnRadioC);
        }
        Button btnPreviou = (Button) findViewById(R.id.previous);
        btnPreviou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (I_answer14 == 2) {
                    dataList.remove(advice14);
                }
                I_Question14();
            }
        });

        Button btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // I_Result can only run from here, after question 15 is answered, and reaching
                // question 15 required every earlier next check to pass, so all fifteen answers
                // are set.
                if (I_answer15 != -1) {
                    I_Result();
                } else {
                    Toast.makeText(ActivityPHQ_15.this, R.string.toast_for_answer_current, 400).show();
                }
            }
        });
    }

    /**
     * Per-question answers: -1 means not yet answered; otherwise 0, 1 or 2 for the first, second
     * or third option. setScoreByNum writes them, and I_Result reads them.
     */
    int I_answer1 = -1;
    int I_answer2 = -1;
    int I_answer3 = -1;
    int I_answer4 = -1;
    int I_answer5 = -1;
    int I_answer6 = -1;
    int I_answer7 = -1;
    int I_answer8 = -1;
    int I_answer9 = -1;
    int I_answer10 = -1;
    int I_answer12 = -1;
    int I_answer13 = -1;
    int I_answer14 = -1;
    int I_answer15 = -1;

    /**
     * Maps a question number to its answer field; numbers outside 1 to 15 match no case and change
     * nothing.
     */
    private void setScoreByNum(int NUM, int scoreTemp) {
        switch (NUM) {
            case 1:
                I_answer1 = scoreTemp;
                break;
            case 2:
                I_answer2 = scoreTemp;
                break;
            case 3:
                I_answer3 = scoreTemp;
                break;
            case 4:
                I_answer4 = scoreTemp;
                break;
            case 5:
                I_answer5 = scoreTemp;
                break;
            case 6:
                I_answer6 = scoreTemp;
                break;
            case 7:
                I_answer7 = scoreTemp;
                break;
            case 8:
                I_answer8 = scoreTemp;
                break;
            case 9:
                I_answer9 = scoreTemp;
                break;
            case 10:
                I_answer10 = scoreTemp;
                break;
            case 11:
                I_answer11 = scoreTemp;
                break;
            case 12:
                I_answer12 = scoreTemp;
                break;
            case 13:
                I_answer13 = scoreTemp;
                break;
            case 14:
                I_answer14 = scoreTemp;
                break;
            case 15:
                I_answer15 = scoreTemp;
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the three buttons for an answer that is already stored, with the same selected state
     * and text colours that PHQ_15_QuestionListener sets, but without writing a score. Any value
     * other than 0, 1 or 2, such as -1, leaves the buttons as the layout drew them.
     */
    @SuppressWarnings("deprecation")
    private void goBackPreviousBySix(int tempNum,
                                     Button btnRadioA, Button btnRadioB, Button btnRadioC) {
        switch (tempNum) {
            case 0:
                btnRadioA.setSelected(true);
                btnRadioB.setSelected(false);
                btnRadioC.setSelected(false);
                btnRadioA.setTextColor(getResources().getColor(R.color.white));
                btnRadioB.setTextColor(getResources().getColor(R.color.light_back));
                btnRadioC.setTextColor(getResources().getColor(R.color.light_back));
                break;
            case 1:
                btnRadioA.setSelected(false);
                btnRadioB.setSelected(true);
                btnRadioC.setSelected(false);
                btnRadioA.setTextColor(getResources().getColor(R.color.light_back));
                btnRadioB.setTextColor(getResources().getColor(R.color.white));
                btnRadioC.setTextColor(getResources().getColor(R.color.light_back));
                break;
            case 2:
                btnRadioA.setSelected(false);
                btnRadioB.setSelected(false);
                btnRadioC.setSelected(true);
                btnRadioA.setTextColor(getResources().getColor(R.color.light_back));
                btnRadioB.setTextColor(getResources().getColor(R.color.light_back));
                btnRadioC.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the result page and does the saving, uploading and share setup in order;
     * createCureEntity needs strAnswerResult, I_score and resultSleep, and the date set here, so
     * these must be computed before it is called.
     */
    private void I_Result() {
        // With each answer between 0 and 2, the total ranges from 0 to 30; for example, five
        // answers of 2 and ten of 0 give 10.
        I_score = I_answer1 + I_answer2 + I_answer3 + I_answer4 + I_answer5 + I_answer6 + I_answer7 + I_answer8 + I_answer9 + I_answer10
                + I_answer11 + I_answer12 + I_answer13 + I_answer14 + I_answer15;
        strAnswerResult = I_answer1 + "*" + I_answer2 + "*" + I_answer3 + "*" + I_answer4 + "*" +
                I_answer5 + "*" + I_answer6 + "*" + I_answer7 + "*" + I_answer8 + "*" +
                I_answer9 + "*" + I_answer10 + "*" + I_answer11 + "*" + I_answer12 + "*"
                + I_answer13 + "*" + I_answer14 + "*" + I_answer15;
        setContentView(R.layout.i_result);
        // Of these two panels, one is visible at a time: the share click shows llErWeiMa and hides
        // llAskDoctr, so the captured bitmap contains llErWeiMa, and the share callbacks swap them
        // back.
        llAskDoctr = (LinearLayout) findViewById(R.id.llAskDoctor);
        llErWeiMa = (LinearLayout) findViewById(R.id.llErWeiMa);
        final ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview);
        backMethod();
        View ivShared = findViewById(R.id.imgThirdShare);
        ivShared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mShareAction is assigned further down in this method; the click can only happen
                // after I_Result returns, so it is set by then.
                mShareAction.open();
                llAskDoctr.setVisibility(View.GONE);
                llErWeiMa.setVisibility(View.VISIBLE);
            }
        });
        Button btnAskDoctor = (Button) findViewById(R.id.btnAskDoctor);
        btnAskDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ActivityPHQ_15.this, "跳转到问医生", Toast.LENGTH_SHORT).show();
                Intent intentToDoctor = new Intent(ActivityPHQ_15.this, MyProblemActivity.class);
                startActivity(intentToDoctor);
            }
        });

        // Minute-precision local time, e.g. "yyyy-MM-dd HH:mm"; the same string is shown on
        // screen, stored as the row's date and time, and sent as the upload's record date.
        date = getSysTime(System.currentTimeMillis());
        TextView tvFinishTime = (TextView) findViewById(R.id.tvFinishTime);
        TextView tvScore = (TextView) findViewById(R.id.tvScore);
        TextView tv_22 = (TextView) findViewById(R.id.tv_22);
        TextView tv_33 = (TextView) findViewById(R.id.tv_33);
        tvFinishTime.setText(date);
        tvScore.setText(I_score + "");
        // Bands on the total: 0 to 4, 5 to 9, 10 to 14, and 15 or more. For example, a total of 9
        // gets the second label and 10 the third.
        resultSleep = I_score <= 4 ? "无躯体症状" : I_score <= 9 ? "轻度躯体症状" : I_score <= 14 ? "中度躯体症状" : "重度躯体症状";
        tv_22.setText(resultSleep);
        // The see-a-doctor line appears only from 10 upward; below that the view gets an empty
        // string.
        tv_33.setText(I_score >= 10 ? "建议引起关注并及时就医" : "");
        SleepInfo sleepInfo = new SleepInfo();
        // The second new replaces the first object; only this one is filled and saved.
        sleepInfo = new SleepInfo();
        sleepInfo.setAccessSort(sortsPatient[4]);
        sleepInfo.setCardName(Login.szCardName);
        sleepInfo.setScore(I_score);
        sleepInfo.setDate(date);
        sleepInfo.setFreq("");
        sleepInfo.setSleepQuality(resultSleep);
        sleepInfo.setStrength("");
        sleepInfo.setTime(date);
        // split(" ")[0] keeps only the day part of date. If the card has no row in this category
        // for that day, a new row is inserted; otherwise the day's row is updated, so repeat
        // attempts on one day leave a single row.
        if (!dataBase.findSleepnfoDoctor(date.split(" ")[0], Login.szCardName, sortsPatient[4])) {
            dataBase.saveSleepInfo(sleepInfo);
        } else {
            Calendar c = Calendar.getInstance();
            String year = c.get(Calendar.YEAR) + "";
            // Calendar.MONTH counts from zero, so 1 is added; the month and day are plain numbers
            // without zero-padding, e.g. "3" rather than "03".
            String month = (c.get(Calendar.MONTH) + 1) + "";
            String day = c.get(Calendar.DAY_OF_MONTH) + "";
            dataBase.updateSleepInfo(sleepInfo, year, month, day, sortsPatient[4]);
        }
        // Starts the upload; the web service reply arrives later in a callback and only gets
        // logged, so the page does not wait for it.
        createCureEntity();

        MyListview list_result = (MyListview) findViewById(R.id.list_result);
        LinearLayout llAdvice = (LinearLayout) findViewById(R.id.llAdvice);
        // The advice section stays hidden when no question was left at score 2 with an advice
        // text.
        if (dataList.size() > 0) {
            llAdvice.setVisibility(View.VISIBLE);
            fillAdapter();
            list_result.setAdapter(adapter);
        }
        // Holds the activity only through a WeakReference for its toasts.
        mShareListener = new ActivityPHQ_15.CustomShareListener(this);

        // The board lists the platforms to choose from; the share itself happens only in the click
        // callback below, once a platform is picked.
        mShareAction = new ShareAction(ActivityPHQ_15.this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.MORE
        ).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                // The page is captured at the moment a platform is picked, so the image shows the
                // panel swap made by the share click.
                Bitmap bitmap = getBitmapByView(scrollview);

                UMImage image = new UMImage(ActivityPHQ_15.this, bitmap);
                new ShareAction(ActivityPHQ_15.this).withMedia(image)
                        .setPlatform(share_media)
                        .setCallback(mShareListener)
                        .share();
            }
        });

    }

    /**
     * Band label from I_Result; shown on screen, stored in the SleepInfo row and uploaded as the
     * result.
     */
    String resultSleep = "";
    String resultSleepForDatabase;
    String I_date;
    /**
     * Set once in I_Result from the current time and reused for the database row and the upload.
     */
    String date;
    String freqAdvice = "";
    String timeAdvice = "";
    String strengthAdvice = "";

    /**
     * Built with no Looper, so it binds to the looper of the thread that creates the activity, the
     * main thread, and handleMessage may safely rebuild views.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int messageNum = msg.what;
            switch (messageNum) {

                case NEXT_QUESTION:
                    // arg1 is the target question number set by the sending next button.
                    int nextQuestionNum = msg.arg1;
                    I_Question(nextQuestionNum);
                    break;
                default:
                    break;
            }

        }

        ;
    };

    /**
     * Dispatches from 2 to 15 only; question 1 is always opened directly, and any other number
     * does nothing.
     */
    private void I_Question(int nextNum) {
        switch (nextNum) {
            case 2:
                I_Question2();
                break;
            case 3:
                I_Question3();
                break;
            case 4:
                I_Question4();
                break;
            case 5:
                I_Question5();
                break;
            case 6:
                I_Question6();
                break;
            case 7:
                I_Question7();
                break;
            case 8:
                I_Question8();
                break;
            case 9:
                I_Question9();
                break;
            case 10:
                I_Question10();
                break;
            case 11:
                I_Question11();
                break;
            case 12:
                I_Question12();
                break;
            case 13:
                I_Question13();
                break;
            case 14:
                I_Question14();
                break;
            case 15:
                I_Question15();
                break;
            default:
                break;
        }
    }

    LinearLayout llAskDoctr;
    LinearLayout llErWeiMa;

    /**
     * Formats with the device's default locale and time zone, down to the minute, so two finishes
     * within the same minute get the same string.
     */
    private String getSysTime(Long sysTime) {
        SimpleDateFormat sb = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(sysTime);
        String result = sb.format(date);//获取String类型的时间
        return result;
    }

    /**
     * Wraps the result in a one-element list (the loop runs once) of PSQIJson with type "4". The
     * first four answer fields are left empty, and all fifteen answers travel as the star-joined
     * string in AnswerRemain, with the score and band label.
     */
    private void createCureEntity() {
        List<PSQIJson> mTestMonitorList = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            PSQIJson mTestMonitor = new PSQIJson();
            mTestMonitor.setPatientID(Login.szCardName);
            mTestMonitor.setRecordDate(date);
            mTestMonitor.setAnswer1("");
            mTestMonitor.setAnswer2("");
            mTestMonitor.setAnswer3("");
            mTestMonitor.setAnswer4("");
            mTestMonitor.setAnswerRemain(strAnswerResult);
            mTestMonitor.setScore(I_score + "");
            mTestMonitor.setResult(resultSleep);
            mTestMonitor.setType("4");
            mTestMonitorList.add(mTestMonitor);
        }
        // If serialisation throws BizException, the stack trace is printed and nothing is
        // uploaded; the local database row is already saved by then.
        try {
            HttpJsonAdapter mHttpJsonAdapter = calderio.j5.json.HttpJsonAdapter.getInstance();
            String JsonStr = mHttpJsonAdapter.toJson(mTestMonitorList);
            L.e(JsonStr);
            saveCureData(JsonStr);
        } catch (BizException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the service method with a single parameter holding the JSON text, through
     * WebServiceUtils.
     */
    private void saveCureData(String JsonStr) {
        String nameSpace = "http://service.example:8098/MeetingOnlinePatient.asmx";
        final String methodName = "APP_UploadPSQI";
        String methodParamter = "JsonPSQI";
        HashMap<String, String> params = new HashMap<>();
        params.put(methodParamter, JsonStr);
        WebServiceUtils.callWebService(nameSpace, methodName, params, new WebServiceUtils.WebServiceCallBack() {

            @Override
            public void callBack(SoapObject result) {
                // A null result gets no log line; otherwise the property named after the method
                // plus "Result" is logged.
                if (result != null) {
                    L.e(result.getProperty(methodName + "Result").toString());
                }
            }
        });
    }

    /**
     * Advice texts in the order they were added; they may contain duplicates until fillAdapter
     * removes them.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    private SimpleAdapter adapter = null;
    /**
     * Rows for the adapter, each a map with "id" and "advice"; fillAdapter appends to it and never
     * clears it.
     */
    List<Map<String, Object>> dataResult = new ArrayList<>();

    /**
     * Dedupes dataList, then numbers the entries starting at 1.
     */
    private void fillAdapter() {
        removeDuplicateWithOrder(dataList);
        for (int i = 0; i < dataList.size(); ) {
            Map<String, Object> map = new HashMap<>();
            // i is incremented inside the put, so the first row gets "1." and then reads element i
            // - 1 = 0; with two advice texts, the rows are "1." and "2." paired with elements 0
            // and 1.
            map.put("id", (++i) + ".");
            map.put("advice", dataList.get(i - 1));
            dataResult.add(map);
        }

        // The "id" key is shown in tv_name and "advice" in tv_age of each row layout.
        adapter = new SimpleAdapter(this, dataResult, R.layout.simple_adapter_items,
                new String[]{"id", "advice"},
                new int[]{R.id.tv_name, R.id.tv_age});
    }

    /**
     * Removes duplicates while keeping the first occurrence and the original order: HashSet.add
     * returns false for an element already seen, so it is skipped. For example, [a, b, a, c]
     * becomes [a, b, c]. The list passed in is changed in place.
     */
    private <T> void removeDuplicateWithOrder(ArrayList<T> list) {
        Set<Object> set = new HashSet<>();
        List<T> newList = new ArrayList<>();
        for (Iterator<T> iter = list.iterator(); iter.hasNext(); ) {
            T element = iter.next();
            if (set.add(element)) {
                newList.add(element);
            }
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * Draws the whole scroll content, not just the visible part, into a new bitmap whose height is
     * the sum of the children's heights.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取scrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // The children get a white background before drawing, because a new bitmap starts with
            // zeroed pixels, and in RGB_565 any transparent area would come out black.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Recompresses to JPEG at lower and lower quality until the encoded size is at most 100 KB by
     * integer kilobytes, then decodes that JPEG back into a new Bitmap.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division means 102,399 bytes gives 99 and 102,400 gives 100, and both stop the
        // loop; 103,424 bytes gives 101, and the loop continues.
        while (baos.toByteArray().length / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            // The first pass in the loop encodes at quality 100 again, then 90, 80, and so on,
            // since options is reduced only after each pass.
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//按当前质量重新压缩,之后每次减少10
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Decodes the final JPEG bytes, so the returned image has the compression loss of the last
        // quality used.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share library, which needs it to finish shares and logins
        // that went through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes an open share board when the configuration changes and restores the ask-doctor
        // panel, as the share callbacks do.
        mShareAction.close();
        llErWeiMa.setVisibility(View.GONE);
        llAskDoctr.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reacts to share outcomes: it shows toasts through the weak activity reference and, as an
     * inner class, restores the two panels of the enclosing activity.
     */
    private class CustomShareListener implements UMShareListener {

        private WeakReference<ActivityPHQ_15> mActivity;

        private CustomShareListener(ActivityPHQ_15 activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Compares the enum constant's name; the favourites target gets a saved-style toast
            // instead of the shared toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                // Platforms in this list get no success toast; any other platform does.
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
            // Every outcome, including the favourites case and the platforms without a toast,
            // hides llErWeiMa again and shows llAskDoctr.
            llErWeiMa.setVisibility(View.GONE);
            llAskDoctr.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same platform list as onResult: those platforms get no failure toast and no
            // log line.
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
                // The throwable's message is logged only when one is given.
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
            llErWeiMa.setVisibility(View.GONE);
            llAskDoctr.setVisibility(View.VISIBLE);

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancelling always toasts, whatever the platform, after restoring the panels.
            llErWeiMa.setVisibility(View.GONE);
            llAskDoctr.setVisibility(View.VISIBLE);
            Toast.makeText(mActivity.get(), " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Click handler for one question's three option buttons; it holds all three so it can select
     * the clicked one, deselect the others, and store the score for its question number.
     */
    private class PHQ_15_QuestionListener implements View.OnClickListener {
        Button btnRadioA;
        Button btnRadioB;
        Button btnRadioC;
        int num;

        public PHQ_15_QuestionListener(Button btnRadioA, Button btnRadioB, Button btnRadioC, int num) {
            super();
            this.btnRadioA = btnRadioA;
            this.btnRadioB = btnRadioB;
            this.btnRadioC = btnRadioC;
            this.num = num;
        }

        @Override
        public void onClick(View v) {
            // Chooses by the clicked view's id, so the same class serves all three buttons; a view
            // with any other id matches no case and nothing changes.
            switch (v.getId()) {
                case R.id.btnRadioA:
                    btnRadioA.setSelected(true);
                    btnRadioB.setSelected(false);
                    btnRadioC.setSelected(false);
                    // The first, second and third buttons store 0, 1 and 2 through setScoreByNum;
                    // the next buttons and I_Result later read these values.
                    setScoreByNum(num, 0);
                    btnRadioA.setTextColor(getResources().getColor(R.color.white));
                    btnRadioB.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioC.setTextColor(getResources().getColor(R.color.light_back));
                    break;

                case R.id.btnRadioB:
                    btnRadioA.setSelected(false);
                    btnRadioB.setSelected(true);
                    btnRadioC.setSelected(false);
                    setScoreByNum(num, 1);
                    btnRadioA.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioB.setTextColor(getResources().getColor(R.color.white));
                    btnRadioC.setTextColor(getResources().getColor(R.color.light_back));
                    break;
                case R.id.btnRadioC:
                    btnRadioA.setSelected(false);
                    btnRadioB.setSelected(false);
                    btnRadioC.setSelected(true);
                    setScoreByNum(num, 2);
                    btnRadioA.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioB.setTextColor(getResources().getColor(R.color.light_back));
                    btnRadioC.setTextColor(getResources().getColor(R.color.white));
                    break;
            }
        }
    }
}
