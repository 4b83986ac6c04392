/*
 * Drives Home end to end under Robolectric. It uses the login row, the card-number preferences and
 * the static card names that setUp writes, and a simulated Bluetooth LE stimulator that advertises
 * itself. The first test covers the update check, the three tab pages and how taps and swipes move
 * between them, the popup menu and exiting through a confirm dialog that stops the data service.
 * The second test binds the stimulator through the scan screen, reopens Home to check that it
 * reconnects and shows the battery level, then unbinds and switches user. Each Home is reached
 * through WaitingToMain, and each controller is torn down at the end.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import calderio.j5.Drive;
import calderio.j5.R;
import calderio.j5.db4.PaitentDBhelper;
import calderio.j5.model.LoginInfo;
import calderio.j5.service4.SaveDataService;
import calderio.stub.Stimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: its tabs, menu and update check; binding the stimulator (stand-in: calderio.stub.Stimulator) and unbinding it. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /**
     * The card number is also the name, and the suffix of the name, of the preference files the
     * screens read.
     */
    private static final String CARD = "13800000141";
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Drive.Server service = new Drive.Server();
    private Stimulator stimulator;

    @Before
    public void setUp() {
        Drive.tables();
        // What signing in and the guide leave behind.
        LoginByWebService.szCardName = CARD;
        // Clearing the newer sign-in's card name leaves only LoginByWebService's card name in
        // effect.
        calderio.j5.andjia.Login.szCardName = ""; // the newer sign-in did not run
        LoginInfo login = new LoginInfo();
        login.setCardName(CARD);
        login.setLoginPwd("pw");
        new PaitentDBhelper(app).saveLoginInfo(login);
        // With isFirstRun set to 1, WaitingToMain opens Home instead of the guide.
        app.getSharedPreferences("freeStimulateInfo" + CARD, 0).edit().putInt("isFirstRun", 1).commit();
        stimulator = new Stimulator("CES-B2", "00:11:22:33:44:66");
        // The version name is cleared so that the first test's wait on "1.0" only passes after a
        // fresh update check.
        Home.newVerName = "";
    }

    /** Home as WaitingToMain opens it, from what the binding saved. */
    private ActivityController<Home> home() {
        Drive.phone(); // a new service bound each time
        Activity waiting = Robolectric.buildActivity(WaitingToMain.class).setup().get();
        // Home is built from the intent WaitingToMain started, so whatever extras WaitingToMain
        // put on it reach Home.
        Intent intent = shadowOf(waiting).getNextStartedActivity();
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
        ActivityController<Home> home = Robolectric.buildActivity(Home.class, intent).setup();
        ShadowLooper.idleMainLooper();
        // The stimulator tab's daily questions.
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
        }
        return home;
    }

    private static void swipe(ViewFlipper vf, float from, float to) {
        // One gesture: down at x = from, then move and up at x = to, 20 ms apart and at the same
        // height of 300. The one-second idle lets the flipper animation finish.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(down, down + i * 20, actions[i], i == 0 ? from : to, 300, 0);
            vf.dispatchTouchEvent(e);
            e.recycle();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsSwipesMenuUpdateCheckAndExit() {
        ActivityController<Home> controller = home();
        Home home = controller.get();
        // The update check ran against the service's update file (the same version: nothing to update).
        Drive.until(() -> "1.0".equals(Home.newVerName));
        assertEquals(1, Home.newVerCode);
        // The check itself comes later: message 1 starts a thread that posts it (message 2); once that thread is done, the looper runs it.
        Drive.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof Home.ThreadForApkDownload));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Three living tabs, the stimulator shown first; taps and swipes move between them.
        for (String id : new String[]{"more", "sleep", "ces"}) {
            // The three tab pages are hosted by the local activity manager, and none of them may
            // be destroyed while Home is shown.
            assertFalse(id, home.getLocalActivityManager().getActivity(id).isDestroyed());
        }
        ViewFlipper vf = (ViewFlipper) home.findViewById(R.id.viewFlipper1);
        // Child 2 is the stimulator page, shown first. Traced below: music gives 1, more gives 0,
        // a leftward swipe from 0 gives 2, and a rightward swipe from 0 gives 1.
        assertEquals(2, vf.getDisplayedChild());
        home.findViewById(R.id.music).performClick();
        assertEquals(1, vf.getDisplayedChild());
        home.findViewById(R.id.more).performClick();
        assertEquals(0, vf.getDisplayedChild());
        swipe(vf, 500, 100);
        assertEquals(2, vf.getDisplayedChild());
        home.findViewById(R.id.more).performClick();
        swipe(vf, 100, 500);
        assertEquals(1, vf.getDisplayedChild());

        // The menu: help; guide, theory, precautions and information; the device.
        home.findViewById(R.id.home_menu_iv).performClick();
        assertTrue(home.popupMenu.isShowing());
        home.rootMenu.findViewById(R.id.menuHelp).performClick();
        // Choosing an item closes the popup. rootMenu keeps its views, so the next items can still
        // be tapped directly.
        assertFalse(home.popupMenu.isShowing());
        assertEquals(HelpSortChoose.class.getName(), next(home));
        home.rootMenu.findViewById(R.id.menuCompany).performClick();
        assertEquals(LiaoLiaoSortChoose.class.getName(), next(home));
        home.rootMenu.findViewById(R.id.menuDevice).performClick();
        assertEquals(BindHardware.class.getName(), next(home));

        // Back asks first; confirmed, Home stops the data service and closes.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.confirm_to_exit), shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The one-second idle lets Home finish and stop SaveDataService, which is the next stopped
        // service recorded on the application.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(home.isFinishing());
        assertEquals(SaveDataService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The controller is taken through pause, stop and destroy so the activity is torn down
        // before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void bindConnectUnbindAndSwitchUser() {
        ActivityController<Home> first = home();
        first.get().rootMenu.findViewById(R.id.menuDevice).performClick();
        BindHardware bind = Drive.next(first.get(), BindHardware.class);
        // With no bound device the bind row offers to search for one.
        assertEquals("查找设备", ((TextView) bind.findViewById(R.id.tvIfBind)).getText().toString());
        bind.findViewById(R.id.bind_cijiyi_ll).performClick();
        DeviceScanActivity scan = Drive.next(bind, DeviceScanActivity.class);
        // The stimulator advertises, and the idle lets the scan list fill before its first row is
        // chosen.
        stimulator.advertise();
        ShadowLooper.idleMainLooper();
        ((android.widget.ListView) scan.findViewById(R.id.lvDevice)).performItemClick(null, 0, 0);
        assertTrue(scan.isFinishing());
        // The service connects to the chosen device at once.
        ShadowLooper.idleMainLooper();
        // Exactly one GATT link exists after choosing the device, and it is connected.
        assertEquals(1, shadowOf(stimulator.device).getBluetoothGatts().size());
        assertTrue(shadowOf(shadowOf(stimulator.device).getBluetoothGatts().get(0)).isConnected());
        // The first Home is destroyed before the second start, so the next link is a new one.
        first.pause().stop().destroy();

        // Next start: Home gets the bound device and the service connects to it; BindHardware shows the
        // level the stimulator page saved.
        ActivityController<Home> controller = home();
        Home home = controller.get();
        // Index 1 is the link made on the second start from the saved binding, not the first one.
        BluetoothGatt link = shadowOf(stimulator.device).getBluetoothGatts().get(1);
        assertTrue(shadowOf(link).isConnected());
        // The saved level "60" is shown by BindHardware as "60%".
        app.getSharedPreferences(CARD, 0).edit().putString("valueEle", "60").commit();
        home.rootMenu.findViewById(R.id.menuDevice).performClick();
        bind = Drive.next(home, BindHardware.class);
        assertEquals("解除绑定", ((TextView) bind.findViewById(R.id.tvIfBind)).getText().toString());
        assertEquals("60%", ((TextView) bind.findViewById(R.id.tvShowEle)).getText().toString());
        bind.findViewById(R.id.bind_cijiyi_ll).performClick();
        ActivityUnBind unbind = Drive.next(bind, ActivityUnBind.class);
        unbind.findViewById(R.id.btnUnbind).performClick();
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // Unbinding disconnects the live link and clears the address both in the preferences and
        // in Home's static field, each to an empty string rather than null.
        assertFalse(shadowOf(link).isConnected());
        SharedPreferences binding = app.getSharedPreferences("freeStimulateInfo" + CARD, 0);
        assertEquals("", binding.getString("deviceAddress", null));
        assertEquals("", Home.mDeviceAddress);

        // Switching user (UserBasic's broadcast) opens the sign-in screen and closes Home.
        app.sendBroadcast(new Intent("leftOrRight.action").putExtra("exit", "yes"));
        ShadowLooper.idleMainLooper();
        assertEquals(LoginByWebService.class.getName(), next(home));
        assertTrue(home.isFinishing());
        controller.pause().stop().destroy();
    }
}
