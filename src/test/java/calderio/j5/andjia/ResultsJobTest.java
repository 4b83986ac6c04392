/*
 * Robolectric tests for assessment results. One test covers the chart and report lists fed by rows
 * saved locally. The other covers SleepDataNew's per-day list, which fetches results from the test
 * web service. taken writes rows the way the scale screens do, day formats dates without zero
 * padding to match the chart, and field reads private chart fields by reflection. The second test
 * registers an account, uploads results as another phone would, and logs in through
 * LoginByWebService. It then checks which results the day list shows as downloads happen or are
 * skipped. The navigation helpers come from ScaleJobTest.
 */
package calderio.j5.andjia;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import calderio.j5.Drive;
import calderio.j5.R;
import calderio.j5.SignInSteps;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.model.SleepInfo;
import calderio.j5.ui4.FunctionMore;
import calderio.j5.ui4.LoginByWebService;
import calderio.j5.ui4.SleepDataNew;
import calderio.j5.ui4.WaitingToMain;

import static calderio.j5.andjia.ScaleJobTest.item;
import static calderio.j5.andjia.ScaleJobTest.open;
import static calderio.j5.andjia.ScaleJobTest.signIn;
import static calderio.j5.andjia.ScaleJobTest.touch;
import static org.junit.Assert.assertEquals;

