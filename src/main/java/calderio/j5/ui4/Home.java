/*
 * Hosts the app's main screen: three child activities are started through the local activity
 * manager and shown as pages of a ViewFlipper, switched by the tab labels, by horizontal flings,
 * or by broadcasts on the "leftOrRight.action" filter that the receiver turns into handler
 * messages. Every UI change posted from a worker thread goes through mHandler: a text download
 * leads to a version parse and then an update check, and a polling thread leaves the screen when
 * the Bluetooth adapter is switched off. onCreate binds BluetoothLeService, and the connection
 * callback connects to the device address taken from the launching intent. The back key saves the
 * login to shared preferences and asks before exiting, and the volume keys are rebroadcast instead
 * of changing the volume.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import calderio.j5.R;
import calderio.j5.db4.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.jsonParse.VersionJson;
import calderio.j5.service4.BluetoothLeService;
import calderio.j5.util.HttpDownloader;
import calderio.j5.util.MyApplicationActivity;
import calderio.j5.util.MyAutoUpdate;
import calderio.j5.utils.UiUtil;

/**
 * Acts as its own click listener for the three tab labels, as the touch listener of the flipper
 * and as the listener of its gesture detector. Page index and tab highlight are kept in step by
 * hand: every path that changes the page also repaints both labels and strips.
 */
