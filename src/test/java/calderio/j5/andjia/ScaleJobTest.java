/*
 * Robolectric tests for the four scales behind the main screen's assessment tile. The file also
 * holds the helpers that the other job tests import. signIn uses the try-out account. item, open
 * and touch move from one screen to the next and return the activity Drive.next finds. click idles
 * the main looper for 200 ms after each click. choose, turn and factor answer radio, wheel and
 * frequency questions. advice, saved and waitServed read the advice list, the local database and
 * the web service. Each scale test answers a scale and checks its score, level and advice. It then
 * waits until the service holds the score under that scale's Type field: Type1 for PSQI, Type2 for
 * PHQ-9, Type3 for GAD-7 and Type4 for PHQ-15.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import calderio.j5.Drive;
import calderio.j5.SignInSteps;
import calderio.j5.R;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.model.SleepInfo;
import calderio.j5.wheelview.AbstractWheel;

import static calderio.j5.Drive.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four scales, from the main screen's assessment tile: answers, score and level, advice, saving, upload, share. */
@RunWith(RobolectricTestRunner.class)
public class ScaleJobTest {

    /**
     * Scale names as stored in the access-sort column. saved, taken and the database look results
     * up by them.
     */
    static final String PSQI = "匹兹堡睡眠指数（PSQI）", PHQ9 = "抑郁自评（PHQ-9）", PHQ15 = "躯体症状(PHQ-15)";
    /**
     * Index 0 is answer A and 3 is D, the numbering choose takes.
     */
    static final int[] RADIO = {R.id.btnRadioA, R.id.btnRadioB, R.id.btnRadioC, R.id.btnRadioD};

    @Rule
    public final Drive.Server service = new Drive.Server();

    /** Signs in with the app's try-out account ("nzj", kept on the phone) and opens the main screen. */
    static MainMainActivity signIn() {
        Drive.phone();
        Drive.tables(); // the start's login screen ran before
        // The try-out account signs in with an empty password.
        return SignInSteps.signIn(Robolectric.buildActivity(Login.class).setup().get(), "nzj", "");
    }

    static <T extends Activity> T item(Activity from, int position, Class<T> type) {
        ((GridView) from.findViewById(R.id.gridview)).performItemClick(null, position, position);
        return Drive.next(from, type);
    }

