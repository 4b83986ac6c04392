/*
 * Checks the daily sleep questions, the diary and the data center against the database and the
 * rule's server. The first test answers the questions and checks the ten symptom flags saved for
 * today. It then deletes them locally so that MoreActivity syncs them back, and seeds a course and
 * two sessions to read the diary's month, week, quarter and course views. The other tests open the
 * older symptom table, or seed one session and read it back through the data center and
 * FunctionMore. db() makes a new helper on the application at each call; signIn, item, click,
 * touch and waitServed come from ScaleJobTest.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import calderio.j5.Drive;
import calderio.j5.R;
import calderio.j5.domain.CourseDetailModel;
import calderio.j5.fragment.CourseDetailFragment2;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.model.CourseEleInfo;
import calderio.j5.model.CureInfoNew;
import calderio.j5.model.SymptomInfo;
import calderio.j5.ui4.FunctionMore;

import static calderio.j5.Drive.text;
import static calderio.j5.andjia.ScaleJobTest.click;
import static calderio.j5.andjia.ScaleJobTest.item;
import static calderio.j5.andjia.ScaleJobTest.signIn;
import static calderio.j5.andjia.ScaleJobTest.touch;
import static calderio.j5.andjia.ScaleJobTest.waitServed;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The daily symptoms, the diary with its course, and the data center with the cure records. */
@RunWith(RobolectricTestRunner.class)
public class SymptomDiaryJobTest {

    /**
     * TODAY keys symptom rows and the course; DAY is the prefix a session's begin time carries, so
     * session("09:00", ...) begins at today's yyyy.MM.dd/09:00. Both are fixed when the class
     * loads.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private static final String DAY = new SimpleDateFormat("yyyy.MM.dd/").format(new Date());

    @Rule
    public final Drive.Server service = new Drive.Server();

    private static PaitentDBhelper db() {
        return new PaitentDBhelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads today's flags for "nzj" in the order sym0 to sym9; with no row, s is null and the
     * reads throw.
     */
    private static int[] symptomsToday() {
        SymptomInfo s = db().findSymptomInfoByCardName("nzj", TODAY);
        return new int[]{s.getSym0(), s.getSym1(), s.getSym2(), s.getSym3(), s.getSym4(), s.getSym5(),
                s.getSym6(), s.getSym7(), s.getSym8(), s.getSym9()};
    }

    /** A session of the stimulator today, as its screen saves it. */
    private static void session(String begin, String minutes) {
        // Strength 4 and frequency "0.5", marked not uploaded with "0"; the minutes are kept as
        // the given string.
        CureInfoNew cure = new CureInfoNew();
        cure.setCardName("nzj");
        cure.setStrength(4);
        cure.setFreq("0.5");
        cure.setBegin(DAY + begin);
        cure.setTime(minutes);
        cure.setIsUpload("0");
        db().saveCureInfoNew(cure);
    }

    /**
     * The daylistview inside the given view, used for both the diary's symptom frame and the
     * course fragment.
     */
    private static AdapterView<?> days(View in) {
        return in.findViewById(R.id.daylistview);
    }

    @Test
    public void symptomsAreSavedUploadedSyncedAndShownInTheDiary() {
        MainMainActivity main = signIn();
        // Tile 0 opens the stimulator page, which starts the daily questions on its first visit of
        // the day.
        SleepAskActivity ask = Drive.next(item(main, 0, ActivityCESAutoLayout.class), SleepAskActivity.class);
        // Finishing with no reason chosen is refused, and the screen stays open.
        click(ask, R.id.btnOver);
        assertEquals("请选择睡眠不好的原因", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        click(ask, R.id.btnBadDream);
        click(ask, R.id.btnCold);
        click(ask, R.id.btnHot);
        click(ask, R.id.btnOver);
        assertTrue(ask.isFinishing());
        // The three reasons set flags 0, 4 and 8 out of ten.
        int[] today = {1, 0, 0, 0, 1, 0, 0, 0, 1, 0};       // bad dream, cold, hot
        assertArrayEquals(today, symptomsToday());
        // The test waits until the server has served APP_GetFragment2 for today's date.
        waitServed("APP_GetFragment2", TODAY);

        // on a new phone (no symptoms kept) the sync of MoreActivity brings the day back
        db().dropTable("tbl_symptom");
        db().createTblSymptom();
        MoreActivity more = item(main, 5, MoreActivity.class);
        Drive.until(() -> db().findSymptomInfoByCardName("nzj", TODAY) != null);
        assertArrayEquals(today, symptomsToday());

        // a course set today (as the course screen leaves it), with a 20- and a 5-minute session
        CourseEleInfo course = new CourseEleInfo();
        // Course row and prefs as the course screen leaves them: today to 27 days on, 28 days in
        // all.
        course.setPatientID("nzj");
        course.setStartDate(TODAY);
        db().saveCourseEle(course);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, 27);
        RuntimeEnvironment.getApplication().getSharedPreferences("nzj", 0).edit().putString("course", TODAY)
                .putString("courseEndDate", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime())).commit();
        // A 20-minute and a 5-minute session today.
        session("09:00", "20");
        session("14:00", "5");

