package calderio.j5;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import calderio.j5.andjia.Login;
import calderio.j5.andjia.MainMainActivity;
import calderio.j5.ui4.LoginByWebService;
import calderio.j5.ui4.RegisterByWebService;
import calderio.j5.ui4.Welcome;

import com.calneria.send.OpenApi;

import static calderio.j5.Drive.call;
import static calderio.j5.Drive.click;
import static calderio.j5.Drive.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in tests' ground: the service with one account (13800000001 / secret1, 林一), a phone with BLE on, the user's steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class SignInSteps {

    @Rule
    public final Drive.Server service = new Drive.Server();
    /** The screens a test opened: closed after it, so that their timers (the SMS countdowns) touch no window. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startService() {
        Drive.phone();
        account("13800000001", "secret1", "林一");
    }

    @After
    public void stopService() {
        for (ActivityController<?> screen : opened) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // closed by the test already
            }
        }
        opened.clear();
    }

    protected static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen;
    }

    /** Waits until a screen (or a web service reply) starts the next one, and builds it. */
    protected static <T extends Activity> ActivityController<T> next(Class<T> next) {
        Drive.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return open(next, intent);
    }

    protected static <T extends Activity> T after(Class<T> next) {
        return next(next).get();
    }

    /** Waits for the toast (a web service reply leads to one; the SMS threads show theirs in between). */
    protected static void toast(Object expected) {
        String text = expected instanceof Integer ? RuntimeEnvironment.getApplication().getString((Integer) expected)
                : (String) expected;
        Drive.until(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    /** Picks a date in the date dialog the last click opened. */
    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.until(() -> true);
    }

    /** Taps "get the code" on the screen and returns the six-digit code of the SMS the phone then receives. */
    protected static String smsCode(Activity screen, String mobile) {
        int before = OpenApi.sentTo(mobile).size();
        click(screen, R.id.get_psw_tv);
        Drive.until(() -> OpenApi.sentTo(mobile).size() > before);
        List<String> sms = OpenApi.sentTo(mobile);
        return sms.get(sms.size() - 1).substring(0, 6);
    }

    /** Fills in the form the register link opens (the code typed, or the one the phone got) and sends it. */
    protected static RegisterByWebService register(Activity login, int link, String mobile, String pwd, String code) {
        click(login, link);
        RegisterByWebService register = after(RegisterByWebService.class);
        type(register, R.id.showInfos_EmailET, mobile);
        String sent = smsCode(register, mobile);
        type(register, R.id.message_confrim, code != null ? code : sent);
        type(register, R.id.showInfos_userName, "王二");
        type(register, R.id.showInfos_IdentitycardET, pwd);
        click(register, R.id.showInfos_userAge);
        pickDate(1990, 4, 1);
        click(register, R.id.rbFemale);
        click(register, R.id.register);
        return register;
    }

    /** Starts the app: the Intent of the screen Welcome opens after its second. */
    protected static Intent start() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens an earlier run started
        }
        open(Welcome.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The older login screen, as the start opens it. */
    protected static ActivityController<LoginByWebService> loginScreen() {
        Intent intent = start();
        assertEquals(LoginByWebService.class.getName(), intent.getComponent().getClassName());
        return open(LoginByWebService.class, intent);
    }

    /** Logs in on the newer login screen: the main screen it opens. */
    public static MainMainActivity signIn(Login login, String name, String pwd) {
        type(login, R.id.cardNameET, name);
        type(login, R.id.passwordET, pwd);
        click(login, R.id.btnLogin);
        Drive.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Drive.next(login, MainMainActivity.class);
    }

    public static void logIn(LoginByWebService login, String name, String pwd) {
        type(login, R.id.userName__login_et, name);
        type(login, R.id.password_login_et, pwd);
        click(login, R.id.login_login_btn);
    }

    /** The profile the web service keeps. */
    protected static String profile(String id) {
        return call("APP_GetPatientInfo", "JsonPatientID", "[{\"PatientID\":\"" + id + "\"}]");
    }

    /** An account registered earlier. */
    protected static void account(String id, String pwd, String name) {
        assertEquals(true, call("APP_RegisterPatient", "JsonRegisterInfo", "[{\"PatientID\":\"" + id
                + "\",\"PatientPwd\":\"" + pwd + "\",\"CellPhone\":\"" + id + "\",\"PatientName\":\"" + name
                + "\",\"PatientSex\":\"女\",\"Age\":\"30\",\"NativePlace\":\"绍兴\",\"Address\":\"杭州市西湖区\",\"PatientWeight\":\"55\",\"PatientRemarks\":\"午睡\"}]")
                .contains("\"OK\""));
    }
}
