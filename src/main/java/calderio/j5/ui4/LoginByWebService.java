/*
 * Runs the login screen: the saved card name and password are read from the "cardName"
 * preferences, local tables are prepared, and the buttons and links are wired up. Pressing login,
 * or receiving the registration broadcast, posts message 1 to mHandler. The handler checks the
 * input, starts a ten-second progress task and sends the login JSON to a SOAP web service. The
 * callback either stores the account locally and opens WaitingToMain, or, when no result comes
 * back, checks the password against the local database. The forgot-password link queries another
 * service method and hands the returned password and phone number to GetPswByWebService. onDestroy
 * writes the name, password and an isDirect flag back to the preferences.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.db4.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.json.LoginJson;
import calderio.j5.jsonParse.PhoneJson;
import calderio.j5.json.RegisterJson;
import calderio.j5.model.LoginInfo;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.widget.CustomProgressDialog;

import org.ksoap2.serialization.SoapObject;

/**
 * Login activity; it is its own click listener for the register and login buttons, and it shares
 * the card name with other classes through the static szCardName.
 */
public class LoginByWebService extends Activity implements View.OnClickListener {
    private Button mRegisterBtn;// 注册按钮
    private Button mLoginBtn;// 登录按钮

    private EditText mLoginCardNameET;
    private EditText mLoginPswET;
    /**
     * Password for the current attempt; it is loaded from preferences, replaced by the typed value
     * on login, and written back in onDestroy.
     */
    private String szPwdStr;
    /**
     * Public and static, so the account last set here stays readable after this activity is gone;
     * it is set from preferences, from the text field, or to "ncc" by directUse.
     */
    public static String szCardName = "";

    private LoginInfo loginInfo;
    private PaitentDBhelper dataBase;

    private SharedPreferences cardNameShPreferences;


    /**
     * registerName and registerPsw are filled only by broadcastReceiver from the registration
     * extras.
     */
    String registerName = "";
    String registerPsw = "";


    /**
     * The task sends nothing over the network; it only controls how long the progress dialog stays
     * up.
     */
    private MainFrameTask mMainFrameTask = null; // 任务
    private CustomProgressDialog progressDialog = null;

    /**
     * Action string the receiver is registered for; a broadcast with this action triggers an
     * automatic login.
     */
    public static final String action = "sample_login.action";

    /**
     * Counts failed find-password calls so that retries stop after a few attempts; see the trace
     * in findPwd.
     */
    private int webNumForPsw = 0;

	private int webNumForRegisterTime = 0;

