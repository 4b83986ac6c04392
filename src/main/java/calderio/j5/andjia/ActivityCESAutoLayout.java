/*
 * Runs the treatment screen for a Bluetooth LE stimulation device. It scans for the device saved
 * for the current card, connects over GATT, turns on notifications, and then drives the session
 * mainly through one Handler whose message codes carry the state changes. Outgoing commands are
 * not written directly: they are appended to the queue mList, and a background thread sends them
 * one at a time about 300 ms apart. A second thread polls the device for time and battery, and a
 * third asks for a save every 30 seconds. Device notifications are parsed on the UI thread into
 * contact, battery and serial events, while a 20-minute countdown tracks the treatment. Sessions
 * are stored in the local database and uploaded through a SOAP web service, and per-card settings
 * live in SharedPreferences named by Login.szCardName.
 */
package calderio.j5.andjia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.lang.reflect.Method;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.Vector;

import calderio.j5.R;
import calderio.j5.adapter.CourseDateAdapter;
import calderio.j5.adapter.HorListViewAdapter;
import calderio.j5.config.CommandAggrement;
import calderio.j5.helper.Google;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.CureJson;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.jsonParse.PhoneJson;
import calderio.j5.model.CureInfoNew;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.AddIntegral;
import calderio.j5.utils.L;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.view.HorizontalListView;

import org.ksoap2.serialization.SoapObject;

public class ActivityCESAutoLayout extends AutoLayoutActivity implements View.OnClickListener {
    private static final String TAG = ActivityCESAutoLayout.class.getSimpleName();
    /**
     * Handler code posted by the scan callback once the saved address is seen; its handler stops
     * scanning and opens the GATT connection.
     */
    private static final int CONNECT_TO_BLE = 0x29;
    private static final long SCAN_PERIOD = 15000;// 搜索蓝牙时间限制
    public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
    public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
    private static final int STRENGTH_PLUS = 0x40;// 强度加
    private static final int STRENGTH_MINUSE = 0x41;// 强度减
    private static final int ZU_KANG = 0x43; // 阻抗
    private static final int STRENGTH_START = 0x42;// 开始刺激
    /**
     * Dialog id passed to showDialog; onCreateDialog builds the "connecting" dialog for it once,
     * and onPrepareDialog refreshes it on later shows.
     */
    private static final int BLUETOOTH_PROGRESS_DIALOG = 0x51;
    private static final int REQUEST_DIALOG = 0x02;
    /**
     * Handler codes for starting and stopping a session, sent by clicks, scan and search results,
     * the retry button and the countdown's onFinish.
     */
    private static final int START_CURE = 0x801;
    private static final int STOP_CURE = 0x802;
    private static final int REQUEST_ENABLE_BT = 0x01;// 开启蓝牙
    private static final int REQUEST_SEARCH_DEVICE = 0x03;// 查找蓝牙设备并连接
    private static final int REQUEST_NEWS = 0x04;// 开始疗疗News界面
    /**
     * Sent every 30 seconds by SaveDateThread so the running session is written to the database as
     * it goes.
     */
    private static final int FIVE_UPDATE = 0x44;
    /**
     * Sent after valueEle is updated from a battery notification.
     */
    private static final int DIAN_LIANG = 0x45;
    private static final int CHARGING = 0x47;
    private static final int REQUEST_COURSE_SET = 0x05;

    /**
     * Request code for the once-a-day SleepAskActivity; onActivityResult does nothing with its
     * result.
     */
    private static final int REQUEST_FRAGMENT = 0x06;

    /**
     * Sent after byte2 has been filled from a serial-number notification.
     */
    private static final int SERIAL_DEAL = 0x46;
    /**
     * Dates of the 28 course days, as yyyy-MM-dd strings, filled by getCourrseDate; listtime holds
     * the subset of days that have stored records. Both are static and cleared in onDestroy.
     */
    public static List<String> list = new ArrayList<String>();
    public static List<String> listtime = new ArrayList<String>();
    /**
     * Static so that the static disconnect and close helpers can reach it from timers and dialogs;
     * it is null before connecting and after closeToBle.
     */
    public static BluetoothGatt bluetoothGatt = null;
    /**
     * Set in onServicesDiscovered and cleared on disconnect; sendCommand writes nothing while it
     * is null.
     */
    public static BluetoothGattService bluetoothGattService = null;
    public static Button mStart;// 开始按钮，service4.SaveDataService 读取其文字
    public static Intent saveDataIntent;// 保存数据服务的 Intent，ui4.Home 退出时以它停止服务
    private Context mContext;
    private TextView tvConnectState;
    private TextView tvMode;
    private ImageView imgPluseStrength;
    private ImageView imgMinseStrength;
    private TextView tvCureStrength;
    private ImageView imgShowstate;
    private ImageView imgShowStrong;
    private TextView tvShowTime;
    private ImageButton imgBack;
    private Button btnStart;
    private Button btnPause;
    private ImageView imgGoService;
    private TextView tvNoBlueConnect1;
    private TextView tvNoBlueConnect2;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;// 是否正在搜索新的蓝牙设备

    private TextView tvPromptOne;
    private TextView tvPromptTwo;
    private TextView tvSetCourse;

    private TextView tvShowDays;
    private TextView tvPromptThree;

    private HorizontalListView ListView;
    private HorizontalListView daylistview;
    /**
     * Created in onCreateDialog; dismissed on a successful connection, on scan timeout, on refusal
     * to enable Bluetooth, or by its cancel icon.
     */
    private Dialog dialogConnecting = null;
    private static final int CONVERT_CURE = 0xC8;// 疗疗转换
    /**
     * 0x14 is 20 minutes, matching the 1200-second countdown that TimeCount runs.
     */
    private static final int CURE_TIME = 0x14; // 设置疗疗程的疗疗时间默认值
    CourseDateAdapter adapter;

    private SharedPreferences cardNameShPreferences;
    private SharedPreferences freeStimulateInfo;
    private SharedPreferences.Editor editor;

