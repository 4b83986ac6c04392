package calderio.j5;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import calderio.j5.ui4.LoginByWebService;
import calderio.j5.ui4.RegisterByWebService;
import calderio.j5.ui4.Welcome;
import calderio.stub.PatientService;

import com.calneria.send.OpenApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in tests' ground: the service with one account (13800000001 / secret1, 林一), a phone with BLE on, the user's steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class SignInSteps {

    protected final PatientService service = new PatientService();
    /** The screens a test opened: closed after it, so that their timers (the SMS countdowns) touch no window. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startService() throws Exception {
        service.start(8098);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        account("13800000001", "secret1", "林一");
    }

    @After
    public void stopService() {
        service.stop();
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

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Drive.until(() -> true);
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

    /** The six-digit code in the last SMS the phone received. */
    protected static String smsCode(String mobile) {
        Drive.until(() -> OpenApi.sentTo(mobile).size() > 0);
        List<String> sms = OpenApi.sentTo(mobile);
        return sms.get(sms.size() - 1).substring(0, 6);
    }

    /** Fills in the form the register link opens (the code typed, or the one the phone got) and sends it. */
    protected static RegisterByWebService register(Activity login, int link, String mobile, String pwd, String code) {
        click(login, link);
        RegisterByWebService register = after(RegisterByWebService.class);
        type(register, R.id.showInfos_EmailET, mobile);
        click(register, R.id.get_psw_tv);
        type(register, R.id.message_confrim, code != null ? code : smsCode(mobile));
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

    protected static void logIn(LoginByWebService login, String name, String pwd) {
        type(login, R.id.userName__login_et, name);
        type(login, R.id.password_login_et, pwd);
        click(login, R.id.login_login_btn);
    }

    /** The reply of one web service call (its GET form, one JSON argument). */
    protected static String service(String method, String param, String json) {
        try (InputStream in = new URL("http://127.0.0.1:8098/MeetingOnlinePatient.asmx/" + method + "?" + param + "="
                + URLEncoder.encode(json, "UTF-8")).openStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return reply.substring(reply.indexOf("<string")).replace("&amp;", "&");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The profile the web service keeps. */
    protected static String profile(String id) {
        return service("APP_GetPatientInfo", "JsonPatientID", "[{\"PatientID\":\"" + id + "\"}]");
    }

    /** An account registered earlier. */
    protected static void account(String id, String pwd, String name) {
        assertEquals(true, service("APP_RegisterPatient", "JsonRegisterInfo", "[{\"PatientID\":\"" + id
                + "\",\"PatientPwd\":\"" + pwd + "\",\"CellPhone\":\"" + id + "\",\"PatientName\":\"" + name
                + "\",\"PatientSex\":\"女\",\"Age\":\"30\",\"PatientWeight\":\"55\",\"PatientRemarks\":\"午睡\"}]")
                .contains("\"OK\""));
    }
}