    /**
     * Set only in the loginByWeb callback, and read in onDestroy to decide the saved isDirect
     * flag.
     */
    private boolean isLogin = false; // 服务器（无网络时本地）确认了账号密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "cardName" preference file holds the keys cardName, psw and isDirect, which
        // onDestroy writes.
        cardNameShPreferences = getSharedPreferences("cardName",
                Context.MODE_PRIVATE);
        szCardName = cardNameShPreferences.getString("cardName", "");
        szPwdStr = cardNameShPreferences.getString("psw", "");
        // Android requires the custom title feature to be requested before setContentView, and the
        // title layout to be set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.login_ui);

        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title_login);
        dataBase = new PaitentDBhelper(this);
        // The tables are created on every start, before any findLoginInfoByCardName lookup or
        // saveLoginInfo call in this class.
        dataBase.createTableLogin();
        dataBase.createTblCure();
        dataBase.createTblSleep();
        dataBase.createTblAnswer();
        loginInfo = new LoginInfo();
        findViews();
        registerEvent();
        // Registered here and unregistered in onDestroy; each onCreate therefore pairs with
        // exactly one unregisterReceiver.
        registerBroaderCast();
        TextView mForgetTV = (TextView) findViewById(R.id.forget);
        mForgetTV.setText(Html.fromHtml("<u>"
                + getResources().getString(R.string.forget_psw) + "</u>"));
        mForgetTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The card name is taken from the text field at click time, not from the saved
                // preference, and pwdInfo is replaced so that an earlier result cannot carry over.
                szCardName = mLoginCardNameET.getText().toString();
                pwdInfo = new LoginInfo();
                if (UiUtil.isNetworkAvailable(LoginByWebService.this)) {
                    createFindPwdEntity();
                } else {
                    Toast.makeText(
                            LoginByWebService.this,
                            getResources().getString(
                                    R.string.toast_for_no_web), Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView mDirectorTV = (TextView) findViewById(R.id.direct);
        mDirectorTV.setText(Html.fromHtml("<u>"
                + getResources().getString(R.string.enter_directly) + "</u>"));
        mDirectorTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                directUse();
            }
        });

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    private void findViews() {
        mRegisterBtn = (Button) findViewById(R.id.login_register_btn);
        mLoginBtn = (Button) findViewById(R.id.login_login_btn);
        mLoginCardNameET = (EditText) findViewById(R.id.userName__login_et);
        mLoginPswET = (EditText) findViewById(R.id.password_login_et);
    }

    private void registerEvent() {
        mRegisterBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register_btn:// 注册
                // Registration needs the network; without it only a toast is shown.
                if (UiUtil.isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, RegisterByWebService.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(
                            this,
                            getResources()
                                    .getString(R.string.toast_for_no_web),
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.login_login_btn:// 登陆
                // Login goes through the handler, so a button press and an auto-login from the
                // registration broadcast run the same checks.
                mHandler.sendEmptyMessage(1);
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        // isDirect becomes true only when a login was confirmed, both the name and the password
        // are non-empty, and the account is not the "ncc" direct-use account. For example, after
        // directUse, szCardName is "ncc", so false is stored. Both branches save the same name and
        // password.
        if (!isLogin || szCardName.equals("") || szPwdStr.equals("")
                || szCardName.equals("ncc")) {
            SharedPreferences.Editor editor = cardNameShPreferences.edit();
            editor.putString("cardName", szCardName);
            editor.putString("psw", szPwdStr);
            editor.putBoolean("isDirect", false);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = cardNameShPreferences.edit();
            editor.putString("cardName", szCardName);
            editor.putString("psw", szPwdStr);
            editor.putBoolean("isDirect", true);
            editor.commit();
        }
        stopProgressDialog();
        // cancel(true) interrupts the sleep in doInBackground; the InterruptedException is caught
        // there, and onCancelled stops the dialog again.
        if (mMainFrameTask != null && !mMainFrameTask.isCancelled()) {
            mMainFrameTask.cancel(true);
        }
    }

    /**
     * Holds the result of the latest find-password call; a new instance is created on each link
     * click.
     */
    LoginInfo pwdInfo;

    // 找回密码用
    private void createFindPwdEntity() {
        // The loop runs once, so the JSON is an array with a single entry that carries only the
        // patient ID.
        List<RegisterJson> registerEntitys = new ArrayList<RegisterJson>();
        for (int i = 0; i < 1; i++) {
            RegisterJson registerJson = new RegisterJson();

            registerJson.setPatientID(szCardName);
            registerEntitys.add(registerJson);
        }
        String jsonStr;
        try {
            jsonStr = HttpJsonAdapter.getInstance().toJson(registerEntitys);
            findPwd(jsonStr);
        } catch (BizException e) {
            e.printStackTrace();
        }
    }
    // 找回密码
    private void findPwd(String pFindPwdEntity) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("JsonPatientID", pFindPwdEntity);
        WebServiceUtils.callWebService("http://api.service.example:8098/MeetingOnlinePatient.asmx",
                "APP_FindPwd", properties,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        // A null result is treated as a failed call and leads to a retry or a
                        // no-network toast.
                        if (result != null) {
                            RegisterJson registerJson = null;
                            String resultStr = result.getProperty("APP_FindPwdResult").toString();
                            try {
                                registerJson = HttpJsonAdapter.getInstance().get(resultStr, RegisterJson.class);
                                pwdInfo.setLoginPwd(registerJson.getPatientPwd());
                                pwdInfo.setPatientContactWay(registerJson.getCellPhone());
                            } catch (BizException e) {
                                e.printStackTrace();
                            }
                            // There are three outcomes: a non-empty password moves on to the phone
                            // check, an empty password gives the "account cannot be empty" toast,
                            // and a null password (the account was not found) gives the "account
                            // does not exist" toast.
                            if (pwdInfo.getLoginPwd() != null
                                    && !pwdInfo.getLoginPwd().equals("")) {
                                String strContactWay = pwdInfo
                                        .getPatientContactWay();
                                if (strContactWay == null
                                        || strContactWay.equals("")) {
                                    Toast.makeText(LoginByWebService.this,
                                            "该账号未绑定手机号，请联系客服找回密码",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // The recovered password and phone number are passed as the
                                    // extras "pwd" and "contactWay" to the recovery screen.
                                    Intent intent = new Intent();
                                    intent.putExtra("pwd", pwdInfo.getLoginPwd());
                                    intent.putExtra("contactWay",
                                            strContactWay);
                                    intent.setClass(LoginByWebService.this,
                                            GetPswByWebService.class);
                                    startActivity(intent);
                                }
                            } else if (pwdInfo.getLoginPwd() != null
                                    && pwdInfo.getLoginPwd().equals("")) {
                                Toast.makeText(LoginByWebService.this,
                                        "账号不能为空，请检查后重新输入",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginByWebService.this,
                                        "账号不存在，请检查后重新输入",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Retry trace: the counter starts at 0, and failures at counts 0, 1, 2
                            // and 3 each retry. At count 4 the counter is reset to 0 and a toast
                            // is shown, then the line below raises it to 1. So the first series
                            // makes up to five calls, and later series start from 1.
                            if (webNumForPsw > 3) {
                                webNumForPsw = 0;
                                Toast.makeText(
                                        LoginByWebService.this,
                                        getResources()
                                                .getString(
                                                        R.string.toast_for_no_web),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                if (UiUtil.isNetworkAvailable(LoginByWebService.this)) {
                                    createFindPwdEntity();
                                } else {
                                    Toast.makeText(
                                            LoginByWebService.this,
                                            getResources()
                                                    .getString(R.string.toast_for_no_web),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                            // This runs after both branches, including right after the reset
                            // above.
                            webNumForPsw++;
                        }
                    }
                });
    }


    /**
     * Builds a one-entry array with the user ID and password from szCardName and szPwdStr; these
     * must be set before the call, which the handler does.
     */
    private void createJsonLoginEntity() {
        List<LoginJson> loginEntitys = new ArrayList<LoginJson>();
        for (int i = 0; i < 1; i++) {
            LoginJson loginEntity = new LoginJson();
            loginEntity.setUserID(szCardName);
            loginEntity.setUpwd(szPwdStr);
            loginEntitys.add(loginEntity);
        }
        String jsonStr;
        try {
            jsonStr = HttpJsonAdapter.getInstance().toJson(loginEntitys);
            loginByWeb(jsonStr);
        } catch (BizException e) {
            e.printStackTrace();
        }
    }
    // 登录
    private void loginByWeb(String jsonLoginInfo) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("JsonLoginInfo", jsonLoginInfo);
        // A null result is treated as having no network and falls back to the local account table.
        WebServiceUtils.callWebService("http://api.service.example:8098/MeetingOnlinePatient.asmx",
                "APP_Login", properties,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                        if (result != null) {
                            LoginJson loginJson = null;
                            String resultStr = result.getProperty("APP_LoginResult").toString();
                            try {
                                loginJson = HttpJsonAdapter.getInstance().get(resultStr, LoginJson.class);
                                // On "OK" the account is saved locally first, so a later offline
                                // login can find it. isLogin is set before finish(), so onDestroy
                                // stores isDirect as true and closes the dialog.
                                if (loginJson.getState().equals("OK")) {
                                    insertAdminToNative();
                                    isLogin = true;
                                    Intent intent = new Intent(
                                            LoginByWebService.this,
                                            WaitingToMain.class);
                                    startActivity(intent);
                                    LoginByWebService.this.finish();
                                } else if (loginJson.getState().equals("NO")) {
                                    stopProgressDialog();
                                    if (loginJson.getDescription()
                                            .equals("账号不存在！")) {
                                        Toast.makeText(LoginByWebService.this,
                                                "账号不存在，请检查后重新输入",
                                                Toast.LENGTH_SHORT).show();
                                    } else if (loginJson.getDescription()
                                            .equals("密码错误！")) {
                                        Toast.makeText(LoginByWebService.this,
                                                "密码错误，请检查后重新输入",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (BizException e) {
                                e.printStackTrace();
                            }


                        } else {
                            // Offline check: the record is looked up twice, and its stored
                            // password must equal the typed one exactly.
                            if (dataBase.findLoginInfoByCardName(szCardName) != null) {
                                if (dataBase
                                        .findLoginInfoByCardName(szCardName)
                                        .getLoginPwd().equals(szPwdStr)) {
                                    isLogin = true;
                                    Intent intentByNoInternet = new Intent(
                                            LoginByWebService.this,
                                            WaitingToMain.class);
                                    startActivity(intentByNoInternet);
                                    LoginByWebService.this.finish();
                                } else {
                                    stopProgressDialog();
                                    Toast.makeText(LoginByWebService.this, "密码错误",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // With no local record, an offline login is refused, because
                                // records are created only after an online login or a direct use.
                                stopProgressDialog();
                                Toast.makeText(LoginByWebService.this,
                                        "账号首次登录，需要连接网络", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                });
    }

    /**
     * The phone report carries the patient ID, a formatted timestamp, an empty device ID, a fixed
     * version string and the device model from Build.MODEL.
     */
    private void createJsonPhoneInfo() {
        List<PhoneJson> pPhoneEntitys = new ArrayList<PhoneJson>();
        for (int i = 0; i < 1; i++) {
            PhoneJson phoneEntity = new PhoneJson();
            phoneEntity.setPatientID(szCardName);
            long time = System.currentTimeMillis();
            phoneEntity.setDate(getSysTime(time));
            phoneEntity.setDeviceID("");
            phoneEntity.setVersionID("v1.0.0.0");
            phoneEntity.setPhoneSize(android.os.Build.MODEL);
            pPhoneEntitys.add(phoneEntity);
        }
        String jsonStr;
        try {
            jsonStr = HttpJsonAdapter.getInstance().toJson(pPhoneEntitys);
            commitPhoneInfo(jsonStr);
        } catch (BizException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request is sent without waiting for an answer; the callback ignores the result, so
     * failures are not reported.
     */
    private void commitPhoneInfo(String pPhoneEntity) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("JsonCellPhone", pPhoneEntity);

        WebServiceUtils.callWebService("http://api.service.example:8098/MeetingOnlinePatient.asmx",
                "APP_InsertCellPhone", properties,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {

                    }
                });
    }

    // 当通过网络登录成功时，将管理员保留到本地
    private void insertAdminToNative() {
        // A record is saved only for a non-empty name that is not yet stored. An existing record
        // keeps its password, so offline logins compare against the password from the first online
        // login.
        if (!szCardName.equals("")) {
            if (dataBase.findLoginInfoByCardName(szCardName) == null) {
                loginInfo.setCardName(szCardName);
                loginInfo.setLoginPwd(szPwdStr);
                dataBase.saveLoginInfo(loginInfo);
            }
        }
    }


    /**
     * Signs in with the fixed "ncc" account. A local record is saved the first time, and
     * WaitingToMain opens in both cases. Because the name is "ncc", onDestroy then stores isDirect
     * as false.
     */
    private void directUse() {
        szCardName = "ncc";
        szPwdStr = "ncc";
        LoginInfo loginInfoDirect = new LoginInfo();
        loginInfoDirect.setAge(17);
        loginInfoDirect.setCardName(szCardName);
        loginInfoDirect.setPatientContactWay("800-000-0000");
        loginInfoDirect.setEmail("user@mail.example");
        loginInfoDirect.setLoginPwd(szPwdStr);
        loginInfoDirect.setUserName("ncc");
        if (dataBase.findLoginInfoByCardName(szCardName) == null) {
            dataBase.saveLoginInfo(loginInfoDirect);
            Intent intent = new Intent(LoginByWebService.this,
                    WaitingToMain.class);
            startActivity(intent);
            LoginByWebService.this.finish();
        } else {
            Intent intent = new Intent(LoginByWebService.this,
                    WaitingToMain.class);
            startActivity(intent);
            LoginByWebService.this.finish();
        }

    }

    /**
     * Message 1 is the only case handled; it is sent by the login button and by the registration
     * broadcast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 手机不支持蓝牙4.0时只提示，不登录
                    if (!getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_BLUETOOTH_LE)) {
                        Toast.makeText(LoginByWebService.this,
                                "Sorry，该手机型号不支持蓝牙4.0功能", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        szCardName = mLoginCardNameET.getText().toString();
                        szPwdStr = mLoginPswET.getText().toString();
                        // The order matters: an empty name is rejected first, then "ncc" skips the
                        // password check, and only then is an empty password rejected.
                        if (szCardName.equals("")) {
                            Toast.makeText(LoginByWebService.this,
                                    "账号不能为空，请检查后重新新输入", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (szCardName.equals("ncc")) {
                            directUse();
                        } else if (szPwdStr.equals("")) {
                            Toast.makeText(LoginByWebService.this,
                                    "密码不能为空，请检查后重新输入", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // 登录

                            mMainFrameTask = new MainFrameTask(
                                    LoginByWebService.this);
                            // The task shows the dialog in onPreExecute, before the web call
                            // starts.
                            mMainFrameTask.execute();

                            createJsonLoginEntity();

                            if (!szCardName.equals("ncc")) {
                                // The phone report is sent together with the login request and
                                // does not depend on its result.
                                createJsonPhoneInfo();
                            }
                        }

                    }
                    break;
            }
        }
    };

    /**
     * 登录时 ProgressDialog 提示框
     *
     */
    private void startProgressDialog() {
        // The dialog is created lazily and its message is set once; stopProgressDialog clears the
        // field, so the next start builds a new one.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog
                    .createDialog(LoginByWebService.this);
            progressDialog.setMessage("正在登录中...");
        }
        progressDialog.show();
    }

    /**
     * 停止 ProgressDialog 提示框
     *
     */
    private void stopProgressDialog() {
        // The null check lets this be called several times, from onDestroy, the login callbacks
        // and the task, without dismissing the dialog twice.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The background work is a ten-second sleep, which sets the longest time the login dialog
     * stays open. The constructor ignores its argument.
     */
    public class MainFrameTask extends AsyncTask<Integer, String, Integer> {
        public MainFrameTask(LoginByWebService mainFrame) {
        }

        @Override
        protected void onCancelled() {
            stopProgressDialog();
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // 10000 ms is 10 seconds; after that onPostExecute closes the dialog even if no
                // answer has arrived.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            startProgressDialog();

        }

        @Override
        protected void onPostExecute(Integer result) {
            stopProgressDialog();

        }

    }

    /**
     * Formats epoch milliseconds with the pattern yyyy/MM/dd HH:mm:ss in the device's default time
     * zone; the long from currentTimeMillis is boxed to Long here.
     */
    private String getSysTime(Long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // java.sql.Date extends java.util.Date and keeps the full milliseconds, so the formatter
        // still prints the time of day.
        java.sql.Date curDate = new java.sql.Date(time);
        String str = formatter.format(curDate);
        return str;

    }

    // 接收注册界面回传的账号和密码并自动登录
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras must be present; if either is null, the fields stay unchanged and no
            // login starts.
            registerName = intent.getExtras().getString("name");
            registerPsw = intent.getExtras().getString("psw");
            if (registerName != null && registerPsw != null) {
                mLoginCardNameET.setText(registerName);
                mLoginPswET.setText(registerPsw);
                // Filling the fields first matters, because the handler reads the name and
                // password back from the text fields.
                mHandler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * 注册广播
     *
     */
    private void registerBroaderCast() {
        // Only broadcasts with the action above reach the receiver.
        IntentFilter filter = new IntentFilter(action);
        registerReceiver(broadcastReceiver, filter);
    }

}