    /**
     * Sent when a 15-second scan ends while the connecting dialog is still up and nothing has
     * connected; it opens the reconnect dialog.
     */
    private static final int SCAN_BLE_RESULT = 274;
    /**
     * Null when no session has started. On contact loss it is cancelled but kept, so its surTime
     * can seed a resumed countdown.
     */
    private TimeCount timeA = null;
    /**
     * Frequency command chosen by chooseFreq; byte 5 holds the cure minutes and byte 7 a checksum.
     */
    private byte[] cmd_set_param = CommandAggrement.CMD_SET_PARAM1;
    /**
     * Strength command; chooseStrength writes the level into byte 5 and a checksum into byte 6
     * before the command is queued.
     */
    private byte[] cmd_set_electricity = CommandAggrement.CMD_ELECTRICITY_SET;
    /**
     * Kept in steps of 50, so the level shown and sent is strength / 50, ranging over 50..600,
     * which is levels 1..12.
     */
    private int strength = 0;// 强度
    /**
     * Mode 1, 2 or 3 from the mode dialog or preferences; -1 until setYesBlueConnect loads it.
     */
    private int strFreq = -1;
    private int progressStatus = 0;
    /**
     * Reset when the dialogs open or a connection is made; only doWork increments it.
     */
    private int hasData = 0;
    private boolean isConnect = false;// 蓝牙是否已经连接
    private boolean isStimulate = false;// 是否开始疗疗
    /**
     * Stays true until the device reports good contact, and strength changes are refused while it
     * is true.
     */
    private boolean isFail = true;// 耳夹线是否脱落
    /**
     * Loop condition of ZuKangThread; clearing it ends that thread.
     */
    private boolean isImpedacne = false;// 阻抗线程
    private boolean isSaveData = false;// 每30秒数据是否存入数据库线程
    /**
     * Loop condition of SendCommandThread, set in onCreate and cleared in onDestroy.
     */
    private boolean isRunSendCommand = false;
    private MyCount mc = null;// 一分钟后断开与蓝牙的连接
    /**
     * Records with upload flag "0", loaded in CONVERT_CURE for upload.
     */
    ArrayList<CureInfoNew> mCureDatasForSave;
    /**
     * start and over are epoch milliseconds; during is the elapsed whole minutes computed from the
     * countdown.
     */
    long start = -1;
    long over = -1;
    long during = -1;
    /**
     * Read from byte 7 of a battery notification and shown as a percentage.
     */
    private byte valueEle = 0;// 剩余电量
    /**
     * byte2 holds the first 18 bytes of a serial notification; byte3 receives bytes 9..16 of it
     * for deciphering.
     */
    byte[] byte2 = new byte[18];
    byte[] byte3 = new byte[8];
    // 解密密钥（替换为设备实际密钥）
    byte[] chKey = {0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01,
            0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01, 0x01};
    /**
     * chC holds the 16 input nibbles, chOUT the 16 solved nibbles, chOUTFinal the 8 rebuilt bytes,
     * and chOUTFinalCRC the first 6 of those, which are kept for display.
     */
    byte[] chOUT = new byte[16];
    byte[] chC = new byte[16];
    byte[] chOUTFinal = new byte[8];
    byte[] chOUTFinalCRC = new byte[6];
    /**
     * Command queue. A Vector is used because its methods are synchronized and it is touched by
     * the UI thread, ZuKangThread and SendCommandThread.
     */
    private Vector<byte[]> mList;
    /**
     * Formatted by getSysTime. startTime also serves as the key to find the session's database
     * row.
     */
    String startTime;
    String overTime;
    private boolean isCourse = false;// 是否设置疗程
    /**
     * Upload fields that CONVERT_CURE overwrites from each stored record before createCureEntity
     * reads them.
     */
    String IDCard = "000000000000000000";
    String Strength = "15mA";
    String Freq = "1";
    String BeginTime = "2014.10.27/15:49:10";
    String EndTime = "2014.10.27/15:49:20";
    String CureTime = "20";
    /**
     * Characteristic 66 is written by sendCommand, and characteristic 67 delivers notifications
     * once its descriptor is enabled.
     */
    BluetoothGattCharacteristic mCharacteristic_66;
    BluetoothGattCharacteristic mCharacteristic_67;
    BluetoothGattDescriptor mBluetoothGattDescriptor;
    private PaitentDBhelper dataBase;
    private String mDeviceAddress;
    private String mDeviceName;
    private String strCourse = ""; // 疗程开始日期
    private String strCourseEndDate = "";
    /**
     * Compared with the date part of getSysTime so the daily work in onResume runs once per
     * calendar day.
     */
    private String strDateIfSame = "2017.02.20"; // 判断当前日期和前一天是否一致
    /**
     * Course start and end dates use this dash format, unlike the dotted format that getSysTime
     * produces.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 日期格式
    /**
     * Whole days since the course start, set by getTimeCustom and used by fillAdapter to pick the
     * visible day.
     */
    private long days = 0;
    private String BeginEle = "1";
    private String EndEle = "1";
    private String Version = "";
    /**
     * Poll counter for ZuKangThread; it wraps to 0 at 1000.
     */
    private int numTest = 0;
    /**
     * Accumulates the formatted serial in SERIAL_DEAL and is emptied once it has been saved.
     */
    private String strShow = "";
    /**
     * A single Toast is reused, so each new message replaces the one shown instead of queuing
     * behind it.
     */
    private Toast toast = null;
    /**
     * Set by the scan callback just before CONNECT_TO_BLE; connectToBle dereferences it.
     */
    BluetoothDevice bluetoothDevice = null;
    /**
     * Created on the thread that builds the activity, so every case below runs on the UI thread.
     * This serializes state changes that come from the worker threads and the Bluetooth callbacks.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The scan timed out without connecting, so the user is offered cancel, change
                // device or retry.
                case SCAN_BLE_RESULT:
                    reconnectDialog(ActivityCESAutoLayout.this);
                    break;
                case CONNECT_TO_BLE:
                    // The scan is stopped before connecting, so no later advertisement can start a
                    // second connection.
                    scanLeDevice(false);
                    connectToBle();
                    break;
                case START_CURE:
                    // Once connected, the start button is swapped for pause, and the isStimulate
                    // guard stops a second STRENGTH_START from queuing the start commands again.
                    if (isConnect) {
                        btnStart.setVisibility(View.INVISIBLE);
                        btnPause.setVisibility(View.VISIBLE);
                        if (!isStimulate) {
                            isStimulate = true;
                            mHandler.sendEmptyMessage(STRENGTH_START);
                        }
                    } else {
                        // When not connected, a scan begins instead; the connection it leads to
                        // sends STRENGTH_START itself from onServicesDiscovered.
                        initBle(ActivityCESAutoLayout.this);
                    }
                    break;
                // Stops the countdown and uploads each record for this card whose upload flag is
                // "0". The shared String fields are overwritten per record, and createCureEntity
                // reads them right away.
                case CONVERT_CURE:
                    if (timeA != null) {
                        timeA.cancel();
                        timeA = null;
                    }

                    mCureDatasForSave = dataBase.getAllCureInfoForNoWeb(Login.szCardName, "0");
                    for (int j = 0; j < mCureDatasForSave.size(); j++) {
                        Strength = mCureDatasForSave.get(j).getStrength() + "";
                        Freq = mCureDatasForSave.get(j).getFreq() + "";
                        BeginTime = mCureDatasForSave.get(j).getBegin();
                        EndTime = mCureDatasForSave.get(j).getOver();
                        CureTime = mCureDatasForSave.get(j).getTime() + "";
                        BeginEle = mCureDatasForSave.get(j).getPhone();
                        EndEle = mCureDatasForSave.get(j).getPhoneDetail();
                        Version = mCureDatasForSave.get(j).getDate();
                        createCureEntity();
                    }
                    break;
                // Handled only while stimulating. It queues the stop command, saves the partial
                // session, resets the clock, queues an upload and arms a one-minute disconnect.
                case STOP_CURE:
                    if (isStimulate) {
                        btnStart.setVisibility(View.VISIBLE);
                        btnPause.setVisibility(View.INVISIBLE);
                        isStimulate = false;
                        isImpedacne = false;
                        mList.add(CommandAggrement.CMD_STOP);
                        if (timeA != null) {
                            // Remaining milliseconds become elapsed minutes by integer division.
                            // For example, surTime 600000 gives (1200 - 600) / 60 = 10, while 50 s
                            // of treatment gives (1200 - 1150) / 60 = 0, which insertCureData
                            // ignores.
                            during = (1200 - (timeA.surTime / 1000)) / 60;
                            over = System.currentTimeMillis();
                            overTime = getSysTime(over);
                            EndEle = valueEle + "";
                            // The first save of a session inserts a row keyed by startTime, and
                            // later saves update that same row.
                            if (dataBase.findCureInfoNew(Login.szCardName, startTime) == null) {
                                insertCureData(startTime, overTime, during);
                            } else {
                                updateCureData(startTime, overTime, during);
                            }
                            timeA.cancel();
                            timeA = null;
                        }
                        // Resets the display to 20:00 for the next session.
                        initClock(tvShowTime, CURE_TIME);
                        tvShowTime.setTextColor(getResources().getColor(R.color.ces_time));
                        // With isFail true and timeA null, the next good-contact report starts a
                        // fresh 20-minute session.
                        isFail = true;
                        mHandler.sendEmptyMessage(CONVERT_CURE);
                        // The device is disconnected after one idle minute unless a new start or
                        // connection cancels this timer.
                        mc = new MyCount(60 * 1000, 1000);
                        mc.start();

                    }
                    break;

                // Strength can only change during stimulation with good contact. For example, 550
                // becomes 600 (level 12), and a press at 600 shows the maximum toast.
                case STRENGTH_PLUS:
                    if (isStimulate) {
                        if (isFail) {
                            $showMsg("耳夹线脱落，请检查耳朵与耳夹线连接");
                        } else {
                            if (strength < 600) {
                                strength += 50;
                                tvCureStrength.setText("强度 " + strength / 50);
                                setStrengthDrawable();
                                // chooseStrength must write the level and checksum into the array
                                // before the same array is queued for sending.
                                chooseStrength(strength);
                                mList.add(cmd_set_electricity);
                            } else {
                                $showMsg(R.string.toast_for_strength_max);
                            }
                        }
                    } else {
                        $showMsg("请先开始刺激");
                    }
                    break;
                case STRENGTH_MINUSE:
                    if (isStimulate) {
                        if (isFail) {
                            $showMsg("耳夹线脱落，请检查耳朵与耳夹线连接");
                        } else {
                            // The lower bound keeps level 1 (strength 50) as the minimum, so a
                            // press at 50 shows the minimum toast.
                            if (strength > 50) {
                                strength -= 50;
                                tvCureStrength.setText("强度 " + strength / 50);
                                chooseStrength(strength);
                                setStrengthDrawable();
                                mList.add(cmd_set_electricity);
                            } else {
                                $showMsg(R.string.toast_for_strength_min);
                            }
                        }
                    } else {
                        $showMsg("请先开始刺激");
                    }
                    break;
                // Any pending idle disconnect is cancelled. The four commands are queued in this
                // order, so SendCommandThread sends idle, adjust, strength and work in sequence,
                // and then the polling thread starts.
                case STRENGTH_START:
                    if (isStimulate) {
                        if (mc != null) {
                            mc.cancel();
                            mc = null;
                        }
                        mList.add(CommandAggrement.CMD_LEISURE);
                        mList.add(CommandAggrement.CMD_ADJUST);
                        mList.add(cmd_set_electricity);
                        mList.add(CommandAggrement.CMD_WORK);
                        isImpedacne = true;
                        new ZuKangThread().start();
                    }
                    break;
                // The device reported lost contact: the clock turns red and the countdown pauses.
                case ZU_KANG:
                    tvShowTime.setTextColor(Color.RED);
                    // Only cancelled, not nulled, so its last surTime is still there when contact
                    // returns.
                    if (timeA != null) {
                        timeA.cancel();
                    }
                    isFail = true;
                    break;
                // Periodic save of the running session; it is skipped while contact is lost so
                // paused time is not recorded.
                case FIVE_UPDATE:
                    if (isStimulate && timeA != null) {
                        if (!isFail) {
                            during = (1200 - (timeA.surTime / 1000)) / 60;
                            over = System.currentTimeMillis();
                            overTime = getSysTime(over);
                            EndEle = valueEle + "";
                            if (dataBase.findCureInfoNew(Login.szCardName, startTime) == null) {
                                insertCureData(startTime, overTime, during);
                            } else {
                                updateCureData(startTime, overTime, during);
                            }
                        }
                    }

                    break;
                // At 5% or below the session is ended and the device disconnected, with the
                // reconnect dialog shown. The level is stored anyway for showConnectedDialog.
                case DIAN_LIANG:
                    if (valueEle <= 5) {
                        $showMsg("设备剩余电量不足，请先充电");
                        isStimulate = false;
                        isFail = true;
                        setNoBlueConnect();
                        disConnectToBle();
                        reconnectDialog(ActivityCESAutoLayout.this);
                    }
                    // 存储电量信息;
                    editor = freeStimulateInfo.edit();
                    editor.putString("valueEle", valueEle + "");
                    editor.commit();
                    tvConnectState.setText("电量" + valueEle + "%");
                    break;
                // Ends the session and disconnects as soon as this code is handled.
                case CHARGING:
                    $showMsg("充电过程中不建议使用设备");
                    isStimulate = false;
                    isFail = true;
                    setNoBlueConnect();
                    disConnectToBle();
                    break;
                // Deciphers bytes 9..16 of the serial report and stores the result under
                // "strShow". Byte 5 is stored under "gujian" as two uppercase hex digits and a
                // space, for example 0x1A becomes "1A ".
                case SERIAL_DEAL:
                    for (int k = 0; k < byte2.length; k++) {
                        if (k >= 9 && k <= 16) {
                            byte3[k - 9] = byte2[k];
                        }
                    }
                    String str = String.format("%02X ", byte2[5]);

                    // Fills chOUTFinal from byte3.
                    Deciphering(byte3);

                    // Only the first 6 of the 8 deciphered bytes are kept.
                    for (int k = 0; k < chOUTFinal.length; k++) {
                        if (k < chOUTFinal.length - 2) {
                            chOUTFinalCRC[k] = chOUTFinal[k];
                        }
                    }
                    // A dash is added after bytes 0 and 2, so the six bytes a,b,c,d,e,f become
                    // "aa-bbcc-ddeeff" in lowercase hex.
                    for (int k = 0; k < chOUTFinalCRC.length; k++) {
                        if (k == 0 || k == 2) {
                            strShow = strShow + tenDeal(chOUTFinalCRC[k]) + "-";
                        } else {
                            strShow = strShow + tenDeal(chOUTFinalCRC[k]);
                        }
                    }

                    L.d(TAG, strShow);
                    freeStimulateInfo = getSharedPreferences(Login.szCardName + "", MODE_PRIVATE);
                    editor = freeStimulateInfo.edit();
                    editor.putString("strShow", strShow);
                    editor.putString("gujian", str);
                    editor.commit();
                    // Cleared so the next serial report does not append to this one.
                    strShow = "";

                    break;
                case REQUEST_FRAGMENT:
                    break;
                default:
                    break;
            }
        };
    };
    // 定义回调接口
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mScanning is cleared on the first match, so repeated advertisements from the
                    // same device post CONNECT_TO_BLE only once.
                    if (mScanning && device.getAddress().equals(mDeviceAddress)) {
                        mScanning = false;
                        bluetoothDevice = device;
                        mHandler.sendEmptyMessage(CONNECT_TO_BLE);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ces_auto);
        getSupportActionBar().hide();

        $makeTitleBarTransparent();

        ActivityCollector.addActivity(this);
        mContext = this;
        dataBase = new PaitentDBhelper(this);
        mList = new Vector<>();

        initView();
        initListener();
        setDate();
        // 开启存储数据线程
        isSaveData = true;
        new SaveDateThread().start();
        // The intent is only created here; this activity does not start the service.
        saveDataIntent = new Intent(this, calderio.j5.service4.SaveDataService.class);

        // 开启发送命令线程
        isRunSendCommand = true;
        new SendCommandThread().start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(mContext);

        cardNameShPreferences = getSharedPreferences(Login.szCardName + "", MODE_PRIVATE);
        mDeviceName = cardNameShPreferences.getString("bleName", "");
        mDeviceAddress = cardNameShPreferences.getString("bleAddress", "");
        freeStimulateInfo = getSharedPreferences(Login.szCardName + "", MODE_PRIVATE);
        strCourse = freeStimulateInfo.getString("course", "");
        strCourseEndDate = freeStimulateInfo.getString("courseEndDate", "");
        // An empty "course" value means no course has been set.
        if (strCourse.equals("")) {
            isCourse = false;
        } else {
            isCourse = true;
        }
        strDateIfSame = freeStimulateInfo.getString("strDateIfSame", "2017.02.20");
        // getSysTime returns "yyyy.MM.dd/HH:mm", so element 0 after splitting on "/" is the date
        // part.
        String[] strDate = getSysTime(System.currentTimeMillis()).split("/");
        // On the first resume of a new day the date is stored first, so the block runs only once.
        // When the network is up, phone info is uploaded and points are added, and then
        // SleepAskActivity is opened.
        if (!strDateIfSame.equals(strDate[0])) {
            editor = freeStimulateInfo.edit();
            editor.putString("strDateIfSame", strDate[0] + "");
            editor.commit();
            if (UiUtil.isNetworkAvailable(this)) {
                createJsonPhoneInfo();
                AddIntegral.oneDayMore(Login.szCardName, "5");
            }
            Intent itSkip = new Intent(this, SleepAskActivity.class);
            startActivityForResult(itSkip, REQUEST_FRAGMENT);
        }
        if (!isCourse) { // 未设置疗程
            showCourseVisible(true);
        } else {
            // 0 means the end date is today or later; any other result, including an unparsable
            // date, ends the course.
            int ifBeyond = compareToCourseEndDate(strCourseEndDate);
            Log.e("strEcourseEndDate====", strCourseEndDate);
            if (ifBeyond == 0) { // 疗程已开始，未结束
                showCourseVisible(false);
                getTimeCustom();
                fillAdapter();
            } else { // 疗程结束
                isCourse = false;
                showCourseVisible(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        list.removeAll(list);
        listtime.removeAll(listtime);
        isImpedacne = false;
        isSaveData = false;
        isRunSendCommand = false;
        if (timeA != null) {
            timeA.cancel();
            timeA = null;
        }
        if (mc != null) {
            mc.cancel();
            mc = null;
        }
        // disconnect ends the link, and close then releases the GATT object and nulls the static
        // reference.
        disConnectToBle();
        closeToBle();
    }

    /**
     * 初始化控件.
     */
    public void initView() {
        imgBack = (ImageButton)findViewById(R.id.imgBack);
        imgGoService = (ImageView)findViewById(R.id.imgConnectll);
        tvConnectState = (TextView)findViewById(R.id.tvConnectState);
        tvMode = (TextView)findViewById(R.id.tvMode);
        tvShowTime = (TextView)findViewById(R.id.tvShowTime);
        mStart = btnStart = (Button)findViewById(R.id.btnStart);
        btnPause = (Button)findViewById(R.id.btnPause);
        imgMinseStrength = (ImageView)findViewById(R.id.imgMinseStrength);
        tvCureStrength = (TextView)findViewById(R.id.tvCureStrength);
        imgPluseStrength = (ImageView)findViewById(R.id.imgPluseStrength);
        tvNoBlueConnect1 = (TextView)findViewById(R.id.tvNoBlueConnect1);
        tvNoBlueConnect2 = (TextView)findViewById(R.id.tvNoBlueConnect2);
        imgShowstate = (ImageView)findViewById(R.id.imgShowstate);
        imgShowStrong = (ImageView)findViewById(R.id.imgShowStrong);
        tvPromptOne = (TextView)findViewById(R.id.tvPromptOne);
        tvPromptTwo = (TextView)findViewById(R.id.tvPromptTwo);
        tvSetCourse = (TextView)findViewById(R.id.tvSetCourse);

        tvShowDays = (TextView)findViewById(R.id.tvShowDays);
        tvPromptThree = (TextView)findViewById(R.id.tvPromptThree);

        ListView = (HorizontalListView)findViewById(R.id.HorizontalListView);
        daylistview = (HorizontalListView)findViewById(R.id.daylistview);

        // The screen starts in the disconnected look until a connection completes.
        setNoBlueConnect();
    }