        ActivityDiary2 diary = item(more, 0, ActivityDiary2.class);
        // llHasCourse is shown because a course is set.
        assertEquals(View.VISIBLE, diary.findViewById(R.id.llHasCourse).getVisibility());
        View symptoms = diary.findViewById(R.id.flZhengZhuang);
        assertEquals("您的睡眠症状良好，没有比较明显的影响因素", text(diary, R.id.tvSymptomResult));
        assertArrayEquals(today, (int[]) days(symptoms).getItemAtPosition(0));     // month: the first week
        click(diary, R.id.btnWeek);
        assertArrayEquals(today, (int[]) days(symptoms).getItemAtPosition(0));     // week: today
        // Position 1 is tomorrow; its first value is 3, where today's answered flag is 1.
        assertEquals(3, ((int[]) days(symptoms).getItemAtPosition(1))[0]);         // tomorrow is ahead
        click(diary, R.id.btnQuarter);
        assertArrayEquals(today, (int[]) days(symptoms).getItemAtPosition(0));     // quarter: the course

        click(diary, R.id.btnCourse);
        View courseView = null;
        // The loop keeps the view of the last CourseDetailFragment2 among the support fragments.
        for (Fragment f : diary.getSupportFragmentManager().getFragments()) {
            courseView = f instanceof CourseDetailFragment2 ? f.getView() : courseView;
        }
        List<?> courseDays = (List<?>) days(courseView).getItemAtPosition(0);
        // Of the two sessions, only the 20-minute one counts for day one.
        assertEquals(1, ((CourseDetailModel) courseDays.get(0)).getCureTime());   // sessions over 10 minutes
    }

    @Test
    public void theOlderSymptomTableOpensOnTheWeekAndTurnsToTheMonth() {
        // The tables exist before the screen opens; the week view's first label is 10.25, and
        // after btnMonth it is the first-week label.
        Drive.tables();
        ActivitySymptom table = Robolectric.buildActivity(ActivitySymptom.class).setup().get();
        assertEquals("10.25", ((TextView) ((ViewGroup) table.findViewById(R.id.customTest1)).getChildAt(0)).getText());
        click(table, R.id.btnMonth);
        assertEquals("第一周", ((TextView) ((ViewGroup) table.findViewById(R.id.customTest1)).getChildAt(0)).getText());
    }

    @Test
    public void theDataCenterAndHomeTileShowTheCureRecordsByDay() {
        Drive.tables();
        // The session is saved before sign-in, so both lists find it when they open.
        session("09:00", "20");
        MainMainActivity main = signIn();
        // Tile 2 is the data center, and its item 0 is the cure records page.
        CureDataNew cures = item(item(main, 2, DataCenterActivity.class), 0, CureDataNew.class);
        assertToday(cures);

        // The same records page is reached from FunctionMore's button.
        assertToday(touch(Robolectric.buildActivity(FunctionMore.class).setup().get(), R.id.cureData_more_btn, CureDataNew.class));
    }

    /** The newest of the seven days is today's, with its session: strength, mode, start, minutes. */
    private static void assertToday(Activity cures) {
        // Seven day rows, and row 0 holds one session. Its map keys are strong, freq, begin and
        // time; begin is the part after the slash, the minutes carry " Min", and freq reads 1.
        ListView list = cures.findViewById(R.id.list1);
        assertEquals(7, list.getAdapter().getCount());
        View today = list.getAdapter().getView(0, null, list);
        ListAdapter sessions = ((ListView) today.findViewById(R.id.list)).getAdapter();
        assertEquals(1, sessions.getCount());
        Map<?, ?> s = (Map<?, ?>) sessions.getItem(0);
        assertEquals("4 1 09:00 20 Min", s.get("strong") + " " + s.get("freq") + " " + s.get("begin") + " " + s.get("time"));
    }
}
