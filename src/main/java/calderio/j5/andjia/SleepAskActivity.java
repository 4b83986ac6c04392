/*
 * Collects which of ten sleep problems the user had: each button toggles one slot, from 0 to 9, in
 * two parallel arrays. The slot is set by the index given to its listener, not by the order of the
 * fields. Submitting needs at least one slot set. It then stamps the date and time, saves a
 * SymptomInfo to the local database, builds a one-item SymptomJson list, and sends it to
 * APP_InsertFragment as "JsonFragmentInfo". The activity closes straight after, and the
 * web-service callback only logs the reply. The date field links onClick to createCureEntity,
 * which reads it.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.json.SymptomJson;
import calderio.j5.model.SymptomInfo;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.L;
import calderio.j5.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class SleepAskActivity extends Activity implements View.OnClickListener {

    TextView tvSleepHard;
    TextView tvEasyWakeUp;
    TextView tvNightUp;
    TextView tvBreathDifficult;
    TextView tvSnore;
    TextView tvCold;
    TextView tvHot;
    TextView tvPain;
    TextView tvBadDream;
    TextView tvOther;

    Button btnSleepHard;
    Button btnEasyWakeUp;
    Button btnNightUp;
    Button btnBreathDifficult;
    Button btnSnore;
    Button btnCold;
    Button btnHot;
    Button btnPain;
    Button btnBadDream;
    Button btnOther;

    private Button btnOver;

    private PaitentDBhelper dataBase;

    /**
     * Written in onClick before createCureEntity runs, and split there again, so that order must
     * stay.
     */
    private String date;
    /**
     * Kept in step with answers: true here always means 1 there. These flags decide which way a
     * tap toggles.
     */
    private boolean[] isAnswers = {false, false, false, false, false, false, false, false, false, false};//10个症状
    private int[] answers = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private SymptomInfo mSyptomInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sleep_ask_auto);
        ActivityCollector.addActivity(this);

        initView();

        mSyptomInfo = new SymptomInfo();
        dataBase = new PaitentDBhelper(this);
    }

    private void initView() {

        btnSleepHard = (Button) findViewById(R.id.btnSleepHard);
        btnEasyWakeUp = (Button) findViewById(R.id.btnEasyWakeUp);
        btnNightUp = (Button) findViewById(R.id.btnNightUp);
        btnBreathDifficult = (Button) findViewById(R.id.btnBreathDifficult);
        btnSnore = (Button) findViewById(R.id.btnSnore);
        btnCold = (Button) findViewById(R.id.btnCold);
        btnHot = (Button) findViewById(R.id.btnHot);
        btnPain = (Button) findViewById(R.id.btnPain);
        btnBadDream = (Button) findViewById(R.id.btnBadDream);
        btnOther = (Button) findViewById(R.id.btnOther);

        tvSleepHard = (TextView) findViewById(R.id.tvSleepHard);
        tvEasyWakeUp = (TextView) findViewById(R.id.tvEasyWakeUp);
        tvNightUp = (TextView) findViewById(R.id.tvNightUp);
        tvBreathDifficult = (TextView) findViewById(R.id.tvBreathDifficult);
        tvSnore = (TextView) findViewById(R.id.tvSnore);
        tvCold = (TextView) findViewById(R.id.tvCold);
        tvHot = (TextView) findViewById(R.id.tvHot);
        tvPain = (TextView) findViewById(R.id.tvPain);
        tvBadDream = (TextView) findViewById(R.id.tvBadDream);
        tvOther = (TextView) findViewById(R.id.tvOther);

        // The indexes here fix the slot of each symptom (0 bad dream, 1 hard to sleep, 2 early
        // waking, 3 breathing, 4 cold, 5 snoring, 6 night waking, 7 pain, 8 hot, 9 other), and
        // createCureEntity relies on that same mapping.
        btnBadDream.setOnClickListener(new PSQI_5_QuestionListener(btnBadDream, 0));//做噩梦
        btnSleepHard.setOnClickListener(new PSQI_5_QuestionListener(btnSleepHard, 1));//入睡困难
        btnEasyWakeUp.setOnClickListener(new PSQI_5_QuestionListener(btnEasyWakeUp, 2));//早醒
        btnBreathDifficult.setOnClickListener(new PSQI_5_QuestionListener(btnBreathDifficult, 3));//呼吸困难
        btnCold.setOnClickListener(new PSQI_5_QuestionListener(btnCold, 4));//冷
        btnSnore.setOnClickListener(new PSQI_5_QuestionListener(btnSnore, 5));//打鼾
        btnNightUp.setOnClickListener(new PSQI_5_QuestionListener(btnNightUp, 6));//夜醒
        btnPain.setOnClickListener(new PSQI_5_QuestionListener(btnPain, 7));//疼痛
        btnHot.setOnClickListener(new PSQI_5_QuestionListener(btnHot, 8));//热
        btnOther.setOnClickListener(new PSQI_5_QuestionListener(btnOther, 9));//其他

        btnOver = (Button) findViewById(R.id.btnOver);//完成提交
        btnOver.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOver) {

            // Any single slot at 1 is enough to submit.
            if (answers[0] == 0 &&
                    answers[1] == 0 &&
                    answers[2] == 0 &&
                    answers[3] == 0 &&
                    answers[4] == 0 &&
                    answers[5] == 0 &&
                    answers[6] == 0 &&
                    answers[7] == 0 &&
                    answers[8] == 0 &&
                    answers[9] == 0) {
                Toast.makeText(getApplicationContext(), "请选择睡眠不好的原因", Toast.LENGTH_LONG).show();
            } else {
                // Formatted with the default locale and time zone, as a date part and a time part
                // joined by one "/".
                date = getSysTime(System.currentTimeMillis());
                Log.e("date===", "date===" + date);
                // The pattern holds exactly one slash, so split gives two parts: index 0 is the
                // date and index 1 is the HH:mm time.
                mSyptomInfo.setCollectDate(date.split("/")[0]);
                mSyptomInfo.setTime(date.split("/")[1]);
                mSyptomInfo.setCardName(Login.szCardName);

                mSyptomInfo.setSym0(answers[0]);
                mSyptomInfo.setSym1(answers[1]);
                mSyptomInfo.setSym2(answers[2]);
                mSyptomInfo.setSym3(answers[3]);
                mSyptomInfo.setSym4(answers[4]);
                mSyptomInfo.setSym5(answers[5]);
                mSyptomInfo.setSym6(answers[6]);
                mSyptomInfo.setSym7(answers[7]);
                mSyptomInfo.setSym8(answers[8]);
                mSyptomInfo.setSym9(answers[9]);

                // The local save comes before the upload and does not depend on whether the upload
                // succeeds.
                dataBase.saveSymptomInfo(mSyptomInfo);

                // finish() follows at once; the upload callback only logs its result.
                createCureEntity();
                finish();
            }
        }
    }

    private String getSysTime(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd/HH:mm");
        String d = sdf.format(new Date(time));
        return d;
    }

    /**
     * Marks the button as selected or not and switches its text to white or light_back to match.
     */
    private void setFactorSelectedBackground(Button btn, boolean isSelected) {
        if (isSelected) {
            btn.setSelected(true);
            btn.setTextColor(getResources().getColor(R.color.white));
        } else {
            btn.setSelected(false);
            btn.setTextColor(getResources().getColor(R.color.light_back));
        }
    }

    /**
     * Turns each 0/1 slot into a "0" or "1" string on the named field. The loop runs once, and the
     * record carries the date part only, not the time.
     */
    private void createCureEntity() {
        List<SymptomJson> cureLsit = new ArrayList<SymptomJson>();
        for (int i = 0; i < 1; i++) {
            SymptomJson entity = new SymptomJson();
            entity.setPatientID(Login.szCardName);
            entity.setCollectDate(date.split("/")[0]);
            // Field names follow the listener indexes, for example sleepDifficult reads slot 1 and
            // badDream slot 0.
            entity.setSleepDifficult("" + answers[1]);
            entity.setEasyWakeUp("" + answers[2]);
            entity.setNightUp("" + answers[6]);
            entity.setBreathDifficult("" + answers[3]);
            entity.setSnore("" + answers[5]);
            entity.setCold("" + answers[4]);
            entity.setHot("" + answers[8]);
            entity.setBadDream("" + answers[0]);
            entity.setPain("" + answers[7]);
            entity.setOther("" + answers[9]);

            cureLsit.add(entity);
        }
        String listStr;
        try {
            listStr = HttpJsonAdapter.getInstance().toJson(cureLsit);
            L.e(listStr);
            saveCureData(listStr);
        } catch (BizException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the JSON to APP_InsertFragment; a null result is ignored and any other reply is only
     * logged, with no message to the user.
     */
    private void saveCureData(String json) {

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("JsonFragmentInfo", json);
        WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx",
                "APP_InsertFragment", params,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result != null) {
                            String saveDate = result.getProperty("APP_InsertFragmentResult").toString();
                            L.e(saveDate);
                        }
                    }
                });
    }

    /**
     * Each instance is bound to one button and its slot index, and all ten share the activity's
     * two arrays.
     */
    private class PSQI_5_QuestionListener implements View.OnClickListener {
        private Button _Button = null;
        private int _Num = -1;

        public PSQI_5_QuestionListener(Button btn, int i) {
            _Button = btn;
            _Num = i;
        }

        @Override
        public void onClick(View v) {
            // Each tap flips the slot: a first tap on slot 5 selects it and sets answers[5]=1, and
            // a second tap clears it back to 0.
            if (isAnswers[_Num]) {
                setFactorSelectedBackground(_Button, false);
                isAnswers[_Num] = false;
                answers[_Num] = 0;
            } else {
                setFactorSelectedBackground(_Button, true);
                isAnswers[_Num] = true;
                answers[_Num] = 1;
            }
        }
    }
}