    /**
     * 初始化监听事件.
     */
    public void initListener() {
        imgBack.setOnClickListener(this);
        imgGoService.setOnClickListener(this);
        tvConnectState.setOnClickListener(this);
        tvMode.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnPause.setOnClickListener(this);
        imgMinseStrength.setOnClickListener(this);
        imgPluseStrength.setOnClickListener(this);
        tvSetCourse.setOnClickListener(this);
        imgShowstate.setOnClickListener(this);
    }

    /**
     * Requires bluetoothDevice to be set by the scan; the return value only says whether a GATT
     * object was obtained. GATT callbacks arrive off the UI thread, so view and session changes
     * below are posted with runOnUiThread.
     */
    private boolean connectToBle() {
        bluetoothGatt = bluetoothDevice.connectGatt(ActivityCESAutoLayout.this, false, new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                Log.e("newState===", newState + "");
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        // Services are discovered right after connecting; the command channel is
                        // set up in onServicesDiscovered.
                        gatt.discoverServices();
                        break;
                    // On an unexpected drop during stimulation an error is reported, the session
                    // is ended and its partial time is saved like STOP_CURE does.
                    case BluetoothProfile.STATE_DISCONNECTED:
                        Log.e("disconnect===", "disconnect");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setNoBlueConnect();
                                if (isStimulate) {
                                    MobclickAgent.reportError(mContext, "用户非主动蓝牙断开");
                                }
                                isImpedacne = false;
                                isStimulate = false;
                                isFail = true;
                                if (timeA != null) {
                                    during = (1200 - (timeA.surTime / 1000)) / 60;
                                    over = System.currentTimeMillis();
                                    overTime = getSysTime(over);
                                    EndEle = valueEle + "";
                                    if (dataBase.findCureInfoNew(Login.szCardName, startTime) == null) {
                                        insertCureData(startTime, overTime, during);
                                    } else {
                                        updateCureData(startTime, overTime, during);
                                    }
                                    timeA.cancel();
                                    timeA = null;
                                }
                            }
                        });
                        // The connection is closed at once on the callback thread, possibly before
                        // the posted runnable runs; that runnable does not use the GATT object.
                        ActivityCESAutoLayout.closeToBle();
                        Log.e(TAG, "onConnectionStateChange: DISCONNECTED");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                try {
                    // Cleared first so a service from an earlier connection is never reused if the
                    // lookup fails.
                    bluetoothGattService = null;
                    for (final BluetoothGattService service : gatt.getServices()) {
                        if (service.getUuid().equals(UUID.fromString("00000a60-0000-1000-8000-00805f9b34fb"))) {
                            bluetoothGattService = service;
                            break;
                        }
                    }
                    // The expected service is missing, so a new scan and connection are started.
                    if (bluetoothGattService == null) {
                        initBle(ActivityCESAutoLayout.this);
                        return;
                    }

                    mCharacteristic_67 = bluetoothGattService
                            .getCharacteristic(UUID.fromString("00000a67-0000-1000-8000-00805f9b34fb"));
                    gatt.setCharacteristicNotification(mCharacteristic_67, true);
                    // 0x2902 is the standard Client Characteristic Configuration descriptor.
                    // Writing ENABLE_NOTIFICATION_VALUE to it makes the device's reports arrive in
                    // onCharacteristicChanged.
                    mBluetoothGattDescriptor = mCharacteristic_67
                            .getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                    mBluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(mBluetoothGattDescriptor);

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Log.e(TAG, "INIT SUCCESS!!!\n");
                            setYesBlueConnect();
                            // 当蓝牙成功连接后，蓝牙连接dialog消失
                            if (dialogConnecting != null && dialogConnecting.isShowing()) {
                                dialogConnecting.dismiss();
                            }
                            $showMsg("连接成功");
                            tvConnectState.setText("已连接");
                            // isStimulate is set before STRENGTH_START so that its handler goes
                            // ahead.
                            isStimulate = true;
                            if (mc != null) {
                                mc.cancel();
                                mc = null;
                            }
                            // The parameter command is queued now, while STRENGTH_START runs after
                            // this runnable returns, so the device receives the mode before the
                            // start sequence.
                            mList.add(cmd_set_param);
                            mHandler.sendEmptyMessage(STRENGTH_START);
                        }

                    });
                    Log.e(TAG, "onServicesDiscovered: init success!!!");
                } catch (Exception e) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

                    Log.e(TAG, "init error: " + Log.getStackTraceString(e));
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                final byte[] data = characteristic.getValue();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Byte 4 carries the report type, so shorter packets are dropped.
                        if (data == null || data.length < 5) {
                            return;
                        }
                        // Type -124 is a contact report with its result in byte 8: 0 means contact
                        // lost, and 1 means contact is good.
                        if (data[4] == -124) {
                            if (data.length < 9) {
                                return;
                            }
                            if (data[8] == 0 && isStimulate) {
                                mHandler.sendEmptyMessage(ZU_KANG);

                            } else if (data[8] == 1 && isStimulate) {
                                // Acts only on a change from failing to good. Without a timer, a
                                // new 20-minute session begins and its start time and battery are
                                // recorded; otherwise a new timer resumes from the remaining
                                // surTime.
                                if (isFail) {
                                    if (timeA == null) {
                                        // 1200 * 1000 ms is 20 minutes, ticking every second.
                                        timeA = new TimeCount(1200 * 1000, 1000, tvShowTime);
                                        timeA.start();
                                        start = System.currentTimeMillis();
                                        startTime = getSysTime(start);
                                        BeginEle = valueEle + "";
                                        isFail = false;
                                        tvShowTime
                                                .setTextColor(getResources().getColor(R.color.ces_time));
                                    } else {
                                        // A cancelled CountDownTimer cannot be resumed, so a new
                                        // one is built from the milliseconds that were left.
                                        timeA = new TimeCount(timeA.surTime, 1000, tvShowTime);
                                        timeA.start();
                                        isFail = false;
                                        tvShowTime
                                                .setTextColor(getResources().getColor(R.color.ces_time));
                                    }
                                }
                            }
                        } else if (data[4] == -109) {
                            // 充电状态的上报不做处理
                        } else {
                            // Byte 3 equal to 10 marks a battery report whose level is in byte 7.
                            if (data[3] == 10) {
                                if (data.length > 7) {
                                    valueEle = data[7];
                                    mHandler.sendEmptyMessage(DIAN_LIANG);
                                }
                            } else if (data[4] == -121 && data.length >= byte2.length) {
                                for (int i = 0; i < byte2.length; i++) {
                                    byte2[i] = data[i];
                                }
                                mHandler.sendEmptyMessage(SERIAL_DEAL);
                            }
                        }
                    }
                });
            }
        });

        return bluetoothGatt != null;
    }

    /**
     * 断开蓝牙连接.
     */
    public static void disConnectToBle() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGattService = null;
        }
    }

    /**
     * 关闭连接蓝牙，释放相应的蓝牙资源.
     */
    public static void closeToBle() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the app to the background without finishing this activity, so the session and
            // threads keep running.
            case R.id.imgBack:
                moveTaskToBack(true);
                break;
            // The device icon opens a device search when no address is saved, shows the device
            // info dialog when connected, and otherwise starts connecting.
            case R.id.imgConnectll:
                if (!isCourse) {
                    $showMsg("请先设置治疗疗程");
                    return;
                }
                if (mDeviceAddress.equals("")) {
                    goSearchDevice();
                    return;
                }
                if (isConnect) {
                    showConnectedDialog();
                } else {
                    mHandler.sendEmptyMessage(START_CURE);
                }
                break;
            case R.id.tvConnectState:
                goSearchDevice();
                break;
            case R.id.tvMode:
                if (!isStimulate) {
                    Intent itModel = new Intent(this, ModelDialogActivity.class);
                    startActivityForResult(itModel, REQUEST_DIALOG);
                } else {
                    $showMsg("请先停止刺激");
                }
                break;
            case R.id.btnStart:
                if (!isCourse) {
                    $showMsg("请先设置治疗疗程");
                    return;
                }
                // 开始疗疗
                mHandler.sendEmptyMessage(START_CURE);
                break;
            // The state image toggles between starting and stopping, depending on isStimulate.
            case R.id.imgShowstate:
                if (!isCourse) {
                    $showMsg("请先设置治疗疗程");
                    return;
                }
                if (!isStimulate) {
                    // 开始疗疗
                    if (mDeviceAddress.equals("")) {
                        goSearchDevice();
                        return;
                    } else {
                        mHandler.sendEmptyMessage(START_CURE);
                    }
                } else {
                    mHandler.sendEmptyMessage(STOP_CURE);
                }
                break;
            case R.id.btnPause:
                // 疗疗停止
                mHandler.sendEmptyMessage(STOP_CURE);
                break;
            case R.id.imgMinseStrength:
                mHandler.sendEmptyMessage(STRENGTH_MINUSE);
                break;
            case R.id.imgPluseStrength:
                // 强度加
                mHandler.sendEmptyMessage(STRENGTH_PLUS);
                break;
            case R.id.tvSetCourse:
                Intent itSetCourse = new Intent(this, ActivitySetCourse.class);
                startActivityForResult(itSetCourse, REQUEST_COURSE_SET);
                break;

            default:
                break;
        }
    }

    // 去查询蓝牙设备
    private void goSearchDevice() {
        if (!isStimulate) {
            Intent itSearch = new Intent(this, calderio.j5.ui4.DeviceScanActivity.class);
            startActivityForResult(itSearch, REQUEST_SEARCH_DEVICE);
        } else {
            $showMsg("请先停止刺激");
        }
    }

    // 初始化蓝牙设备
    private boolean initBle(Context context) {

        final BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "该设备型号没有蓝牙驱动", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 如果当前设备手机自身没有开启蓝牙，则开启蓝牙
        if (!mBluetoothAdapter.isEnabled()) {
            // The user is asked to enable Bluetooth, and onActivityResult calls initBle again if
            // they agree.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            return false;
        } else {
            // 开始蓝牙搜索对应的设备
            showDialog(BLUETOOTH_PROGRESS_DIALOG);
            scanLeDevice(true);
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                initBle(ActivityCESAutoLayout.this);
            } else if (resultCode == RESULT_CANCELED) {
                $showMsg("开始'疗疗'需要开启蓝牙功能");
                if (dialogConnecting != null && dialogConnecting.isShowing()) {
                    dialogConnecting.dismiss();
                }
            }
        } else if (requestCode == REQUEST_DIALOG) {
            if (data != null) {
                if (data.getStringExtra("strong") != null) {
                    tvMode.setText(data.getStringExtra("strong"));
                    // "num" is expected to be 1, 2 or 3 and is mapped to the stored frequency
                    // strings 0.5, 1.5 and 100.
                    strFreq = Integer.valueOf(data.getStringExtra("num"));

                    // The string under "freq" is replaced by the int that chooseFreq commits under
                    // the same key afterwards, and setYesBlueConnect later reads that int with
                    // getInt.
                    editor = freeStimulateInfo.edit();
                    if (strFreq == 1) {
                        editor.putString("freq", "0.5");
                        editor.commit();
                        chooseFreq(strFreq);
                    } else if (strFreq == 2) {
                        editor.putString("freq", "1.5");
                        editor.commit();
                        chooseFreq(strFreq);
                    } else if (strFreq == 3) {
                        editor.putString("freq", "100");
                        editor.commit();
                        chooseFreq(strFreq);
                    }
                    // Queued so the device receives the new mode straight away.
                    mList.add(cmd_set_param);
                }
            }
        } else if (REQUEST_SEARCH_DEVICE == requestCode) {
            if (data != null) {
                mDeviceName = data.getStringExtra("bleName");
                mDeviceAddress = data.getStringExtra("bleAddress");
                // Stored for this card so onResume and later connections use the chosen device; an
                // empty address asks the user to bind a device.
                cardNameShPreferences.edit().putString("bleName", mDeviceName).putString("bleAddress", mDeviceAddress).commit();
                if (!mDeviceAddress.equals("")) {
                    mHandler.sendEmptyMessage(START_CURE);
                } else {
                    $showMsg("请先绑定蓝牙");
                }
            } else {
                Log.e("", "========null");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发送数据.
     */
    @SuppressWarnings("deprecation")
    private boolean sendCommand(byte[] value) {
        boolean isSend = false;
        BluetoothGattService service = bluetoothGattService;
        BluetoothGatt gatt = bluetoothGatt;
        if (service != null && gatt != null) {
            mCharacteristic_66 = service
                    .getCharacteristic(UUID.fromString("00000a66-0000-1000-8000-00805f9b34fb"));
            mCharacteristic_66.setValue(value);
            isSend = gatt.writeCharacteristic(mCharacteristic_66);
        }
        return isSend;
    }

    /**
     * 选择疗疗强度.
     *
     * @param strength
     */
    private void chooseStrength(int strength) {

        switch (strength / 50) {
            case 0:
                cmd_set_electricity[5] = 0;
                break;
            case 1:
                cmd_set_electricity[5] = 1;
                break;
            case 2:
                cmd_set_electricity[5] = 2;
                break;
            case 3:
                cmd_set_electricity[5] = 3;
                break;
            case 4:
                cmd_set_electricity[5] = 4;
                break;
            case 5:
                cmd_set_electricity[5] = 5;
                break;
            case 6:
                cmd_set_electricity[5] = 6;
                break;
            case 7:
                cmd_set_electricity[5] = 7;
                break;
            case 8:
                cmd_set_electricity[5] = 8;
                break;
            case 9:
                cmd_set_electricity[5] = 9;
                break;
            case 10:
                cmd_set_electricity[5] = 10;
                break;
            case 11:
                cmd_set_electricity[5] = 11;
                break;
            case 12:
                cmd_set_electricity[5] = 12;
                break;
            default:
                break;
        }
        // Zeroed first so the old checksum does not add into the new sum when it lies within the
        // summed range.
        cmd_set_electricity[6] = 0;
        for (int i = 0; i < cmd_set_electricity.length - 1; i++) {
            cmd_set_electricity[6] += cmd_set_electricity[i];
        }
        freeStimulateInfo = getSharedPreferences(Login.szCardName + "", MODE_PRIVATE);
        editor = freeStimulateInfo.edit();
        editor.putInt("strength", this.strength);
        editor.commit();
    }

    /**
     * 选择频率.
     *
     * @param freq
     */
    private void chooseFreq(int freq) {

        if (freq == 1) {
            cmd_set_param = CommandAggrement.CMD_SET_PARAM1;
        } else if (freq == 2) {
            cmd_set_param = CommandAggrement.CMD_SET_PARAM2;
        } else if (freq == 3) {
            cmd_set_param = CommandAggrement.CMD_SET_PARAM3;
        }

        freeStimulateInfo = getSharedPreferences(Login.szCardName + "", MODE_PRIVATE);
        String tvCureTime = freeStimulateInfo.getString("cureTime", "20");

        // Byte.parseByte accepts only -128..127, so the saved cure time must fit in that range.
        cmd_set_param[5] = Byte.parseByte((Integer.parseInt(tvCureTime.trim()) + ""));

        cmd_set_param[7] = 0;
        for (int i = 0; i < cmd_set_param.length - 1; i++) {
            cmd_set_param[7] += cmd_set_param[i];
        }

        freeStimulateInfo = getSharedPreferences(Login.szCardName + "", MODE_PRIVATE);
        editor = freeStimulateInfo.edit();
        editor.putInt("freq", freq);
        editor.commit();
    }

    /**
     * Shows a minute count as mm:ss; for example, time 20 gives ms 1,200,000, minute 20 and sec 0,
     * which displays "20:00".
     */
    public void initClock(TextView id, int time) {
        long ms = time * 60 * 1000;

        long hour = ms / (1000 * 60 * 60);
        long minute = ms % (1000 * 60 * 60) / (1000 * 60);
        long sec = ms % (1000 * 60) / 1000;

        if (minute >= 60) {
            if (minute >= 60 && minute < 120) {
                minute = minute - 60;
            } else if (minute >= 120) {
                minute = minute - 120;
            }
        }

        if (minute < 10) {
            if (sec < 10) {
                id.setText("0" + minute + ":" + "0" + sec);
            } else {
                id.setText("0" + minute + ":" + sec);
            }
        } else {
            if (sec < 10) {
                id.setText(minute + ":" + "0" + sec);
            } else {
                id.setText(minute + ":" + sec);
            }
        }
    }

    /**
     * One-minute idle timer started after a stop; when it finishes, the device is disconnected.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            ActivityCESAutoLayout.disConnectToBle();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Session countdown. surTime holds the milliseconds left at the last tick and is read to
     * compute elapsed minutes; time1 keeps the starting length.
     */
    class TimeCount extends CountDownTimer {
        long time1 = 0;
        long surTime = 0;
        TextView id;

        public TimeCount(long millisInFuture, long countDownInterval, TextView id) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            time1 = millisInFuture;
            this.id = id;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            if (id.getId() == R.id.tvShowTime) {
                surTime = 0;
                mHandler.sendEmptyMessage(STOP_CURE);
                fillAdapter();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            surTime = millisUntilFinished;
            clockShow(millisUntilFinished);
        }

        /**
         * Formats the remaining time as mm:ss with zero padding; for example, 754000 ms shows
         * "12:34" and 65000 ms shows "01:05".
         */
        public long clockShow(long ms) {
            long minute = ms % (1000 * 60 * 60) / (1000 * 60);
            long sec = ms % (1000 * 60) / 1000;

            if (minute >= 60) {
                if (minute >= 60 && minute < 120) {
                    minute = minute - 60;
                } else if (minute >= 120) {
                    minute = minute - 120;
                }
            }

            if (minute < 10) {
                if (sec < 10) {
                    id.setText("0" + minute + ":" + "0" + sec);
                } else {
                    id.setText("0" + minute + ":" + sec);
                }
            } else {
                if (sec < 10) {
                    id.setText(minute + ":" + "0" + sec);
                } else {
                    id.setText(minute + ":" + sec);
                }
            }
            return minute;
        }
    }

    /**
     * System time get;
     */
    @SuppressLint("SimpleDateFormat")
    private String getSysTime(Long ltime) {
        String strTimeFormat = "yyyy.MM.dd/HH:mm";
        SimpleDateFormat sdfTime = new SimpleDateFormat(strTimeFormat);
        Date date = new Date(ltime);
        String sstr = sdfTime.format(date);
        return sstr;
    }

    // 自动运行时插入数据
    private void insertCureData(String strStartTime, String strOverime, long time) {
        if (time >= 1 && time <= 60) {
            CureInfoNew cureInfoNew = new CureInfoNew();
            cureInfoNew.setCardName(Login.szCardName);
            cureInfoNew.setStrength(strength / 50);
            cureInfoNew.setFreq(this.saveFreq(strFreq));
            cureInfoNew.setDate(getResources().getString(R.string.version));
            cureInfoNew.setBegin(strStartTime);
            cureInfoNew.setOver(strOverime);
            cureInfoNew.setTime(time + "");
            cureInfoNew.setPhone(BeginEle);
            cureInfoNew.setPhoneDetail("");
            cureInfoNew.setUploadTime("");
            cureInfoNew.setIsUpload("0");
            dataBase.saveCureInfoNew(cureInfoNew);
        }
    }

    // 自动运行时更新数据;
    private void updateCureData(String strStartTime, String strOverime, long time) {
        if (time >= 1 && time <= 60) {
            CureInfoNew cureInfoNew = new CureInfoNew();
            cureInfoNew.setCardName(Login.szCardName);
            cureInfoNew.setStrength(strength / 50);
            cureInfoNew.setFreq(this.saveFreq(strFreq));
            cureInfoNew.setDate("");
            cureInfoNew.setBegin(strStartTime);
            cureInfoNew.setOver(strOverime);
            cureInfoNew.setTime(time + "");
            cureInfoNew.setPhone(BeginEle);
            cureInfoNew.setPhoneDetail(EndEle);
            cureInfoNew.setUploadTime("");
            cureInfoNew.setIsUpload("0");
            dataBase.updateCureInfoNew(cureInfoNew);
        }
    }

    /**
     * The arguments are passed to the helper in the order cure id first, then card name.
     */
    private void updateWebCureData(String cardName, String cureID) {
        dataBase.updateCureInfoWeb(cureID, cardName);
    }

    /**
     * 解密.
     */
    private void Deciphering(byte[] chIN) {
        for (int i = 0; i < 8; i++) {
            // Even slots get the high nibble by shifting, and odd slots get the low nibble by
            // masking with 0x0F.
            chC[2 * i] = (byte)(chIN[i] >> 4);
            chC[2 * i + 1] = (byte)(chIN[i] & 0x0F);
        }
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                if ((((chKey[i]) * j) - (chC[i])) % 16 == 0) {
                    chOUT[i] = (byte)j;
                    // Setting j to 16 ends the search at the first match; when no j matches, chOUT
                    // keeps its previous value.
                    j = 16;
                }
            }
        }
        // Pairs of solved nibbles are rejoined high then low, so output byte i comes from nibbles
        // 2i and 2i+1.
        for (int i = 0; i < 8; i++) {
            chOUTFinal[i] = (byte)(((chOUT[2 * i] << 4)) & 0xF0);
            chOUTFinal[i] = (byte)(chOUTFinal[i] + (chOUT[2 * i + 1] & 0x0F));
        }
    }

    // 将byte转换为两位十六进制字符串;
    private String tenDeal(byte bResult) {
        String strResult = "";
        if (bResult < 16) {
            strResult = "0" + Integer.toHexString(bResult);
        } else {
            strResult = Integer.toHexString(bResult);
        }
        if (strResult.length() > 2) {
            strResult = strResult.substring(strResult.length() - 2, strResult.length());
        }
        return strResult;
    }

    /**
     * Name label of the connecting dialog, found when the dialog is built and updated by
     * onPrepareDialog on each later show.
     */
    private TextView tvBleName;

    @Override
    public Dialog onCreateDialog(final int id, Bundle args) {
        switch (id) {
            case BLUETOOTH_PROGRESS_DIALOG:
                View viewConnectBle = getLayoutInflater().inflate(R.layout.activity_connecting, null);
                dialogConnecting = new AlertDialog.Builder(this).create();
                dialogConnecting.setCancelable(false);
                dialogConnecting.show();
                dialogConnecting.getWindow().setContentView(viewConnectBle);
                tvBleName = (TextView)viewConnectBle.findViewById(R.id.tvBleName);
                tvBleName.setText(mDeviceName);

                ImageView imgConnecting = (ImageView)viewConnectBle.findViewById(R.id.imgConnecting);
                AnimationDrawable drawable = (AnimationDrawable)getResources().getDrawable(R.drawable.ble_connecting);
                imgConnecting.setImageDrawable(drawable);
                drawable.start();

                ImageView imgCancle = (ImageView)viewConnectBle.findViewById(R.id.imgCancle);
                imgCancle.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogConnecting.dismiss();
                    }
                });

                Display display = this.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialogConnecting.getWindow().getAttributes();
                lp.height = (int)(display.getHeight() * 0.4);
                lp.width = (int)(display.getWidth() * 0.8);
                dialogConnecting.getWindow().setAttributes(lp);

                return dialogConnecting;
        }
        return null;
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case BLUETOOTH_PROGRESS_DIALOG:
                Log.e("onPrepareDialog====", "BLUETOOTH_PROGRESS_DIALOG");
                tvBleName.setText(mDeviceName);

                break;
            default:
                break;
        }
    }

    /**
     * Increments hasData and blocks the calling thread for about 100 ms.
     */
    public int doWork() {
        hasData++;
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return hasData;
    }

    /**
     * A new dialog is built on each call. Its cancel icon only dismisses it, change device fully
     * releases the link and opens the search, and retry disconnects and starts a fresh connection
     * attempt.
     */
    public void reconnectDialog(Context context) {
        hasData = 0;
        progressStatus = 0;
        final Dialog unfind = new AlertDialog.Builder(ActivityCESAutoLayout.this).create();
        LayoutInflater mInflater = LayoutInflater.from(ActivityCESAutoLayout.this);
        View viewUnfindDevice = mInflater.inflate(R.layout.unfinddevice, null);
        unfind.show();
        unfind.getWindow().setContentView(viewUnfindDevice);

        // 获取屏幕对象
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = unfind.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int)(display.getWidth() * 0.8);
        unfind.getWindow().setAttributes(lp);

        TextView tvDeviceName = (TextView)viewUnfindDevice.findViewById(R.id.tvBleName);
        tvDeviceName.setText(mDeviceName);

        ImageView imgCancle = (ImageView)viewUnfindDevice.findViewById(R.id.imgCancle);
        imgCancle.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unfind.dismiss();
            }
        });
        TextView tvChangeDevice = (TextView)viewUnfindDevice.findViewById(R.id.tvChangeDevice);
        tvChangeDevice.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityCESAutoLayout.disConnectToBle();
                ActivityCESAutoLayout.closeToBle();
                unfind.dismiss();
                goSearchDevice();
            }
        });
        TextView tvRetry = (TextView)viewUnfindDevice.findViewById(R.id.tvRetry);
        tvRetry.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The connection is dropped before retrying. START_CURE then scans again
                    // through initBle, reusing the same managed connecting dialog.
                    ActivityCESAutoLayout.disConnectToBle();
                    unfind.dismiss();
                    showDialog(BLUETOOTH_PROGRESS_DIALOG);
                    mHandler.sendEmptyMessage(START_CURE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 对显示的强度图片做具体操作;
    private void setStrengthDrawable() {
        int num = strength / 50;
        if (num == 1) {
            imgShowStrong.setImageResource(R.drawable.strength1);
        } else if (num == 2) {
            imgShowStrong.setImageResource(R.drawable.strength2);
        } else if (num == 3) {
            imgShowStrong.setImageResource(R.drawable.strength3);
        } else if (num == 4) {
            imgShowStrong.setImageResource(R.drawable.strength4);
        } else if (num == 5) {
            imgShowStrong.setImageResource(R.drawable.strength5);
        } else if (num == 6) {
            imgShowStrong.setImageResource(R.drawable.strength6);
        } else if (num == 7) {
            imgShowStrong.setImageResource(R.drawable.strength7);
        } else if (num == 8) {
            imgShowStrong.setImageResource(R.drawable.strength8);
        } else if (num == 9) {
            imgShowStrong.setImageResource(R.drawable.strength9);
        } else if (num == 10) {
            imgShowStrong.setImageResource(R.drawable.strength10);
        } else if (num == 11) {
            imgShowStrong.setImageResource(R.drawable.strength11);
        } else if (num == 12) {
            imgShowStrong.setImageResource(R.drawable.strength12);
        }

    }

    // 设置未连接
    private void setNoBlueConnect() {
        isConnect = false;
        tvNoBlueConnect1.setVisibility(View.VISIBLE);
        tvNoBlueConnect2.setVisibility(View.VISIBLE);
        tvShowTime.setVisibility(View.INVISIBLE);
        btnStart.setVisibility(View.INVISIBLE);
        btnPause.setVisibility(View.INVISIBLE);
        imgShowStrong.setImageResource(R.drawable.strength0);
        imgGoService.setImageResource(R.drawable.img_equipbox_weilian);
        imgPluseStrength.setImageResource(R.drawable.add_dark);
        imgMinseStrength.setImageResource(R.drawable.sub_dark);
        tvCureStrength.setTextColor(Color.rgb(158, 162, 163));
        tvCureStrength.setText("强度 " + 0);
    }

    // 设置连接
    private void setYesBlueConnect() {
        isConnect = true;
        hasData = 0;
        progressStatus = 0;
        tvNoBlueConnect1.setVisibility(View.INVISIBLE);
        tvNoBlueConnect2.setVisibility(View.INVISIBLE);

        tvShowTime.setVisibility(View.VISIBLE);
        btnPause.setVisibility(View.VISIBLE);

        initClock(tvShowTime, CURE_TIME);
        strength = freeStimulateInfo.getInt("strength", 100);
        tvCureStrength.setTextColor(getResources().getColor(R.color.bg_title_register));
        tvCureStrength.setText("强度 " + strength / 50);
        chooseStrength(strength);

        strFreq = freeStimulateInfo.getInt("freq", 1);
        chooseFreq(strFreq);
        tvMode.setText(showModel(strFreq));

        setStrengthDrawable();
        imgGoService.setImageResource(R.drawable.img_equipbox_yilian);
        imgPluseStrength.setImageResource(R.drawable.add);
        imgMinseStrength.setImageResource(R.drawable.sub);
    }

    // 判断日期和疗疗程
    // 比较疗程结束日期跟当前日期
    private int compareToCourseEndDate(String courseEndDate) {
        java.util.Date curDate = new java.util.Date();
        int iFlag = 1;

        if (courseEndDate.equals(dateFormat.format(curDate))) { // 当前日期等于疗程结束日期
            iFlag = 0;
        } else {
            try {
                java.util.Date endDate = dateFormat.parse(courseEndDate);
                // A parsed end date is midnight at the start of that day. Since the same-day case
                // is caught by the string match above, only end dates after today reach 0 here.
                if (curDate.getTime() < endDate.getTime()) {
                    iFlag = 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return iFlag;
    }

    /**
     * Wraps the current upload fields in a one-element list, converts it to JSON and sends it; a
     * conversion failure is only logged.
     */
    private void createCureEntity() {
        List<CureJson> lCure = new ArrayList<CureJson>();
        for (int i = 0; i < 1; i++) {
            CureJson cure = new CureJson();
            cure.setPatientID(Login.szCardName);
            cure.setStrength(Strength);
            cure.setFreq(Freq);
            cure.setBeginTime(BeginTime);
            cure.setEndTime(EndTime);
            cure.setCureTime(CureTime);
            cure.setPhone(BeginEle);
            cure.setPhoneDetail(EndEle);
            cure.setVersion(Version);
            lCure.add(cure);
        }
        try {
            saveCureData(HttpJsonAdapter.getInstance().toJson(lCure));
        } catch (BizException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the web method with the JSON. A non-null reply marks stored records as uploaded
     * through updateWebCureData, while a null reply leaves them for a later upload.
     */
    private void saveCureData(String JsonCureData) {
        String URL = "http://service.example:8098/MeetingOnlinePatient.asmx";
        String strMethodKey = "APP_InsertCureData3";// 方法名称（调用的方法）
        HashMap<String, String> hmParam = new HashMap<String, String>();
        hmParam.put("JsonCureData", JsonCureData);

        WebServiceUtils.callWebService(URL, strMethodKey, hmParam, new WebServiceUtils.WebServiceCallBack() {

            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    updateWebCureData(Login.szCardName, "1");
                }
            }
        });
    }

    // 获取当前疗程内的所有日期;
    private void getCourrseDate() {
        String strSplit[] = strCourse.split("\\-");
        int Year = Integer.valueOf(strSplit[0]);
        int Month = Integer.valueOf(strSplit[1]);
        int Day = Integer.valueOf(strSplit[2]);
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Set one day early because the loop adds a day before reading, so the first entry is the
        // start date itself.
        cal.set(Year, Month - 1, Day - 1);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        dayFormat.setTimeZone(cal.getTimeZone());
        list.removeAll(list);
        listtime.removeAll(listtime);
        for (int i = 0; i < 28; i++) {

            cal.add(Calendar.DATE, 1);
            java.util.Date date = cal.getTime();
            String strTem = dayFormat.format(date);
            list.add(strTem);
            ArrayList<CureInfoNew> listInfoData = dataBase.findCureInfoNew(cal.get(Calendar.YEAR) + "",
                    (cal.get(Calendar.MONTH) + 1) + "", cal.get(Calendar.DAY_OF_MONTH) + "", Login.szCardName);

            if (listInfoData.size() > 0) {
                listtime.add(strTem);
            }
        }
    }

    // 当设置了疗程，隐藏提示疗程控件;
    private void showCourseVisible(boolean isShow) {
        if (isShow) {
            tvPromptOne.setVisibility(View.VISIBLE);
            tvPromptTwo.setVisibility(View.VISIBLE);
            tvSetCourse.setVisibility(View.VISIBLE);
            tvShowDays.setVisibility(View.INVISIBLE);
            tvPromptThree.setVisibility(View.INVISIBLE);
            daylistview.setVisibility(View.INVISIBLE);
        } else {
            tvPromptOne.setVisibility(View.INVISIBLE);
            tvPromptTwo.setVisibility(View.INVISIBLE);
            tvSetCourse.setVisibility(View.INVISIBLE);
            tvShowDays.setVisibility(View.VISIBLE);
            tvPromptThree.setVisibility(View.VISIBLE);
            daylistview.setVisibility(View.VISIBLE);
        }
    }

    // 设置数据;
    private void setDate() {
        List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
        Map<String, Object> mapOne = new HashMap<String, Object>();
        mapOne.put("title", "什么是焦虑症？");
        mapOne.put("content", "时代发展太快，生活中又会遇到形形色色的问题和困难，这些都会让我们感到害怕、担心、烦躁。简单来说，你就是焦虑了");
        listData.add(mapOne);
        Map<String, Object> mapTwo = new HashMap<String, Object>();
        mapTwo.put("title", "母乳喂养 爱在起点——哺乳期失眠怎么办");
        mapTwo.put("content",
                "5月20日作为全国母乳喂养宣传日，由1990年5月10日卫生部决定的。希望新妈妈们母乳喂养，为爱赢在起点");
        listData.add(mapTwo);
        Map<String, Object> mapThree = new HashMap<String, Object>();
        mapThree.put("title", "睡眠障碍");
        mapThree.put("content",
                "睡眠量不正常以及睡眠中出现异常行为的表现，也是睡眠和觉醒正常节律性交替紊乱的表现。可由多种因素引起，常与躯体疾病有关，包括睡眠失调和异态睡眠。睡眠与人的健康息息相关。");
        listData.add(mapThree);

        HorListViewAdapter adapter = new HorListViewAdapter(listData, getApplicationContext());
        ListView.setAdapter(adapter);
        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        goBetterPostByNum(1);

                        break;
                    case 1:
                        goBetterPostByNum(5);
                        break;
                    case 2:
                        goBetterPostByNum(9);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 跳转到指定文章界面;
    private void goBetterPostByNum(int num) {
        Intent itNews = new Intent(this, BetterPostActivity.class);
        itNews.putExtra("which", num);
        itNews.putExtra("title", "开始疗疗");
        startActivityForResult(itNews, REQUEST_NEWS);// 跳转到news界面
    }

    // 填写适配器;
    private void fillAdapter() {
        getCourrseDate();
        listtime.add("2015-12-28");
        if (adapter == null) {
            adapter = new CourseDateAdapter(list, this);
            daylistview.setAdapter(adapter);
            if (days > 22) {
                daylistview.setSelection(21);
            } else {
                daylistview.setSelection((int)days - 2);
            }
        } else {
            adapter.notifyDataSetChanged(); // ListView改变，更新
        }
    }

    // 获取距离当前日期已经到了疗疗程的多少天
    private void getTimeCustom() {
        java.util.Date curDate = new java.util.Date();
        java.util.Date date1 = null;
        java.util.Date date2 = null;

        try {
            date1 = dateFormat.parse(dateFormat.format(curDate));
            date2 = dateFormat.parse(strCourse);
            days = (date1.getTime() - date2.getTime()) / (86400 * 1000);
            if (days >= 0) {
                int num = (int)days + 1;
                Google goo = new Google(num + "");
                int rank = Google.convertAtoW(goo.number);
                String result = goo.degree(rank);
                result = goo.degreezero(result);
                StringBuffer strBuf = new StringBuffer(result);
                // A three-character result that starts with "一" loses that first character before
                // display.
                if (strBuf.length() == 3) {
                    if ((strBuf.charAt(0) + "").equals("一")) {
                        strBuf = strBuf.deleteCharAt(0);
                        tvShowDays.setText("第" + strBuf + "天");
                    } else {
                        tvShowDays.setText("第" + result + "天");
                    }
                } else {
                    tvShowDays.setText("第" + result + "天");
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // 显示设备的弹层;
    private void showConnectedDialog() {
        final Dialog bleConnected = new AlertDialog.Builder(this).create();
        View viewBleConnected = LayoutInflater.from(this).inflate(R.layout.bleonnected, null);
        bleConnected.show();
        bleConnected.getWindow().setContentView(viewBleConnected);

        // 获取屏幕对象
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = bleConnected.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int)(display.getWidth() * 0.8);
        bleConnected.getWindow().setAttributes(lp);

        ImageView ivBattery = (ImageView)viewBleConnected.findViewById(R.id.ivBattery);
        TextView tvBleName = (TextView)viewBleConnected.findViewById(R.id.tvBleName);
        tvBleName.setText(mDeviceName);
        TextView tvElectricity = (TextView)viewBleConnected.findViewById(R.id.tvElectricity);
        freeStimulateInfo = getSharedPreferences(Login.szCardName + "", MODE_PRIVATE);
        String strValue = freeStimulateInfo.getString("valueEle", "");
        tvElectricity.setText(strValue + "%");
        int intValue = strValue.equals("") ? 0 : Integer.parseInt(strValue);
        if (intValue > 67) {
            ivBattery.setImageResource(R.drawable.battery_3);
        } else if (intValue <= 67 && intValue >= 34) {
            ivBattery.setImageResource(R.drawable.battery_2);
        } else {
            ivBattery.setImageResource(R.drawable.battery_1);
        }

        ImageView imgCancle = (ImageView)viewBleConnected.findViewById(R.id.imgCancle);
        imgCancle.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bleConnected.dismiss();
                imgShowstate.requestFocus();
            }
        });

        TextView tvChange = (TextView)viewBleConnected.findViewById(R.id.tvChange);
        tvChange.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isStimulate) { // 未开始刺激
                    ActivityCESAutoLayout.disConnectToBle();
                    editor = cardNameShPreferences.edit();
                    editor.putString("bleName", "");
                    editor.putString("bleAddress", "");
                    editor.commit();
                    // 清空电量信息;
                    editor = freeStimulateInfo.edit();
                    editor.putString("valueEle", "");
                    editor.commit();
                    goSearchDevice();
                    bleConnected.dismiss();
                } else {
                    $showMsg("请先停止刺激");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
        }
        return false;
    }

    /**
     * 搜索蓝牙设备的操作.
     */
    @SuppressWarnings("deprecation")
    private void scanLeDevice(final boolean enable) {

        if (enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    if (dialogConnecting.isShowing() && !isConnect) {
                        dialogConnecting.dismiss();
                        disConnectToBle();
                        closeToBle();
                        mHandler.sendEmptyMessage(SCAN_BLE_RESULT);
                    }
                }
            }, SCAN_PERIOD);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Calls the GATT object's non-public "refresh" method through reflection and returns its
     * result; with no connection or on any exception it returns false.
     */
    public boolean refreshDeviceCache() {
        if (bluetoothGatt != null) {
            try {
                BluetoothGatt localBluetoothGatt = bluetoothGatt;
                Method localMethod = localBluetoothGatt.getClass().getMethod("refresh", new Class[0]);
                if (localMethod != null) {
                    boolean bool = ((Boolean)localMethod.invoke(localBluetoothGatt, new Object[0])).booleanValue();
                    return bool;
                }
            } catch (Exception localException) {
                Log.i(TAG, "An exception occured while refreshing device");
            }
        }
        return false;
    }

    /**
     * 显示toast.
     *
     * @param message
     */
    protected void $showMsg(String message) {
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * 显示toas.
     *
     * @param resourceId
     */
    protected void $showMsg(int resourceId) {
        if (toast == null) {
            toast = Toast.makeText(this, resourceId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resourceId);
        }
        toast.show();
    }

    /**
     * 给当前的title设置透明状态.
     */
    protected void $makeTitleBarTransparent() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Every 30 seconds it asks the handler to save the running session; it ends after the sleep in
     * which isSaveData becomes false.
     */
    private class SaveDateThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                while (isSaveData) {

                    sleep(30000);
                    mHandler.sendEmptyMessage(FIVE_UPDATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a one-element list with the card, the current time, the app version and the phone
     * model and release, then uploads it.
     */
    private void createJsonPhoneInfo() {
        List<PhoneJson> lPhone = new ArrayList<PhoneJson>();
        for (int i = 0; i < 1; i++) {
            PhoneJson phone = new PhoneJson();
            phone.setPatientID(Login.szCardName);
            phone.setDate(getSysTime(System.currentTimeMillis()));
            phone.setDeviceID("");
            phone.setVersionID(getResources().getString(R.string.version));
            phone.setPhoneSize(Build.MODEL + " " + Build.VERSION.RELEASE);
            lPhone.add(phone);
        }
        try {
            commitPhoneInfo(HttpJsonAdapter.getInstance().toJson(lPhone));
        } catch (BizException e) {
            e.printStackTrace();
        }
    }

    /**
     * The server's reply is ignored.
     */
    private void commitPhoneInfo(String JsonCellPhone) {
        String URL = "http://service.example:8098/MeetingOnlinePatient.asmx";
        String strMethodKey = "APP_InsertCellPhone";// 方法名称（调用的方法）
        HashMap<String, String> hmParam = new HashMap<String, String>();
        hmParam.put("JsonCellPhone", JsonCellPhone);

        WebServiceUtils.callWebService(URL, strMethodKey, hmParam, new WebServiceUtils.WebServiceCallBack() {

            @Override
            public void callBack(SoapObject result) {
            }
        });
    }

    /**
     * Polls the device every 500 ms while stimulating by queuing status commands, and exits once
     * isImpedacne is cleared.
     */
    private class ZuKangThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isImpedacne) {
                if (isStimulate) {
                    try {
                        // Every third pass, when numTest is a multiple of 3, asks for battery; the
                        // other two ask for time. So 0 gives battery, 1 and 2 give time, and 3
                        // gives battery again.
                        if (numTest % 3 != 0) {
                            mList.add(CommandAggrement.CMD_GET_TIME);
                        } else {
                            mList.add(CommandAggrement.CMD_BATTERY);
                        }
                        sleep(500);
                        numTest++;
                        if (numTest >= 1000) {
                            numTest = 0;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sends the queue head and then removes it, so commands go out first in, first out; nothing is
     * sent while bluetoothGatt is null.
     */
    private class SendCommandThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isRunSendCommand) {
                if (mList.size() > 0 && bluetoothGatt != null) {
                    sendCommand(mList.get(0));
                    mList.remove(0);
                    try {
                        // The 300 ms gap keeps writes apart, since a GATT client handles one
                        // outstanding write at a time.
                        sleep(150 * 2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Maps modes 1 to 3 to the stored frequency strings "0.5", "1.5" and "100"; any other value
     * gives "".
     */
    private String saveFreq(int freq) {
        String strFreq = "";
        if (1 == freq) {
            strFreq = "0.5";
        } else if (2 == freq) {
            strFreq = "1.5";
        } else if (3 == freq) {
            strFreq = "100";
        }
        return strFreq;
    }

    /**
     * Maps modes 1 to 3 to the mode names shown on tvMode; any other value gives "".
     */
    private String showModel(int freq) {
        String model = "";
        if (1 == freq) {
            model = "正常模式";
        } else if (2 == freq) {
            model = "刺激模式";
        } else if (3 == freq) {
            model = "高强度模式";
        }
        return model;
    }
}
