/*
 * Tests the app from its launcher intent: Welcome opens the older login screen, a login there
 * leads to WaitingToMain, and that screen opens either the guide (first run) or Home (later run).
 * Each test registers the same account on the web service through the setUp step and runs against
 * the server rule on port 8098. The later-run and every-screen tests first replay the whole
 * first-run test, so that this login is no longer the first one and the main screen has been
 * reached. The last test seeds the service with a question, doctor and post, reads them back
 * through Gson, and opens every listed screen from an Intent, collecting all failures into one
 * assertion.
 */
package calderio.j5;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import calderio.j5.andjia.*;
import calderio.j5.fragment.LiaoLiaoFragment;
import calderio.j5.fragment.MyselfFragment;
import calderio.j5.fragment.SleepCircleFragmentNew;
import calderio.j5.model.DoctorInfo;
import calderio.j5.model.PostInfo;
import calderio.j5.model.QuestionInfo;
import calderio.j5.ui4.*;

import static calderio.j5.Drive.call;
import static calderio.j5.SignInSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app from its launcher: sign-in, the guide on a first run, both main screens with their tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {


    /**
     * Used as the patient ID, the phone number and the login name alike.
     */
    private static final String ID = "13900000011";
    private static final String PWD = "pw1234";
    @Rule
    public final Drive.Server service = new Drive.Server();

    /**
     * Runs before each test, so the account exists on the server before any screen asks for it.
     */
    @Before
    public void setUp() {
        // Turns on Bluetooth LE and binds the app's services as a phone would, which the screens
        // need when they start.
        Drive.phone();
        // registered as RegisterByWebService does it (it asks for the name, sex and month of birth)
        call("APP_RegisterPatient", "JsonRegisterInfo", "[{\"PatientID\":\"" + ID + "\",\"PatientPwd\":\"" + PWD + "\",\"CellPhone\":\""
                + ID + "\",\"PatientName\":\"Lin\",\"PatientSex\":\"女\",\"Birthday\":\"1990/3\",\"Age\":\"36\"}]");
    }

    /** The launcher's screen, then the login screen it leads to; logs in there. */
    private static Activity logIn() {
        // The manifest's launcher must resolve to Welcome; otherwise the chain of screens below
        // does not hold.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(Welcome.class.getName(), launch.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(Welcome.class, launch).setup().get();
        // Advances the main looper by one second so that Welcome's delayed work runs and starts
        // the next screen before Drive.next looks for it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LoginByWebService login = Drive.next(welcome, LoginByWebService.class);
        SignInSteps.logIn(login, ID, PWD);
        // The login reply arrives on another thread, so the test waits until the login screen has
        // started something.
        Drive.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Whatever the run, login leads to WaitingToMain; the caller then picks the screen that
        // WaitingToMain opens next.
        return Drive.next(login, WaitingToMain.class);
    }

    @Test
    public void firstRunLeadsThroughTheGuideToTheNewerMainScreen() {
        // On the first run WaitingToMain opens the guide instead of a main screen.
        SplashAdActivity guide = Drive.next(logIn(), SplashAdActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // Jumps to the last guide page, where the confirm view is reached, and idles so the page
        // change is applied before the click.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.tv_sure).performClick();
        // The guide opens the newer Login screen, where signing in again returns MainMainActivity.
        MainMainActivity main = signIn(Drive.next(guide, Login.class), ID, PWD);
        main.findViewById(R.id.tvTabCircle).performClick();
        main.findViewById(R.id.tvTabMyself).performClick();
        // The tab clicks add their fragments through transactions that only commit when the main
        // looper runs, so the lookups by tag come after this idle.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("liaoliao") instanceof LiaoLiaoFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("sleepCircle") instanceof SleepCircleFragmentNew);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("myself") instanceof MyselfFragment);
    }

    @Test
    public void laterRunLogsInToHomeWithItsThreeTabs() {
        // Replays the first run so the guide has been completed; the second login below then
        // reaches Home instead of the guide.
        firstRunLeadsThroughTheGuideToTheNewerMainScreen();
        Home home = Drive.next(logIn(), Home.class);
        ViewFlipper tabs = (ViewFlipper) home.findViewById(R.id.viewFlipper1);
        List<String> open = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each flipper child holds an embedded tab screen's window. The first view under its
            // content frame was created with that screen as its context, which yields the
            // Activity.
            Activity tab = (Activity) ((ViewGroup) tabs.getChildAt(i).findViewById(android.R.id.content)).getChildAt(0).getContext();
            // Destroyed tab screens are left out, so only the tabs still open are compared.
            if (!tab.isDestroyed()) {
                open.add(tab.getClass().getSimpleName());
            }
        }
        // The order is the flipper's child order, so reordering the tabs breaks this check.
        assertEquals(Arrays.asList("FunctionMore", "ScaleTestActivity", "ActivityCESAutoLayout"), open);
    }

    /** Each screen reached from the tabs, opened from the Intent its caller makes (grouped by caller), then closed. */
    @Test
    public void everyScreenOpensFromItsCallersIntent() throws Exception {
        firstRunLeadsThroughTheGuideToTheNewerMainScreen();
        // Every media source reports a 1000 ms duration with no preparation delay, so screens that
        // prepare audio do not stall or fail.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // what the callers hand on: a question put to a doctor (after a purchase), the doctor, a post
        call("APP_UploadSubLeaveNumber", "JsonLeaveNumber", "[{\"LeaveNumber\":\"+1\",\"PatientID\":\"" + ID + "\"}]");
        call("APP_UploadProblem", "JsonProblemInfo", "[{\"QuestionID\":\"" + ID + "_1\",\"Question\":\"q\",\"PatientID\":\""
                + ID + "\",\"DoctorID\":\"mian123456\"}]");
        call("APP_InsertPost", "JsonPost", "[{\"PostID\":\"" + ID + "_2\",\"PostType\":\"4\",\"PostTitle\":\"t\",\"PostContent\":\"c\","
                + "\"PatientID\":\"" + ID + "\",\"PostDate\":\"2024-03-05 10:00:00\"}]");
        // get(0) throws if the service returned nothing, which stops the test before any screen
        // opens.
        QuestionInfo question = this.<QuestionInfo>list("APP_GetAnsweringQuestion", new TypeToken<List<QuestionInfo>>() {
        }, "JsonPatientID", ID).get(0);
        DoctorInfo doctor = this.<DoctorInfo>list("APP_GetDoctorInfoByGan", new TypeToken<List<DoctorInfo>>() {
        }, "JsonDoctorInfo", "mian123456").get(0);
        PostInfo post = this.<PostInfo>list("APP_GetPostAllByPatientID2", new TypeToken<List<PostInfo>>() {
        }, "pPage", "1", "pPatientID", ID).get(0);

        // Screens open in array order. Extras such as num, which, patientInfo or doctorInfo copy
        // what each caller puts into its Intent, so the screen finds what it reads in onCreate.
        Intent[] screens = {
                // Home: its tabs and its menu
                to(FunctionMore.class), to(ScaleTestActivity.class), to(ActivityCESAutoLayout.class), to(HelpSortChoose.class),
                to(BindHardware.class), to(LiaoLiaoSortChoose.class),
                // FunctionMore, BindHardware
                to(CureDataNew.class), to(SleepDataNew.class), to(UserBasic.class), to(DeviceScanActivity.class), to(ActivityUnBind.class),
                // help menus (HelpSortChoose, LiaoLiaoSortChoose, UseExplainActivity, CommonProblemActivity)
                to(HelpNew1.class), to(HelpNew2.class), to(HelpNew3.class), to(HelpNew4.class), to(HelpNew5.class),
                to(HelpDetail1.class).putExtra("num", 0), to(HelpDetail2.class).putExtra("num", 0), to(HelpDetail3.class).putExtra("num", 0),
                to(HelpDetail4.class).putExtra("num", 0), to(HelpDetail5.class).putExtra("num", 0), to(CureTheory.class),
                to(Information.class), to(SplashAdActivity.class), to(WarningItem.class), to(WarningItemDetail.class).putExtra("num", 0),
                to(ClinicUseActivity.class), to(SuppliesActivity.class),
                // ScaleTestActivity, ActivityScaleType, DataCenterActivity, SleepDataActivity
                to(ActivityScaleType.class), to(PSQIDetailActivity2.class), to(SleepDataActivity.class), to(ActivityPSQI.class),
                to(ActivityGAD.class), to(ActivityPHQ_9.class), to(ActivityPHQ_15.class), to(PSQIDetailActivity.class).putExtra("which", 1),
                // ActivityCESAutoLayout, MoreActivity, NewsActivity
                to(ActivitySetCourse.class), to(BetterPostActivity.class).putExtra("which", 0).putExtra("title", "开始疗疗"),
                to(ModelDialogActivity.class), to(SleepAskActivity.class), to(NewsActivity.class), to(ActivityDiary2.class),
                // LiaoLiaoFragment
                to(DataCenterActivity.class), to(MusicActivity.class), to(ActivityRegisterAgreement.class), to(MyProblemActivity.class),
                to(MoreActivity.class),
                // asking a doctor: MyProblemActivity, DoctorSelectActivityForList, SymptomActivity, CloseQuestionActivity, paying
                to(DoctorSelectActivityForList.class), to(SymptomActivity.class), to(PhotoActivity.class).putExtra("ID", 0),
                to(TestPicActivity.class), to(DoctorChatActivity.class).putExtra("patientInfo", question),
                to(CloseQuestionActivity.class).putExtra("patientInfo", question), to(CommentDoctorActivity.class).putExtra("doctorId",
                doctor.getDoctorID()), to(CommentSuccessActivity.class), to(DoctorDetailActivity.class).putExtra("doctorInfo", doctor),
                to(ShowImageActivity.class).putExtra("uri", "http://api.example:8098/DoctorTempHeadImg/" + doctor.getDoctorIcon()),
                to(RuleAndBuyActivity.class), to(PayWayActivity.class).putExtra("TotalPrice", "20.00").putExtra("Num", "1"),
                new Intent().setClassName(app(), "calderio.j5.wxapi.WXPayEntryActivity").putExtra("_wxapi_baseresp_errcode", -1),
                to(BuySuccessActivity.class), to(WXPayFailedActivity.class).putExtra("errCode", "-1"),
                // SleepCircleFragmentNew
                to(PostMessageActivity.class), to(PostDetailActivity.class).putExtra("postInfo", post),
                // MyselfFragment, ActivityBasicInfo, MySetActivity, UseExplainActivity, the guide's links
                to(IntegraExplainActivity.class), to(MyCollectActivity.class), to(ActivityBasicInfo.class), to(UpdateNickNameActivity.class),
                to(FootPrintActivity.class), to(BuyQuestionOrderActivity.class), to(MySetActivity.class), to(UseExplainActivity.class),
                to(CommonProblemActivity.class), to(ServiceAgreementActivity.class), to(PrivacyPolicyActivity.class),
                // the sign-in screens (they reload the remembered account: last)
                to(Login.class), to(RegisterByWebService.class), to(GetPswByWebService.class).putExtra("pwd", PWD).putExtra("contactWay", ID),
                to(GetPswByWebService2.class), to(PhoneSet.class), to(LoginByWebService.class),
        };
        // Failures are collected instead of thrown, so one broken screen does not hide the ones
        // after it.
        final List<String> failed = new ArrayList<>();
        Thread.UncaughtExceptionHandler uncaught = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on the screens' background threads would otherwise go unnoticed; they are
        // recorded with the thread's name.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failed.add(thread.getName() + ": " + e)); // the screens' own threads
        for (Intent intent : screens) {
            String name = intent.getComponent().getClassName();
            try {
                // When the manifest entry is an alias, targetActivity names the class to build;
                // otherwise the component's own class name is used.
                ActivityInfo info = app().getPackageManager().getActivityInfo(intent.getComponent(), 0); // an alias names its target
                Class<? extends Activity> type = Class.forName(info.targetActivity == null ? name : info.targetActivity)
                        .asSubclass(Activity.class);
                // setup takes the screen through create, start and resume, as launching it would.
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
                // Lets web service replies posted from other threads reach the screen while it is
                // open.
                settle();
                // Closing each screen stops its timers and listeners before the next screen opens.
                screen.pause().stop().destroy();
                // Runs whatever the teardown posted, so its errors are tied to this screen.
                settle();
            } catch (Throwable e) {
                // The stack trace is printed because the failure list keeps only the exception's
                // toString.
                e.printStackTrace();
                failed.add(name + ": " + e);
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(uncaught);
        // Comparing with an empty list makes a failure message list every failing screen and
        // thread at once.
        assertEquals(new ArrayList<String>(), failed);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent to(Class<?> screen) {
        return new Intent(app(), screen);
    }

    /** Runs the main looper while the web service's replies come in. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 20 ms give at least about 400 ms of wall time for other threads to post
        // their replies, with the looper drained after each pause.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Because of erasure the list type is lost at runtime; the anonymous TypeToken subclass at
     * each call site carries the element type, so Gson builds QuestionInfo, DoctorInfo or PostInfo
     * objects.
     */
    private <T> List<T> list(String method, TypeToken<List<T>> type, String... params) {
        return new Gson().fromJson(call(method, params), type.getType());
    }
}
