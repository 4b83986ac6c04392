package calderio.j5;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import calderio.j5.service.MyMusicService;
import calderio.j5.service4.BluetoothLeService;
import calderio.stub.PatientService;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** Drives screens in tests as a user would: waits for the web service's callbacks, follows started screens. */
public final class Drive {

    private Drive() {
    }

    /** Starting a child screen (Home's tabs) asks for the SDK sandbox's package name, which the host's package manager lacks (robolectric.properties). */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class SandboxName extends ShadowApplicationPackageManager {
        @Implementation
        protected String getSdkSandboxPackageName() {
            return "com.android.sdksandbox";
        }
    }

    /** Robolectric's showDialog calls onCreateDialog(id) alone; Android's calls onCreateDialog(id, args), which the pages override. */
    @Implements(Activity.class)
    public static class AndroidDialogs extends ShadowActivity {
        @RealObject
        private Activity real;

        @Implementation
        protected boolean showDialog(int id, Bundle args) {
            return reflector(Android.class, real).showDialog(id, args);
        }

        @ForType(Activity.class)
        interface Android {
            @Direct
            boolean showDialog(int id, Bundle args);
        }
    }

    /** The web service stand-in on 127.0.0.1:8098 for the length of one test (a JUnit rule). */
    public static class Server extends ExternalResource {
        public final PatientService stand = new PatientService();

        @Override
        protected void before() throws IOException {
            stand.start(8098);
        }

        @Override
        protected void after() {
            stand.stop();
        }
    }

    /** One web method through the service's GET form: the JSON it answers. */
    public static String call(String method, String... params) {
        StringBuilder url = new StringBuilder("http://127.0.0.1:8098/MeetingOnlinePatient.asmx/" + method + "?");
        for (int i = 0; i < params.length; i += 2) {
            url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8)).append('&');
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s).*<string[^>]*>|</string>", "")
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a view and runs what the tap posted. */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * What a phone gives the app and the host does not by itself: Bluetooth LE on, a system context (Home's tabs
     * start through it), and the app's bound services bound as Android binds them.
     */
    public static void phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext();
        for (Class<? extends Service> type : Arrays.asList(BluetoothLeService.class, MyMusicService.class)) {
            Service bound = Robolectric.buildService(type).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                    new ComponentName(app, type), bound.onBind(new Intent(app, type)));
        }
    }

    /** The tables a first run leaves on the phone: ui4.LoginByWebService and andjia.Login make them as they open. */
    public static void tables() {
        Application app = RuntimeEnvironment.getApplication();
        calderio.j5.db4.PaitentDBhelper older = new calderio.j5.db4.PaitentDBhelper(app);
        older.createTableLogin();
        older.createTblCure();
        older.createTblSleep();
        older.createTblAnswer();
        calderio.j5.helper.PaitentDBhelper newer = new calderio.j5.helper.PaitentDBhelper(app);
        newer.createTblCureNew();
        newer.createTblSleepNew();
        newer.createTblSymptom();
        newer.createTblCourseEle();
        newer.createAssessTb();
        newer.createChat();
        newer.createTableMusic();
    }

    /** Runs the main looper until the condition holds (web service replies arrive on other threads); fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The next screen that the given one started, created and resumed from the Intent it was started with. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