/** The results of the scales: the chart over the days taken, the reports, and the results by day downloaded from the service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Drive.AndroidDialogs.class)
public class ResultsJobTest {

    @Rule
    public final Drive.Server service = new Drive.Server();

    /**
     * Subtracts whole days and keeps the current time of day, so 0 means now.
     */
    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return c;
    }

    /** A result as the scale screens save it. */
    private static void taken(String type, int daysAgo, int score) {
        SleepInfo info = new SleepInfo();
        info.setCardName("nzj");
        info.setAccessSort(type);
        info.setScore(score);
        info.setSleepQuality("q" + score);
        // Stored in minute format, with the current time of day on the chosen date.
        info.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(daysAgo(daysAgo).getTime()));
        new PaitentDBhelper(RuntimeEnvironment.getApplication()).saveSleepInfo(info);
    }

    private static String day(int daysAgo) {
        Calendar c = daysAgo(daysAgo);
        // Calendar months are zero-based, hence the +1. Nothing is zero-padded, so the third month
        // gives 3 rather than 03.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
    }

    /**
     * getDeclaredField looks only in the object's own class, so an inherited field throws
     * NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void theChartSpansTheDaysTakenAndTheReportsListThem() throws Exception {
        Drive.tables();
        taken(ScaleJobTest.PSQI, 2, 8);
        taken(ScaleJobTest.PSQI, 0, 5);
        taken(ScaleJobTest.PHQ9, 0, 15);
        MainMainActivity main = signIn();
        SleepDataActivity data = item(item(main, 2, DataCenterActivity.class), 1, SleepDataActivity.class);
        View chart = data.findViewById(R.id.llcv);
        // The chart runs from today back to two days ago, newest first. A day with no result gets
        // 0, and PHQ-9 scores fill the second line.
        assertEquals(Arrays.asList(day(0), day(1), day(2)), field(chart, "mDate"));
        assertEquals(Arrays.asList(5, 0, 8), field(chart, "mLines"));
        assertEquals(Arrays.asList(15, 0, 0), field(chart, "mLines2"));

        PSQIDetailActivity psqi = open(data, R.id.btnPSQI, PSQIDetailActivity.class);
        ListAdapter rows = ((ListView) psqi.findViewById(R.id.listview)).getAdapter();
        assertEquals(2, rows.getCount());
        // The PSQI report lists the newest row first.
        assertEquals(5, ((SleepInfo) rows.getItem(0)).getScore());

        PSQIDetailActivity2 report = open(item(main, 1, ScaleTestActivity.class), R.id.btnGetResport, PSQIDetailActivity2.class);
        ListAdapter latest = ((ListView) report.findViewById(R.id.listview)).getAdapter();
        // Row 1 carries the PHQ-9 result. The text before the first double space is dropped and
        // the rest is compared.
        assertEquals("15分  q15", ((Map<?, ?>) latest.getItem(1)).get("result").toString().split("  ", 2)[1]);
        // Row 3 has no result and shows the no-assessment text.
        assertEquals("暂无测评", ((Map<?, ?>) latest.getItem(3)).get("result"));
    }

    /** A PHQ-9 result on the service, as another phone uploads it. */
    private static void upload(int daysAgo, String score, String result) {
        // Single quotes keep the literal short and are swapped for double quotes before sending.
        // Type 2 marks PHQ-9, and every record is at 21:05 on the chosen day.
        String json = "[{'PatientID':'p13','RecordDate':'" + new SimpleDateFormat("yyyy-MM-dd").format(daysAgo(daysAgo).getTime())
                + " 21:05','Score':'" + score + "','Result':'" + result + "','Type':'2'}]";
        Drive.call("APP_UploadPSQI", "JsonPSQI", json.replace('\'', '"'));
    }

    @Test
    public void sleepDataNewDownloadsOnceAndShowsResultsByDay() {
        Drive.call("APP_RegisterPatient", "JsonRegisterInfo", "[{\"PatientID\":\"p13\",\"PatientPwd\":\"pw\"}]");
        upload(0, "12", "中度抑郁");
        Drive.phone();
        Drive.tables(); // the guide of a first run led through the newer login too
        LoginByWebService login = Robolectric.buildActivity(LoginByWebService.class).setup().get();
        SignInSteps.logIn(login, "p13", "pw");
        // Waiting for the login screen to finish keeps byDay from starting before sign-in
        // completes.
        Drive.until(login::isFinishing);

        // Position 6 is today among the seven days, and position 5 is yesterday.
        assertEquals("12分 中度抑郁", phq9(byDay(), 6));
        upload(1, "3", "没有抑郁");
        // A result uploaded after the first download does not appear, because the list is fetched
        // only once.
        assertEquals("-- --", phq9(byDay(), 5));       // not fetched again

        // taken, then retaken, on the newer scales (Home's second tab); the service has another phone's result when this one starts again
        Login.szCardName = "p13"; // as Home sets it
        ActivityScaleType types = open(Robolectric.buildActivity(ScaleTestActivity.class).setup().get(), R.id.btnGoTest, ActivityScaleType.class);
        takePhq9(types, "1", 0, 0, 1, 0, 0, 0, 0, 0, 0);
        // A result taken on this phone replaces today's downloaded one in the day list.
        assertEquals("1分 没有抑郁", phq9(byDay(), 6));
        takePhq9(types, "15", 3, 3, 3, 2, 1, 0, 0, 1, 2);
        upload(0, "7", "轻度抑郁");
        // Starting WaitingToMain runs the app's start-up with another phone's 7 on the service.
        // The wait passes once the service again reports this phone's 15.
        Robolectric.buildActivity(WaitingToMain.class).setup();
        Drive.until(() -> Drive.call("APP_GetSleepResult", "pPatientID", "p13").contains("\"Type2\":\"15\""));
        assertEquals("15分 中重度抑郁", phq9(byDay(), 6));
    }

    /** PHQ-9 answered on the newer screen, once the service has its score. */
    private static void takePhq9(ActivityScaleType types, String score, int... picks) {
        // Each take opens a new PHQ-9 screen from the type picker. The wait checks the service,
        // not the screen, before the test reads the day list.
        ActivityPHQ_9 phq = open(types, R.id.imgPHQ, ActivityPHQ_9.class);
        ScaleJobTest.click(phq, R.id.btnStartPSI);
        ScaleJobTest.choose(phq, picks);
        Drive.until(() -> Drive.call("APP_GetSleepResult", "pPatientID", "p13").contains("\"Type2\":\"" + score + "\""));
    }

    /** Home's first tab, its assessment-data tile: the last seven days, once the download is done. */
    private static ListView byDay() {
        // Each call builds a new Home and SleepDataNew, so each check sees what a new visit would
        // show.
        FunctionMore home = Robolectric.buildActivity(FunctionMore.class).setup().get();
        SleepDataNew data = touch(home, R.id.sleep_access_btn, SleepDataNew.class);
        ListView days = data.findViewById(R.id.list1);
        // The adapter exists only once the download has finished.
        Drive.until(() -> days.getAdapter() != null);
        return days;
    }

    /** Picks PHQ-9 in the type picker and reads a day's first result. */
    private static String phq9(ListView days, int position) {
        // Each read first chooses PHQ-9, item 1 in the type dialog.
        Drive.click((SleepDataNew) days.getContext(), R.id.tvAccessSort);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        // The row is built straight from the adapter, so the position does not need to be on
        // screen.
        View row = days.getAdapter().getView(position, null, days);
        Map<?, ?> result = (Map<?, ?>) ((ListView) row.findViewById(R.id.list)).getAdapter().getItem(0);
        return result.get("score") + " " + result.get("quality");
    }
}
