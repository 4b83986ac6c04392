/*
 * Drives the stimulator page end to end under Robolectric. The first test signs in and sets a
 * four-time course, then scans for and connects to the simulated device. It runs a session with
 * strength limits and a clip-off pause, checks that the session is saved and uploaded, chooses a
 * mode, and reconnects from a new page. The second test checks where the course dates begin and
 * end and what a low battery does. setUp fixes one card name for prefs, database rows and server
 * queries, and builds a fresh Stimulator before each test; day, spin and setTime build dates and
 * drive the time wheels.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import calderio.j5.Drive;
import calderio.j5.R;
import calderio.j5.SignInSteps;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.model.CourseEleInfo;
import calderio.j5.model.CureInfoNew;
import calderio.j5.ui4.DeviceScanActivity;
import calderio.j5.wheelview.AbstractWheel;
import calderio.stub.Stimulator;

import static calderio.j5.Drive.click;
import static calderio.j5.Drive.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stimulator's jobs: a course, then a session on the device (stand-in: calderio.stub.Stimulator). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Drive.AndroidDialogs.class)
public class StimulatorJobTest {

    /**
     * Card of the patient under test: it names the SharedPreferences file, keys the database rows
     * and is the PatientID sent to the server.
     */
    private static final String CARD = "nzj";
    @Rule
    public final Drive.Server service = new Drive.Server();
    private Stimulator stimulator;

    @Before
    public void setUp() {
        // The static card name is set directly, which lets the second test open the stimulator
        // page without signing in.
        Login.szCardName = CARD;
        Drive.phone();
        // This name and address are the ones the second test stores as bleName and bleAddress, so
        // that test reaches this same device without a scan.
        stimulator = new Stimulator("CES-A1", "00:11:22:33:44:55");
    }

    /**
     * Returns today moved by offset days as yyyy-MM-dd, the form the course dates take in prefs; a
     * course from day(0) to day(27) covers 28 days counting both ends.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Drags a wheel slowly, as a finger would, until the item at target is in the middle. */
    private static void spin(AbstractWheel wheel, int target) {
        // One item is a third of the wheel's height, and from, at 1.5 items, is the middle of the
        // middle row. Example: height 300 gives item 100 and from 150; going from current 0 to
        // target 7 gives to = 150 - 700 = -550, an upward drag of seven rows.
        float item = wheel.getHeight() / 3f;
        float from = item * 1.5f;
        float to = from - (target - wheel.getCurrentItem()) * item;
        // The three events get times 1000, 2000 and 3000 ms: down at from, then move and up at to.
        long t = 0;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, t += 1000, action, 20, action == MotionEvent.ACTION_DOWN ? from : to, 0);
            wheel.dispatchTouchEvent(e);
            // Each obtained event is recycled after dispatch, which returns it to the MotionEvent
            // pool.
            e.recycle();
        }
    }

    /**
     * Spins the first wheel to hour and the second to minuteItem, then confirms; the saved course
     * shows that setTime(course, 7, 3) becomes 07:30, so item 3 of the second wheel gives 30
     * minutes.
     */
    private static void setTime(ActivitySetCourse course, int hour, int minuteItem) {
        spin((AbstractWheel) course.findViewById(R.id.min), hour);
        spin((AbstractWheel) course.findViewById(R.id.sec), minuteItem);
        click(course, R.id.btnSure);
    }

    @Test
    public void courseThenSessionIsSavedAndUploadedOnce() throws Exception {
        // Signed in with the try-out account, the stimulator is the first item of the main page.
        MainMainActivity main = SignInSteps.signIn(Robolectric.buildActivity(Login.class).setup().get(), CARD, "");
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // The grid click only started an intent, so the page is built from that intent.
        ActivityController<ActivityCESAutoLayout> controller = Robolectric.buildActivity(ActivityCESAutoLayout.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ActivityCESAutoLayout ces = controller.get();
        // The first visit of the day asks the daily questions.
        assertEquals(SleepAskActivity.class.getName(),
                shadowOf(ces).getNextStartedActivity().getComponent().getClassName());
        // Starting before any course exists is refused with a toast.
        click(ces, R.id.btnStart);
        assertEquals("请先设置治疗疗程", ShadowToast.getTextOfLatestToast());

        // The course: four daily times, each within its advised hours.
        click(ces, R.id.tvSetCourse);
        ActivitySetCourse course = Drive.next(ces, ActivitySetCourse.class);
        // relative1 picks the first slot, the getting-up time; confirming it with no wheel moved
        // is refused.
        click(course, R.id.relative1);
        click(course, R.id.btnSure);
        assertEquals("请先选择时间", ShadowToast.getTextOfLatestToast());
        // 5:00 is outside the advised hours, so the toast shows and the slot stays open. The 7:30
        // after it is accepted, and each accepted time moves on to the next slot, so 9, 14 and 22
        // fill the other three without clicking them.
        setTime(course, 5, 0);
        assertEquals("早上起床时间建议设定在6:00-8:00之间", ShadowToast.getTextOfLatestToast());
        setTime(course, 7, 3);
        setTime(course, 9, 0);
        setTime(course, 14, 0);
        setTime(course, 22, 0);
        assertEquals("22:00", text(course, R.id.tvShowTime4));
        // Completing closes the screen. The start date goes to prefs as today and the end date as
        // 27 days later, and the four times are stored under the card and the start date.
        click(course, R.id.btnComplete);
        assertTrue(course.isFinishing());
        SharedPreferences prefs = ces.getSharedPreferences(CARD, 0);
        assertEquals(day(0), prefs.getString("course", ""));
        assertEquals(day(27), prefs.getString("courseEndDate", ""));
        CourseEleInfo saved = new PaitentDBhelper(ces).getEleByCourse(CARD, day(0));
        assertEquals("07:30 09:00 14:00 22:00", saved.getGetUpTime() + " " + saved.getTreatTimeOne() + " "
                + saved.getTreatTimeTwo() + " " + saved.getGoToBedTime());

        // Back on the stimulator page the course calendar shows its 28 days, today the first; no second prompt.
        controller.pause().resume();
        assertNull(shadowOf(ces).getNextStartedActivity());
        assertEquals("第一天", text(ces, R.id.tvShowDays));
        android.widget.AdapterView<?> days = (android.widget.AdapterView<?>) ces.findViewById(R.id.daylistview);
        // The calendar has 28 items; before any session, day one uses nodoliaoliao, which the new
        // page below finds turned to doliaoliao.
        assertEquals(28, days.getAdapter().getCount());
        ImageView mark = (ImageView) days.getAdapter().getView(0, null, days).findViewById(R.id.img);
        assertEquals(R.drawable.nodoliaoliao, shadowOf(mark.getDrawable()).getCreatedFromResId());

        // Find the device and choose it.
        click(ces, R.id.imgConnectll);
        DeviceScanActivity scan = Drive.next(ces, DeviceScanActivity.class);
        // The device advertises while the scan screen is open; idling the looper lets it appear in
        // lvDevice.
        stimulator.advertise();
        ShadowLooper.idleMainLooper();
        ListView devices = (ListView) scan.findViewById(R.id.lvDevice);
        devices.performItemClick(null, 0, 0);
        // Robolectric does not pass a result between activities built on their own, so the scan
        // result is handed to the stimulator page here; pause and resume then let the page act on
        // it.
        shadowOf(ces).receiveResult(scan.getIntent(), Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        // It connects: the app sets it up and starts; before the battery answer the device dialog shows no level.
        stimulator.advertise();
        // Advertising again lets the page connect to the chosen address.
        Drive.until(() -> text(ces, R.id.tvConnectState).equals("已连接"));
        click(ces, R.id.imgConnectll);
        // Once the battery answer arrives and the device works, the connect text shows the level;
        // the session starts at strength 2.
        Drive.until(() -> stimulator.working && text(ces, R.id.tvConnectState).equals("电量80%"));
        assertEquals(2, stimulator.strength);

        // Strength up and down once the ear clip touches; the limits hold.
        Drive.until(() -> {
            // Each check moves the main looper on by one second so the timer runs; the strength
            // buttons are pressed only after it shows 19:.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return text(ces, R.id.tvShowTime).startsWith("19:");
        });
        click(ces, R.id.imgPluseStrength);
        assertEquals("强度 3", text(ces, R.id.tvCureStrength));
        // From 3, two presses reach 1 and the third is refused with the minimum toast, so the
        // device is expected to stay at 1.
        click(ces, R.id.imgMinseStrength);
        click(ces, R.id.imgMinseStrength);
        click(ces, R.id.imgMinseStrength);
        assertEquals(ces.getString(R.string.toast_for_strength_min), ShadowToast.getTextOfLatestToast());
        Drive.until(() -> stimulator.strength == 1);

        // The clip comes off: the timer waits; it comes back: the timer goes on.
        stimulator.contact = false;
        // Losing contact turns the timer text red, and raising the strength is then refused with
        // the clip-off toast.
        Drive.until(() -> isRed(ces));
        click(ces, R.id.imgPluseStrength);
        assertEquals("耳夹线脱落，请检查耳朵与耳夹线连接", ShadowToast.getTextOfLatestToast());
        stimulator.contact = true;
        Drive.until(() -> !isRed(ces));
        // Two more minutes pass with the clip in place before stopping.
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);

        // Stop: the session is saved, uploaded and marked so.
        click(ces, R.id.btnPause);
        Drive.until(() -> !stimulator.working);
        // The new row is checked until its upload flag reads "1", the sign that the server took
        // it.
        Drive.until(() -> "1".equals(new PaitentDBhelper(ces).getAllCureInfoNew(CARD).get(0).getIsUpload()));
        List<CureInfoNew> rows = new PaitentDBhelper(ces).getAllCureInfoNew(CARD);
        assertEquals(1, rows.size());
        // Exactly one row: 2 minutes, strength 1 after lowering, frequency 0.5, uploaded.
        assertEquals("2 1 0.5 1", rows.get(0).getTime() + " " + rows.get(0).getStrength() + " "
                + rows.get(0).getFreq() + " " + rows.get(0).getIsUpload());
        // The server is asked for this card's records until one has the local row's begin time;
        // that record must also carry CureTime 2.
        Drive.until(() -> Drive.call("APP_GetCureData", "JsonCureData", "[{\"PatientID\":\"" + CARD + "\"}]")
                .contains("\"BeginTime\":\"" + rows.get(0).getBegin() + "\""));
        String records = Drive.call("APP_GetCureData", "JsonCureData", "[{\"PatientID\":\"" + CARD + "\"}]");
        assertTrue(records, records.contains("\"BeginTime\":\"" + rows.get(0).getBegin() + "\"")
                && records.contains("\"CureTime\":\"2\""));

        // The mode is chosen when stopped and sent to the device.
        click(ces, R.id.tvMode);
        ModelDialogActivity mode = Drive.next(ces, ModelDialogActivity.class);
        click(mode, R.id.imgexcite);
        click(mode, R.id.btnSure);
        // The mode dialog's result is handed back to the page in the same way as the scan result.
        shadowOf(ces).receiveResult(mode.getIntent(), shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
        assertEquals("刺激模式", text(ces, R.id.tvMode));
        // The excite choice shows as the mode name and reaches the device as mode 1 with 20
        // minutes.
        Drive.until(() -> stimulator.mode == 1 && stimulator.minutes == 20);
        // Destroying the page leaves prefs and the database for the new page built next.
        controller.pause().stop().destroy();

        // A new page remembers the device and connects to it without the scan screen.
        ActivityController<ActivityCESAutoLayout> again = Robolectric.buildActivity(ActivityCESAutoLayout.class).setup();
        click(again.get(), R.id.imgConnectll);
        stimulator.advertise();
        Drive.until(() -> text(again.get(), R.id.tvConnectState).equals("已连接"));
        assertNull(shadowOf(again.get()).getNextStartedActivity());
        assertEquals("刺激模式", text(again.get(), R.id.tvMode));
        // Its course calendar marks today, the day of the session.
        days = (android.widget.AdapterView<?>) again.get().findViewById(R.id.daylistview);
        mark = (ImageView) days.getAdapter().getView(0, null, days).findViewById(R.id.img);
        // With today's session saved, day one's mark is now doliaoliao.
        assertEquals(R.drawable.doliaoliao, shadowOf(mark.getDrawable()).getCreatedFromResId());

        // A session whose upload fails stays unsent.
        click(again.get(), R.id.btnStart);
        Drive.until(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return text(again.get(), R.id.tvShowTime).startsWith("19:");
        });
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        // Stopping the rule's server makes this session's upload fail.
        service.stand.stop();
        click(again.get(), R.id.btnPause);
        Drive.until(() -> !stimulator.working);
        // The first session was marked uploaded, so this session is the only row with flag "0";
        // ces serves only as a Context for the database.
        assertEquals(1, new PaitentDBhelper(ces).getAllCureInfoForNoWeb(CARD, "0").size());
        again.pause().stop().destroy();
    }

    @Test
    public void theCourseRunsTwentyEightDaysAndAnEmptyBatteryEndsTheSession() {
        Drive.tables();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(CARD, 0);
        // This course ended yesterday: day(-28) to day(-1) is 28 days.
        prefs.edit().putString("course", day(-28)).putString("courseEndDate", day(-1)).commit();
        ActivityController<ActivityCESAutoLayout> controller = Robolectric.buildActivity(ActivityCESAutoLayout.class).setup();
        ActivityCESAutoLayout ces = controller.get();
        // With the course over, the set-course entry shows again and connecting is refused with
        // the course toast.
        assertEquals(View.VISIBLE, ces.findViewById(R.id.tvSetCourse).getVisibility());
        click(ces, R.id.imgConnectll);
        assertEquals("请先设置治疗疗程", ShadowToast.getTextOfLatestToast());

        // The last day of a course still counts, and the device chosen before is used.
        prefs.edit().putString("course", day(-27)).putString("courseEndDate", day(0))
                .putString("bleName", "CES-A1").putString("bleAddress", "00:11:22:33:44:55").commit();
        // Resuming rereads prefs; a course that began 27 days ago ends today and shows its
        // twenty-eighth day, so the last day still counts.
        controller.pause().resume();
        assertEquals("第二十八天", text(ces, R.id.tvShowDays));
        // A battery of 5 gets the low-battery toast and shows the no-connection view. A GATT to
        // the device was opened but is not connected.
        stimulator.battery = 5;
        click(ces, R.id.imgConnectll);
        stimulator.advertise();
        Drive.until(() -> "设备剩余电量不足，请先充电".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, ces.findViewById(R.id.tvNoBlueConnect1).getVisibility());
        assertTrue(shadowOf(stimulator.device).getBluetoothGatts().get(0) != null
                && !shadowOf(shadowOf(stimulator.device).getBluetoothGatts().get(0)).isConnected());
        controller.pause().stop().destroy();
    }

    /**
     * The timer text turns red while the ear clip is off.
     */
    private static boolean isRed(ActivityCESAutoLayout ces) {
        return ((TextView) ces.findViewById(R.id.tvShowTime)).getCurrentTextColor() == android.graphics.Color.RED;
    }
}