    /**
     * Uses this file's click, so the looper has already idled when Drive.next looks for the
     * started activity.
     */
    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        return Drive.next(from, type);
    }

    /** A tile of Home's first tab, touched (down, up). */
    static <T extends Activity> T touch(Activity home, int id, Class<T> type) {
        // A down followed by an up at the same point makes the tile register a touch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            home.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        return Drive.next(home, type);
    }

    /**
     * Main-grid position 1 is the assessment tile, and its btnGoTest opens the scale picker.
     */
    static ActivityScaleType scales() {
        return open(item(signIn(), 1, ScaleTestActivity.class), R.id.btnGoTest, ActivityScaleType.class);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // 200 ms of fake time lets the handlers the click posted with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Answers the radio questions in turn (0 = A), each with Next. */
    static void choose(Activity a, int... picks) {
        for (int pick : picks) {
            click(a, RADIO[pick]);
            click(a, R.id.next);
        }
    }

    /** Drags a wheel by whole items (positive: on to later items). */
    static void turn(Activity a, int id, int items) {
        AbstractWheel wheel = a.findViewById(id);
        // Starts at the wheel's middle and moves up by a fifth of its height, rounded down, per
        // item. For example, a 500-pixel wheel turned 2 items moves from 250 to 50.
        int y = wheel.getHeight() / 2, to = y - items * (wheel.getHeight() / 5);
        long t = SystemClock.uptimeMillis();
        // Down at time t, move one second later, up two seconds later, all at x 10.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 0, y}, {MotionEvent.ACTION_MOVE, 1000, to}, {MotionEvent.ACTION_UP, 2000, to}};
        for (int[] m : moves) {
            MotionEvent e = MotionEvent.obtain(t, t + m[1], m[0], 10, m[2], 0);
            wheel.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    static List<Object> advice(Activity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.list_result)).getAdapter();
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is a map with its text under the key advice.
            list.add(((Map<?, ?>) adapter.getItem(i)).get("advice"));
        }
        return list;
    }

    static List<SleepInfo> saved(String type) {
        // Returns only the try-out account's rows of the given scale.
        return new PaitentDBhelper(RuntimeEnvironment.getApplication()).findSleepByType("nzj", type);
    }

    /** Waits until the web service answers the try-out account's query with the part. */
    static void waitServed(String method, String part) {
        // Polls until the service's reply for the try-out account contains the part.
        Drive.until(() -> Drive.call(method, "pPatientID", "nzj").contains(part));
    }

    @Test
    public void psqiWheelsScoreBarsAdviceSaveUploadAndDoctor() {
        ActivityPSQI psqi = open(scales(), R.id.imgPSQI, ActivityPSQI.class);
        click(psqi, R.id.btnStartPSI);
        click(psqi, R.id.next);
        assertEquals("请先回答当前问题", ShadowToast.getTextOfLatestToast());
        turn(psqi, R.id.hour, 16);
        turn(psqi, R.id.mins, -3);               // to bed at 23:00
        click(psqi, R.id.next);
        turn(psqi, R.id.city, 2);                // asleep after "60 分钟"
        click(psqi, R.id.next);
        turn(psqi, R.id.hour, -14);
        turn(psqi, R.id.mins, -3);               // up at 07:00
        click(psqi, R.id.next);
        turn(psqi, R.id.city, 2);                // "6 小时" of sleep
        click(psqi, R.id.next);
        // Clearing the toasts makes the check below see a toast from this click, not the earlier
        // one.
        ShadowToast.reset();
        click(psqi, R.id.next);                  // no factor chosen
        assertEquals("请先回答当前问题", ShadowToast.getTextOfLatestToast());
        factor(psqi, R.id.btnSleepHard, R.id.btnFreq3);   // 5a: once or twice a week, 2
        factor(psqi, R.id.btnBadDream, R.id.btnFreq4);    // 5h: three times or more, 3
        click(psqi, R.id.next);
        choose(psqi, 1, 0, 2, 1);                          // Q6..Q9

        // A = Q6 1; B = Q2 2 + 5a 2 = 4 -> 2; C = 6 h -> 1; D = 360 of 480 min = 75% -> 1;
        // E = 5b..5j 3 -> 1; F = Q7 0; G = Q8 2 + Q9 1 = 3 -> 2; total 8
        assertEquals("8", text(psqi, R.id.tvScore));
        // The bars are read in order A to G and joined as digits, so 1,2,1,1,1,0,2 gives 1211102.
        String bars = "";
        for (BarEntry e : ((BarChart) psqi.findViewById(R.id.chart1)).getData().getDataSets().get(0).getEntries()) {
            bars += (int) e.getVal();
        }
        assertEquals("1211102", bars);
        assertEquals(Arrays.<Object>asList(ActivityPSQI.advice1, ActivityPSQI.advice12, ActivityPSQI.advice3,
                ActivityPSQI.advice4, ActivityPSQI.advice5, ActivityPSQI.advice6, ActivityPSQI.advice9,
                ActivityPSQI.advice7, ActivityPSQI.advice8, ActivityPSQI.advice19, ActivityPSQI.advice22,
                ActivityPSQI.advice23), advice(psqi));
        assertEquals(8, saved(PSQI).get(0).getScore());
        assertEquals("睡眠质量较好", saved(PSQI).get(0).getSleepQuality());
        boolean sent = false;   // the upload: 5a..5j ("4": not chosen), Q6..Q9, then A..G
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            // The upload body may be in any log line, and the flag stays true once one matches.
            sent |= String.valueOf(log.msg).contains("\"AnswerRemain\":\"2*4*4*4*4*4*4*3*4*4*1*0*2*1*1*2*1*1*1*0*2\"");
        }
        assertTrue(sent);

        waitServed("APP_GetSleepResult", "\"Type1\":\"8\"");
        MyProblemActivity doctor = open(psqi, R.id.btnAskDoctor, MyProblemActivity.class);
        // The doctor screen fills in the score later, so the test waits for it.
        Drive.until(() -> text(doctor, R.id.tvPsqiNum).equals("8"));
        assertEquals("睡眠质量较好", text(doctor, R.id.tvPsqiStatus));
    }

    private static void factor(Activity a, int id, int frequency) {
        click(a, id);
        // The frequency buttons are in the latest dialog's window, not in the activity.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(frequency).performClick();
    }

    @Test
    public void phq9ScoresLevelsSharesAndARetakeReplacesTheDay() {
        ActivityScaleType types = scales();
        ActivityPHQ_9 phq = open(types, R.id.imgPHQ, ActivityPHQ_9.class);
        assertTrue(text(phq, R.id.tvIntroduce).contains("Patient Health Questionnaire - 9"));
        click(phq, R.id.btnStartPSI);
        click(phq, R.id.next);
        assertEquals("请先回答当前问题", ShadowToast.getTextOfLatestToast());
        // 3+3+3+2+1+0+0+1+2 = 15.
        choose(phq, 3, 3, 3, 2, 1, 0, 0, 1, 2);  // 15
        assertEquals("15", text(phq, R.id.tvScore));
        assertEquals("中重度抑郁", text(phq, R.id.tv_22));
        assertEquals("建议引起关注并及时就医", text(phq, R.id.tv_33));
        assertEquals(3, advice(phq).size());
        waitServed("APP_GetSleepResult", "\"Type2\":\"15\"");

        click(phq, R.id.imgThirdShare);
        assertEquals(View.VISIBLE, phq.findViewById(R.id.llErWeiMa).getVisibility());
        // Picks the first share target. After sharing, the ask-doctor block shows.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, phq.findViewById(R.id.llAskDoctor).getVisibility());

        ActivityPHQ_9 again = open(types, R.id.imgPHQ, ActivityPHQ_9.class);
        click(again, R.id.btnStartPSI);
        // A same-day retake scoring 1 (one B, the rest A) must leave a single saved PHQ-9 row
        // holding the new score.
        choose(again, 0, 0, 1, 0, 0, 0, 0, 0, 0);
        assertEquals("没有抑郁", text(again, R.id.tv_22));
        assertEquals(1, saved(PHQ9).size());
        assertEquals(1, saved(PHQ9).get(0).getScore());
        waitServed("APP_GetSleepResult", "\"Type2\":\"1\"");
    }

    @Test
    public void gad7ScoresItsLevelAndTheDoctorSeesIt() {
        ActivityGAD gad = open(scales(), R.id.imgGAD, ActivityGAD.class);
        assertTrue(text(gad, R.id.tvIntroduce).contains("Generalised Anxiety Disorder - 7"));
        click(gad, R.id.btnStartPSI);
        // 3 plus six 2s gives 15.
        choose(gad, 3, 2, 2, 2, 2, 2, 2);        // 15
        assertEquals("15", text(gad, R.id.tvScore));
        assertEquals("重度焦虑", text(gad, R.id.tv_22));
        assertEquals(1, advice(gad).size());
        waitServed("APP_GetSleepResult", "\"Type3\":\"15\"");
        MyProblemActivity doctor = open(gad, R.id.btnAskDoctor, MyProblemActivity.class);
        Drive.until(() -> text(doctor, R.id.tvSelfAssessNum).equals("15"));
        assertEquals("重度焦虑", text(doctor, R.id.tvSelfStatus));
    }

    @Test
    public void phq15ScoresAndGivesItsLevel() {
        ActivityPHQ_15 phq = open(scales(), R.id.imgPHQ_15, ActivityPHQ_15.class);
        click(phq, R.id.btnStartPSI);
        // Four 2s and two 1s give 10.
        choose(phq, 2, 2, 2, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0);  // 10
        assertEquals("10", text(phq, R.id.tvScore));
        assertEquals("中度躯体症状", text(phq, R.id.tv_22));
        assertEquals("建议引起关注并及时就医", text(phq, R.id.tv_33));
        assertEquals("中度躯体症状", saved(PHQ15).get(0).getSleepQuality());
        waitServed("APP_GetSleepResult", "\"Type4\":\"10\"");
    }

    @Test
    public void aRetakeReplacesOnlyItsOwnDay() {
        Drive.tables();
        PaitentDBhelper db = new PaitentDBhelper(RuntimeEnvironment.getApplication());
        SleepInfo info = new SleepInfo();
        info.setCardName("nzj");
        info.setAccessSort(PSQI);
        // The two saves add rows for two different days. The update matches the retake's year,
        // month and day, so it changes the first row and two rows remain.
        for (String date : new String[]{"2024-03-07 09:00", "2024-03-17 09:00", "2024-03-07 20:00"}) {
            info.setDate(date);
            if (date.endsWith("09:00")) {
                db.saveSleepInfo(info);
            } else {
                db.updateSleepInfo(info, "2024", "3", "7", PSQI);   // retaken on the 7th
            }
        }
        // The untouched day comes back first and the updated retake second.
        assertEquals("2024-03-17 09:00", saved(PSQI).get(0).getDate());
        assertEquals("2024-03-07 20:00", saved(PSQI).get(1).getDate());
    }
}
