package calderio.j5;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import calderio.j5.service.MyMusicService;
import calderio.j5.service4.BluetoothLeService;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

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