public class Home extends ActivityGroup implements OnClickListener,
        OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * Built in onCreate; used only when the back key saves the password of the current card name.
     */
    private PaitentDBhelper dataBase;

    /**
     * Sets up the window, popup menu, pages and tab bar first, then starts the Bluetooth binding
     * and the two worker threads, so the handler and views those threads post to already exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, or the
        // framework throws; the custom title layout is set right after the content.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.home_ui);
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title_home);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Pixel width of the default display; every popup size and offset below scales from it
        // against a 720 px reference.
        width = wm.getDefaultDisplay().getWidth();
        isRestart = false;
        context = this;
        MyApplicationActivity.getInstance().addActivity(this);
        registerBroaderCast();
        rootMenu = getLayoutInflater().inflate(R.layout.menu, null);
        // On a 1080 px wide screen this gives 260*1080/720 = 390 px by 320*1080/720 = 480 px.
        popupMenu = new PopupWindow(rootMenu, (int) (260f * width / 720),
                (int) (320f * width / 720));
        mMenuIV = (ImageButton) findViewById(R.id.home_menu_iv);
        mMenuIV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupMenu.isShowing()) {
                    popupMenu.dismiss();
                } else {
                    // Toggles the menu; on a 1080 px wide screen it is placed 330 px right of and
                    // 390 px above the screen centre.
                    popupMenu.showAtLocation(mMenuIV, Gravity.CENTER,
                            (int) (220f * width / 720),
                            (int) (-260f * width / 720));
                }
            }
        });
        dataBase = new PaitentDBhelper(this);
        calderio.j5.andjia.Login.szCardName = LoginByWebService.szCardName; // 刺激仪页（andjia）按此账号存取
        // 初始化控件
        vf = ((ViewFlipper) findViewById(R.id.viewFlipper1));
        // This activity is the gesture listener, so the detector's callbacks are the onDown and
        // onFling methods below.
        gd = new GestureDetector(this);
        // 添加要切换的视图
        vf.addView(
                getLocalActivityManager().startActivity("more",
                        new Intent(this, FunctionMore.class)).getDecorView(), 0);
        // Each page is a full child activity started under its own id; only its decor view goes
        // into the flipper, and the explicit index fixes the page order.
        vf.addView(
                getLocalActivityManager().startActivity("sleep",
                        new Intent(this, calderio.j5.andjia.ScaleTestActivity.class)).getDecorView(),
                1);
        vf.addView(
                getLocalActivityManager().startActivity("ces",
                        new Intent(this, calderio.j5.andjia.ActivityCESAutoLayout.class)).getDecorView(), 2);

        // Child indices follow the addView order: 0 is FunctionMore (mMoreBtn, l3), 1 is
        // ScaleTestActivity (mSleepBtn, l2), 2 is ActivityCESAutoLayout (mCESBtn, l1). Every switch below relies on this
        // mapping.
        vf.setDisplayedChild(2); // 设置默认显示的视图
        // Touches on the flipper go to the gesture detector through onTouch.
        vf.setOnTouchListener(this);
        // onDown returns false, so the listener does not claim the down event; being
        // long-clickable lets the flipper consume it itself, so later move and up events still
        // arrive and a fling can be detected.
        vf.setLongClickable(true);
        // Two pairs are used: rightIn with leftOut when moving to a lower index, leftIn with
        // rightOut when moving to a higher one or wrapping from the last page to the first.
        leftIn = AnimationUtils.loadAnimation(this, R.anim.left_in);
        leftOut = AnimationUtils.loadAnimation(this, R.anim.left_out);
        rightIn = AnimationUtils.loadAnimation(this, R.anim.right_in);
        rightOut = AnimationUtils.loadAnimation(this, R.anim.right_out);
        // 初始化控件
        findViews();
        // 注册事件
        registerEvent();

        // Starts with the CES tab highlighted to match the default child 2; it needs findViews to
        // have assigned l1 and the labels first.
        l1.setBackgroundColor(getResources().getColor(R.color.sky_blue));
        mCESBtn.setTextColor(getResources().getColor(R.color.sky_blue));
        mSleepBtn.setTextColor(getResources().getColor(R.color.gray));
        mMoreBtn.setTextColor(getResources().getColor(R.color.gray));

        // **********************************蓝牙连接******************************

        final Intent intent = getIntent();
        mDeviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME);
        mDeviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);
        // Defaults to true when the launching intent carries no such extra.
        bluetoothState = intent.getBooleanExtra("bluetoothState", true);
        gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // Binding is asynchronous: the service reference only arrives later in onServiceConnected,
        // and mBound is set here so onDestroy knows to unbind.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        mBound = true;
        mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter();
        // Starts the one-second poll of the Bluetooth adapter; it stops once hasPermission turns
        // false.
        new MyThread().start();
        // Fetches the version text on a worker thread; the handler's message 1 continues the
        // update check on the main thread.
        new ThreadForTextDownload().start();
        // The service field is static, so it can already hold a reference here; otherwise the
        // connect happens in onServiceConnected. An empty address only shows a toast asking the
        // user to bind a device.
        if (mBluetoothLeService != null) {
            if (!isRestart) {
                if (mDeviceAddress.equals("")) {
                    Toast.makeText(this, "请先绑定蓝牙", Toast.LENGTH_SHORT).show();
                } else {
                    mBluetoothLeService.connect(mDeviceAddress);
                }

            }
        }

    }

    /**
     * Looks up the tab strips and labels in the activity layout, and the three menu items inside
     * the inflated popup, then wires each menu item.
     */
    private void findViews() {
        l1 = (LinearLayout) findViewById(R.id.l1);
        l2 = (LinearLayout) findViewById(R.id.l2);
        l3 = (LinearLayout) findViewById(R.id.l3);
        mCESBtn = (TextView) findViewById(R.id.ces);
        mSleepBtn = (TextView) findViewById(R.id.music);
        mMoreBtn = (TextView) findViewById(R.id.more);
        menuHelp = (LinearLayout) rootMenu.findViewById(R.id.menuHelp);
        menuDevice = (LinearLayout) rootMenu.findViewById(R.id.menuDevice);
        menuCompany = (LinearLayout) rootMenu.findViewById(R.id.menuCompany);
        // Each menu item closes the popup before launching its screen, so the menu is gone when
        // the user returns.
        menuHelp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                Intent intentUser = new Intent(Home.this, HelpSortChoose.class);
                Home.this.startActivity(intentUser);
            }
        });
        menuDevice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                Intent intentBind = new Intent(Home.this, BindHardware.class);
                Home.this.startActivity(intentBind);
            }
        });
        menuCompany.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupMenu.dismiss();
                Intent intentHelp = new Intent(Home.this,
                        LiaoLiaoSortChoose.class);
                Home.this.startActivity(intentHelp);
            }
        });
    }

    private void registerEvent() {
        mCESBtn.setOnClickListener(this);
        mSleepBtn.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
    }

    /**
     * Switches to the tapped page from whichever page is showing, picking the animation pair by
     * direction. Tapping the tab of the page already shown matches no branch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ces:
                // From child 0, showPrevious wraps round to the last child, 2; the
                // setDisplayedChild call that follows fixes the index at 2 either way.
                if (vf.getDisplayedChild() == 0) {
                    vf.setInAnimation(rightIn);
                    vf.setOutAnimation(leftOut);
                    vf.showPrevious();
                    vf.setDisplayedChild(2);
                    mCESBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    mSleepBtn.setTextColor(getResources().getColor(R.color.gray));
                    mMoreBtn.setTextColor(getResources().getColor(R.color.gray));
                    l1.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                    l2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                } else if (vf.getDisplayedChild() == 1) {
                    vf.setInAnimation(leftIn);
                    vf.setOutAnimation(rightOut);
                    vf.showNext();

                    vf.setDisplayedChild(2);
                    mCESBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    mSleepBtn.setTextColor(getResources().getColor(R.color.gray));
                    mMoreBtn.setTextColor(getResources().getColor(R.color.gray));
                    l1.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                    l2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                }
                break;

            case R.id.music:
                // From 0 showNext lands on 1, and from 2 showPrevious lands on 1; both then
                // repaint the sleep tab as active.
                if (vf.getDisplayedChild() == 0) {
                    vf.setInAnimation(leftIn);
                    vf.setOutAnimation(rightOut);
                    vf.showNext();
                    vf.setDisplayedChild(1);
                    mCESBtn.setTextColor(getResources().getColor(R.color.gray));
                    mSleepBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    mMoreBtn.setTextColor(getResources().getColor(R.color.gray));
                    l1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l2.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                    l3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                } else if (vf.getDisplayedChild() == 2) {
                    vf.setInAnimation(rightIn);
                    vf.setOutAnimation(leftOut);
                    vf.showPrevious();
                    vf.setDisplayedChild(1);
                    mCESBtn.setTextColor(getResources().getColor(R.color.gray));
                    mSleepBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    mMoreBtn.setTextColor(getResources().getColor(R.color.gray));
                    l1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l2.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                    l3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                }

                break;
            case R.id.more:
                if (vf.getDisplayedChild() == 1) {
                    vf.setInAnimation(rightIn);
                    vf.setOutAnimation(leftOut);
                    vf.showPrevious();
                    vf.setDisplayedChild(0);
                    mCESBtn.setTextColor(getResources().getColor(R.color.gray));
                    mSleepBtn.setTextColor(getResources().getColor(R.color.gray));
                    mMoreBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    l1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l3.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                } else if (vf.getDisplayedChild() == 2) {
                    vf.setInAnimation(leftIn);
                    vf.setOutAnimation(rightOut);
                    vf.showNext();
                    vf.setDisplayedChild(0);
                    mCESBtn.setTextColor(getResources().getColor(R.color.gray));
                    mSleepBtn.setTextColor(getResources().getColor(R.color.gray));
                    mMoreBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    l1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l3.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                }
                break;

        }
    }

    /**
     * Takes over the back key: the activity's own key handling is not called for it, so back never
     * finishes the screen directly and only opens the exit dialog.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Action 0 is ACTION_DOWN; together with the zero repeat count, the save and the
            // dialog happen once per press, not again on key up or auto-repeat.
            if (0 == event.getAction()) {
                if (event.getRepeatCount() == 0) {
                    // For any card name other than "ncc", stores that name and its password from
                    // the local database under the "cardName" preferences before asking to exit.
                    if (!LoginByWebService.szCardName.equals("ncc")) {
                        cardNameSharedPreferences = getSharedPreferences(
                                "cardName", Context.MODE_PRIVATE);
                        Editor cardNameEditor = cardNameSharedPreferences
                                .edit();
                        cardNameEditor.putString("cardName",
                                LoginByWebService.szCardName);
                        cardNameEditor.putString(
                                "psw",
                                dataBase.findLoginInfoByCardName(
                                        LoginByWebService.szCardName).getLoginPwd());
                        // commit writes synchronously, so the preferences are on disk before the
                        // dialog appears.
                        cardNameEditor.commit();
                    }
                    dialog(this);

                }
            }
            // Any back event also closes an open popup menu.
            if (popupMenu.isShowing()) {
                popupMenu.dismiss();
            }
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Volume keys are consumed and rebroadcast on the "exampleuser.action" action, with "reduce"
     * or "plus" and an empty "isBulb" extra; returning true keeps the system volume unchanged.
     * Other keys take the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent(action);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            intent.putExtra("volume", "reduce");
            intent.putExtra("isBulb", "");
            sendBroadcast(intent);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            intent.putExtra("volume", "plus");
            intent.putExtra("isBulb", "");
            sendBroadcast(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Extra keys under which the launching intent passes the chosen device's name and address.
     */
    public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
    private String mDeviceName = "";
    /**
     * Static, so the address read in onCreate stays visible to other classes and to later
     * instances.
     */
    public static String mDeviceAddress = "";
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set in onServiceConnected and cleared on disconnect, on message 18 and in onDestroy, so it
     * is null whenever no binding is active.
     */
    public static BluetoothLeService mBluetoothLeService;
    private static final int REQUEST_ENABLE_BT = 1;
    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        // Takes the service from its local binder. If initialize fails the screen finishes;
        // otherwise it connects when an address is known and isRestart is false.
        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            if (!mBluetoothLeService.initialize()) {
                finish();
            }
            // Automatically connects to the device upon successful start-up
            // initialization.
            if (!mDeviceAddress.equals("") && !isRestart) {
                mBluetoothLeService.connect(mDeviceAddress);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called only when the service process is lost, not when this class unbinds; it drops
            // the static reference so later null checks hold.
            mBluetoothLeService = null;
        }
    };
    /**
     * Starts true, but onCreate sets it to false before binding, so the connect in
     * onServiceConnected runs for a fresh screen.
     */
    public static boolean isRestart = true;
    public static boolean bluetoothState = true;
    /**
     * Loop condition of the polling thread; cleared in onDestroy and when the adapter is found
     * off.
     */
    private boolean hasPermission = true;
    /**
     * Set by onPause and cleared by onResume, so the adapter check is skipped while the screen is
     * in the background.
     */
    private boolean isPause = false;
    /**
     * True from each bindService call until the unbind of message 18; onDestroy reads it to decide
     * whether to unbind.
     */
    private boolean mBound = false;
    // **********************************蓝牙连接******************************

    Context context;
    int strength = -1;
    TextView mStrengthTV;
    private GestureDetector gd;
    private Animation leftIn, rightIn, leftOut, rightOut;
    private ViewFlipper vf;
    LinearLayout menuHelp, menuDevice, menuCompany, menuSet;
    private TextView mCESBtn;
    private TextView mSleepBtn;
    private TextView mMoreBtn;
    LinearLayout l1, l2, l3;
    View rootMenu;
    PopupWindow popupMenu;
    ImageButton mMenuIV;
    /**
     * Stays -1 until onCreate reads the display width.
     */
    private float width = -1;

    Intent gattServiceIntent;
    /**
     * Broadcast action used for the volume-key events sent by onKeyDown.
     */
    public static final String action = "exampleuser.action";

    /**
     * Created on the main thread, so every message runs there; worker threads and the receiver
     * send message codes here instead of touching views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs only if the download returned non-empty text: the text is parsed as JSON
                // into VersionJson and the code and name go into the static newVerCode and
                // newVerName. A BizException is only logged before the download thread for the
                // update starts.
                case 1:
                    if (!strToast.equals("")) {
                        VersionJson version = null;
                        try {
                            version = (VersionJson) HttpJsonAdapter
                                    .getInstance().get(strToast,
                                            VersionJson.class);
                            newVerCode = Integer.parseInt(version
                                    .getVersionCode());
                            newVerName = version.getVersionName();

                        } catch (BizException e) {
                            e.printStackTrace();
                        }
                        ThreadForApkDownload threadForApkDownload = new ThreadForApkDownload();
                        threadForApkDownload.start();
                    }
                    break;
                // Runs MyAutoUpdate's check with this activity as its context, after the version
                // fields of message 1 have been set.
                case 2:
                    MyAutoUpdate autoUpdate = new MyAutoUpdate(Home.this);
                    autoUpdate.check();
                    break;
                // Clears the static service and the bound flag as well, so onDestroy does not
                // unbind a second time.
                case 18:
                    unbindService(mServiceConnection);
                    mBluetoothLeService = null;
                    mBound = false;
                    break;
                // Codes 11 to 14 jump straight to one page without a scroll step, so the set
                // animations still pick the direction: 11 shows CES (child 2), 12 and 13 show
                // sleep (child 1), 14 shows More (child 0).
                case 11:
                    vf.setInAnimation(rightIn);
                    vf.setOutAnimation(leftOut);
                    vf.setDisplayedChild(2);
                    mCESBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    mSleepBtn.setTextColor(getResources().getColor(R.color.gray));
                    mMoreBtn.setTextColor(getResources().getColor(R.color.gray));
                    l1.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                    l2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    break;
                case 12:
                    vf.setInAnimation(leftIn);
                    vf.setOutAnimation(rightOut);
                    vf.setDisplayedChild(1);
                    mCESBtn.setTextColor(getResources().getColor(R.color.gray));
                    mSleepBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    mMoreBtn.setTextColor(getResources().getColor(R.color.gray));
                    l1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l2.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                    l3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    break;
                case 13:
                    vf.setInAnimation(rightIn);
                    vf.setOutAnimation(leftOut);
                    vf.setDisplayedChild(1);
                    mCESBtn.setTextColor(getResources().getColor(R.color.gray));
                    mSleepBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    mMoreBtn.setTextColor(getResources().getColor(R.color.gray));
                    l1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l2.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                    l3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    break;
                case 14:
                    vf.setInAnimation(leftIn);
                    vf.setOutAnimation(rightOut);
                    vf.setDisplayedChild(0);
                    mCESBtn.setTextColor(getResources().getColor(R.color.gray));
                    mSleepBtn.setTextColor(getResources().getColor(R.color.gray));
                    mMoreBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    l1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l3.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                    break;
                // Sent with a 500 ms delay by the exit dialog's confirm button: stops the
                // data-saving service of the CES page, then closes this screen.
                case 7:
                    stopService(calderio.j5.andjia.ActivityCESAutoLayout.saveDataIntent);
                    finish();
                    break;
                // Sent when a broadcast carries exit "yes": opens the login screen, stops the CES
                // data service and finishes this screen.
                case 8:
                    Intent intentUserChange = new Intent(Home.this,
                            LoginByWebService.class);
                    Home.this.startActivity(intentUserChange);
                    stopService(calderio.j5.andjia.ActivityCESAutoLayout.saveDataIntent);
                    finish();
                    // continues into case 9 to close the menu as well
                case 9:
                    if (popupMenu.isShowing()) {
                        popupMenu.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Opened only when the back key saves the login.
     */
    SharedPreferences cardNameSharedPreferences;

    /**
     * Registered in onCreate and unregistered in onDestroy. Each extra is checked on its own, so
     * one broadcast can both switch a page and change the service binding.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // An extra that is absent comes back as null, and the null checks below then skip its
            // branch.
            String leftOrRight = intent.getExtras().getString("leftOrRight");
            String leftOrRightForCES = intent.getExtras().getString("leftOrRightForCES");
            String breakForCES = intent.getExtras().getString("breakForCES");
            String exit = intent.getExtras().getString("exit");

            // "left" and "right" in leftOrRight map to messages 11 and 12; leftOrRightForCES maps
            // "left" to 13 and "right" to 14.
            if (leftOrRight != null && leftOrRight.equals("left")) {
                mHandler.sendEmptyMessage(11);
            } else if (leftOrRight != null && leftOrRight.equals("right")) {
                mHandler.sendEmptyMessage(12);
            }
            if (leftOrRightForCES != null && leftOrRightForCES.equals("left")) {
                mHandler.sendEmptyMessage(13);
            } else if (leftOrRightForCES != null && leftOrRightForCES.equals("right")) {
                mHandler.sendEmptyMessage(14);
            }
            // "break" unbinds the service through message 18. The literal text "null" binds it
            // again here and sets mBound, so onDestroy unbinds the new binding.
            if (breakForCES != null && breakForCES.equals("break")) {
                mHandler.sendEmptyMessage(18);
            } else if (breakForCES != null && breakForCES.equals("null")) {
                gattServiceIntent = new Intent(Home.this,
                        BluetoothLeService.class);
                bindService(gattServiceIntent, mServiceConnection,
                        BIND_AUTO_CREATE);
                mBound = true;
            }
            if (exit != null && exit.equals("yes")) {
                mHandler.sendEmptyMessage(8);
            }
        }
    };

    /**
     * Forwards every touch on the flipper to the detector; its result tells the flipper whether
     * the event was used.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        return gd.onTouchEvent(event);
    }

    /**
     * A touch anywhere on the pages closes the popup menu; returning false leaves the event to the
     * flipper.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        if (popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Turns a horizontal fling into one page step and repaints the tabs from the index the flipper
     * reports afterwards, so wrap-around is covered. Returns false in every case.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int fling_min_distance = 100, fling_min_velocity = 200;
        // A fling to the left needs more than 100 px of travel and over 200 px/s of horizontal
        // speed: from x=500 to x=350 is 150 px, so at 800 px/s it steps back one page.
        if (e1.getX() - e2.getX() > fling_min_distance
                && Math.abs(velocityX) > fling_min_velocity) {
            // Fling left
            vf.setInAnimation(rightIn);
            vf.setOutAnimation(leftOut);
            // At child 0, showPrevious wraps round to child 2, and the switch below then
            // highlights the CES tab.
            vf.showPrevious();
            switch (vf.getDisplayedChild()) {
                case 0:
                    mCESBtn.setTextColor(getResources().getColor(R.color.gray));
                    mSleepBtn.setTextColor(getResources().getColor(R.color.gray));
                    mMoreBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    l1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l3.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                    break;
                case 1:
                    mCESBtn.setTextColor(getResources().getColor(R.color.gray));
                    mSleepBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    mMoreBtn.setTextColor(getResources().getColor(R.color.gray));
                    l1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l2.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                    l3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    break;
                case 2:
                    mCESBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    mSleepBtn.setTextColor(getResources().getColor(R.color.gray));
                    mMoreBtn.setTextColor(getResources().getColor(R.color.gray));
                    l1.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                    l2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    break;
            }

        } else if (e2.getX() - e1.getX() > fling_min_distance
                && Math.abs(velocityX) > fling_min_velocity) {
            // Fling right
            vf.setInAnimation(leftIn);
            vf.setOutAnimation(rightOut);
            // At child 2, showNext wraps round to child 0, and the More tab is highlighted.
            vf.showNext();
            switch (vf.getDisplayedChild()) {
                case 0:
                    mCESBtn.setTextColor(getResources().getColor(R.color.gray));
                    mSleepBtn.setTextColor(getResources().getColor(R.color.gray));
                    mMoreBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    l1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l3.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                    break;
                case 1:
                    mCESBtn.setTextColor(getResources().getColor(R.color.gray));
                    mSleepBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    mMoreBtn.setTextColor(getResources().getColor(R.color.gray));
                    l1.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l2.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                    l3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    break;
                case 2:
                    mCESBtn.setTextColor(getResources().getColor(
                            R.color.sky_blue));
                    mSleepBtn.setTextColor(getResources().getColor(R.color.gray));
                    mMoreBtn.setTextColor(getResources().getColor(R.color.gray));
                    l1.setBackgroundColor(getResources().getColor(
                            R.color.sky_blue));
                    l2.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    l3.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                    break;
            }

        }
        return false;
    }

    /**
     * Builds the exit confirmation. Cancel only closes it; confirm closes it and posts message 7
     * so the screen finishes after a short delay.
     */
    private void dialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getResources()
                .getString(R.string.confirm_to_exit));

        builder.setPositiveButton(
                getResources().getString(R.string.Confirm),
                new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        mHandler.sendEmptyMessageDelayed(7, 500);

                    }
                });
        builder.setNegativeButton(
                getResources().getString(R.string.Cancel),
                new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog mDialog = builder.create();
        mDialog.show();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // The dialog is widened to 80% of the display width, e.g. 864 px on a 1080 px screen, once
        // it is shown.
        lp.width = (int) (display.getWidth() * 0.8);
        mDialog.getWindow().setAttributes(lp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * Resets the More page button recorded in FunctionMore.numClick to its "touming" background
     * each time this screen comes back, then runs the network check in UiUtil.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        whichClicked(FunctionMore.numClick);
        UiUtil.isNetworkAvailable(this);
    }

    /**
     * Removes the receiver registered in onCreate, and clearing hasPermission ends the polling
     * thread within about one second.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Message 18 may already have unbound and cleared the service. The bound flag keeps
        // unbindService from being called twice, which throws IllegalArgumentException.
        if (mBound) {
            unbindService(mServiceConnection);
            mBluetoothLeService = null;
        }
        unregisterReceiver(broadcastReceiver);

        hasPermission = false;
    }

    /**
     * Only posts message 2, so the update check itself runs on the main thread.
     */
    class ThreadForApkDownload extends Thread {
        public void run() {
            mHandler.sendEmptyMessage(2);
            super.run();
        }
    }


    /**
     * From Android 13 on, dynamically registered receivers must state whether they are exported;
     * this one is registered as not exported, and older versions use the plain call.
     */
    private void registerBroaderCast() {
        IntentFilter filter = new IntentFilter("leftOrRight.action");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * Written by the download thread and read by message 1, which the thread sends only after the
     * assignment.
     */
    private String strToast = "";

    /**
     * Downloads the version text on a worker thread, since network access is not allowed on the
     * main thread, then posts message 1.
     */
    class ThreadForTextDownload extends Thread {
        public void run() {
            HttpDownloader http = new HttpDownloader();
            strToast = http
                    .download("http://updates.example:8098/examples/exampleuser.txt");
            mHandler.sendEmptyMessage(1);
            super.run();
        }
    }


    /**
     * Set from the parsed version text in message 1; left at 0 and "" when the text is empty or
     * the parse fails.
     */
    public static int newVerCode = 0;
    public static String newVerName = "";


    /**
     * Cases 1 to 4 each reset one FunctionMore button to the "touming" colour; any other value
     * changes nothing.
     */
    private void whichClicked(int numClick) {
        switch (numClick) {

            case 1:
                FunctionMore.mSleepAccessBtn
                        .setBackgroundColor(getResources().getColor(R.color.touming));
                break;
            case 2:
                FunctionMore.mCureDataBtn
                        .setBackgroundColor(getResources().getColor(R.color.touming));
                break;
            case 3:
                FunctionMore.mDiscussBtn
                        .setBackgroundColor(getResources().getColor(R.color.touming));
                break;
            case 4:
                FunctionMore.mInformationBtn.setBackgroundColor(getResources().getColor(
                        R.color.touming));
                break;

        }
    }

    /**
     * Polls once a second while hasPermission holds. The sleep comes first, so the first check
     * happens about a second after onCreate.
     */
    private class MyThread extends Thread {
        public void run() {
            super.run();
            while (hasPermission) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Skipped while paused, so the adapter is only checked while this screen is in the
                // foreground.
                if (!isPause) {
                    if (!mBluetoothAdapter.isEnabled()) {

                        // Clearing the flag first ends the loop, so WaitingToMain is started only
                        // once before this screen finishes.
                        hasPermission = false;
                        Intent intent = new Intent(Home.this, WaitingToMain.class);
                        startActivity(intent);
                        finish();

                    }
                }
            }

        }

    }

}
