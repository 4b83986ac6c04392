/*
 * Runs the sign-in screen: it checks the typed account and password, sends them as JSON to a
 * remote login service, and on success registers a chat account and downloads the user's head
 * image before opening the main screen. The login button and a broadcast that carries freshly
 * registered credentials both post message 1 to mHandler, so both go through the same checks. The
 * static szCardName and szPwdStr hold the current account and password across the handler, the
 * network callbacks, loadComplete and onDestroy. When the login request fails at the network
 * level, the password is checked against the copy stored in the local database. onCreate must
 * build the database and view fields before it registers listeners and reads stored data.
 */
package calderio.j5.andjia;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calderio.j5.DownloadInter;
import calderio.j5.R;
import calderio.j5.helper.PaitentDBhelper;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.json.LoginJson;
import calderio.j5.jsonParse.PhoneJson;
import calderio.j5.json.RegisterJson;
import calderio.j5.model.LoginInfo;
import calderio.j5.model.NewMusic;
import calderio.j5.newchat.DemoApplication;
import calderio.j5.ui4.GetPswByWebService;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.UiUtil;
import calderio.j5.utils.WebServiceUtils;
import calderio.j5.utils.WeiboDialogUtils;

import okhttp3.Call;

import org.ksoap2.serialization.SoapObject;

import xyz.sydadex.http.RHttp;
import xyz.sydadex.http.callback.FileCallBack;
import xyz.sydadex.http.callback.StringCallback;

public class Login extends BaseActivity implements View.OnClickListener, DownloadInter 
{
	private static final String TAG = "calderio.j5.andjia.Login";

	/**
	 * Seeded in onCreate from the "shared" preferences, then overwritten from the account box on
	 * each login or password-recovery attempt; onDestroy and loadComplete write it back.
	 */
	public static String szCardName = "";	 // 用户名
	public static String szPwdStr = "";		 // 密码
	/**
	 * Intent action the broadcastReceiver listens on; a broadcast with this action and both "name"
	 * and "psw" extras triggers an automatic login.
	 */
	public static final String action = "sample_login.action";
	
	private EditText cardNameET;		//帐号编辑框
	private EditText passwordET;		//密码编辑框
	private Button loginBtn;			//登陆按钮
	private TextView registerTV;		//注册文本框
	private TextView tvForwardPwd;		// 未能登录文本框
	private ImageView imghidepwd;		//隐藏密码的图片
	private ImageView		ivAccountClear;			// 帐号清除按钮
	private ImageView		ivPasswordClear;		// 密码清除按钮
	
	private Dialog mWeiboDialog;		//弹出提示框
	
	private PaitentDBhelper dataBase ;
	private LoginInfo loginInfo;
	
	private SharedPreferences cardNameShPreferences;
	
	/**
	 * Set to true only in loadComplete after an online login, and persisted under the "isDirect"
	 * preference key together with the credentials.
	 */
	private boolean 		isDirect = false;
	
	/**
	 * True while the password box masks its text; onClick flips it each time the eye icon is
	 * tapped on a non-empty box.
	 */
	private boolean showPwd = true;
	
	private String registerName = "", registerPsw = "";
	
	private BluetoothAdapter mBluetoothAdapter;
	
	/**
	 * Validation runs in this order: BLE support, empty account, the "nzj" account (which skips
	 * the password and the network), empty password, then the phone-info upload and the login
	 * request. For example, account "nzj" with an empty password goes straight to directUse, while
	 * account "abc" with an empty password only shows a toast.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				// Devices without Bluetooth LE stop here, before either edit box is read.
				if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {  
		            Toast.makeText(Login.this, "Sorry，该手机型号不支持蓝牙4.0功能", Toast.LENGTH_SHORT).show();
		            return ; 
		        } 
			    szCardName = cardNameET.getText().toString();
			    szPwdStr = passwordET.getText().toString();
			    if(szCardName.equals("")){
			    	Toast.makeText(Login.this, "请先输入账号", Toast.LENGTH_SHORT).show();
			    }else if(szCardName.equals("nzj")){
					directUse();
				}else{
					if(szPwdStr.equals("")){
						Toast.makeText(Login.this, "请先输入密码", Toast.LENGTH_SHORT).show();
					}else{
						// The phone-info upload is not awaited and its callback ignores the
						// result, so the login request is sent whatever that upload returns.
						createJsonPhoneInfo();
						// 登录操作
						createJsonLoginEntity();
					}
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.login_auto);
		$makeTitleBarTransparent();
		
		ActivityCollector.addActivity(this);
		
		// Credentials saved by an earlier session are only kept in the static fields; they are not
		// written into the edit boxes here.
		cardNameShPreferences = getSharedPreferences("shared", MODE_PRIVATE);
		szCardName = cardNameShPreferences.getString("cardName", "");
		szPwdStr = cardNameShPreferences.getString("psw", "");
		
		// initData must run first because it creates dataBase, which is read later in this method;
		// initView must come before initListener, which uses the view fields it sets.
		initData();
		initView();
		initListener();
		
		// The receiver is registered before the Bluetooth check, so an early finish() still leaves
		// onDestroy with a registered receiver to remove.
		registerBroaderCast();

        final BluetoothManager bluetoothManager =
        		(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            // With no adapter the activity closes here, leaving listLocal and MUSIC_PATH unset.
            $showMsg(R.string.error_bluetooth_not_supported);
            finish();
            return;
        }

        listLocal = dataBase.getAllMusic();
        
        // Head images are saved in this app-specific music directory as "<account>.jpg".
        MUSIC_PATH = getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		// Credentials are saved only when both are non-empty and the account is not "nzj", so the
		// fixed account never replaces the stored login; isDirect is written with its current
		// value.
		if(!szCardName.equals("") && !szPwdStr.equals("") && !szCardName.equals("nzj")){
			SharedPreferences.Editor editor = cardNameShPreferences.edit();
    		editor.putString("cardName", szCardName);
    		editor.putString("psw", szPwdStr);
    		editor.putBoolean("isDirect", isDirect);
    		editor.commit();
		}
		WeiboDialogUtils.closeDialog(mWeiboDialog);
	}
	
  	@Override
          protected void onRestoreInstanceState(Bundle savedInstanceState) {
          // Always call the superclass so it can restore the view hierarchy
          super.onRestoreInstanceState(savedInstanceState);
      }
  	/**
  	 * 对象保存 
  	 */
  	  @Override
  	  protected void onSaveInstanceState(Bundle savedInstanceState) {
  	      super.onSaveInstanceState(savedInstanceState);
  	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){	
			case R.id.btnLogin:				// 登录
				// Sending message 1 rather than calling the checks directly keeps the button on
				// the same path as the registration broadcast.
				mHandler.sendEmptyMessage(1);
				break;
			case R.id.registerTV:				// 注册
				if(UiUtil.isNetworkAvailable(this))
					$openActivity(calderio.j5.ui4.RegisterByWebService.class, null);				
				else
					$showMsg(R.string.toast_for_no_web);
				break;
			case R.id.tvForwardPwd:			// 忘记密码
				// The account goes into the static field before the request, because findPwd later
				// copies it into LoginByWebService.
				szCardName = cardNameET.getText().toString();
				if(szCardName.equals("")){
					$showMsg("请先输入帐号");
					return;
				}
				// A new LoginInfo for each lookup means a password from a previous lookup cannot
				// be reused if this response fails to parse.
				pwdInfo = new LoginInfo();
				if(UiUtil.isNetworkAvailable(this))
					createFindPwdEntity();
				else
					$showMsg(R.string.toast_for_no_web);
				break;
			case R.id.imghidepwd:		//密码隐藏显示
				// With showPwd true the text is shown in plain form and the open-eye icon is set;
				// the next tap masks it again.
				if(passwordET.getText().toString().length() != 0){
					if(showPwd){
						passwordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						imghidepwd.setImageResource(R.drawable.icon_eye);
						showPwd = false;
					}else{
						passwordET.setTransformationMethod(PasswordTransformationMethod.getInstance());
						imghidepwd.setImageResource(R.drawable.icon_eye_in);
						showPwd = true;
					}
				}
				break;
		}
	}
	
	private void insertAdminToNative() {
		// A row is added only for a non-empty account that is not stored yet; an existing row is
		// kept as it is, so offline logins compare against the password saved when that row was
		// created.
		if(!szCardName.equals("") && null == dataBase.findLoginInfoByCardName(szCardName)){
			loginInfo.setCardName(szCardName);
			loginInfo.setLoginPwd(szPwdStr);
			dataBase.saveLoginInfo(loginInfo);
		}
	}

	/**
	 * 保存nzj用户并进入主界面
	 */
	private void directUse() {
			// Fills a fixed profile for the "nzj" account, stores it if no row exists, and then
			// opens the main screen in either case.
			szCardName = "nzj";
	    	szPwdStr = "nzj";
	    	LoginInfo loginInfo = new LoginInfo();
	    	loginInfo.setAge(17);
	    	loginInfo.setCardName(szCardName);
	    	loginInfo.setPatientContactWay("800-555-0100");
	    	loginInfo.setEmail("demo@mail.example");
	    	loginInfo.setLoginPwd(szPwdStr);
	    	loginInfo.setUserName("nzj");
	    	if(null == dataBase.findLoginInfoByCardName(szCardName)){
	    		dataBase.saveLoginInfo(loginInfo);
	    		
	    		// 跳转
	    		$openActivity(MainMainActivity.class, null);
	    		finish();
		    }else{
		    	// 跳转
		    	$openActivity(MainMainActivity.class, null);
	    		finish();
		    }
	}
	
	// 环信注册
	private void HXRegister(){
		// Runs on a background thread because the chat SDK call blocks. On success the user name
		// is set on the UI thread only if this activity is not finishing. Every failure, including
		// an account that already exists on a repeat login, is only logged, so the login flow does
		// not depend on it.
		new Thread(new Runnable() {
	         public void run() {
	         try {
	        	 // 调用sdk注册方法
	        	 EMChatManager.getInstance().createAccountOnServer(szCardName, szPwdStr);
	        	 runOnUiThread(new Runnable() {
	             public void run() {
	                 if (!Login.this.isFinishing()){
	                	 DemoApplication.getInstance().setUserName(szCardName);
	                 }
	                }
	        	 });
	         } catch (final EaseMobException e) {
	        	 int errorCode=e.getErrorCode();
	             if(errorCode==-1001){				// 网络异常
	            	 Log.e("---环信注册结果","网络异常，请检查网络！");
	             }else if(errorCode==-1015){		// 用户已存在
	            	 Log.e("---环信注册结果","用户已存在！");
	             }else if(errorCode==-1021){		// 无权限
	            	 Log.e("---环信注册结果","注册失败，无权限！");
	             }else{
	            	 Log.e("---环信注册结果","注册失败: " + e.getMessage());
	             }                    
	            }
	          }
	         }).start();
	}
	
	private void createJsonLoginEntity()
    {

        List<LoginJson> listLolgin = new ArrayList<LoginJson>();
        // The loop runs once, so the service receives a one-element JSON array holding the user ID
        // and password; a serialization error only prints a stack trace, and no request or dialog
        // follows.
        for(int i=0;i<1;i++)
        {
        	LoginJson loginJson = new LoginJson();
        	loginJson.setUserID(szCardName);
        	loginJson.setUpwd(szPwdStr);
            listLolgin.add(loginJson);
        }
        try {
            String jsonLoginJson;
            jsonLoginJson = HttpJsonAdapter.getInstance().toJson(listLolgin);
            loginByWeb(jsonLoginJson);
            
        } catch (BizException e) {
            e.printStackTrace();
        }
    }
	
	private void loginByWeb(String jsonLoginInfo) {
		// The dialog stays in the field so that every callback branch, or onDestroy after
		// navigation, can close it.
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(Login.this, "加载中...");		
		Map<String, String> params = new HashMap<>();
        params.put("JsonLoginInfo", jsonLoginInfo);
        RHttp.get()
                .url("http://a.service.example:8098/MeetingOnlinePatient.asmx/APP_Login")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 无网络时使用本地保存的账号密码登录
                        if(null != dataBase.findLoginInfoByCardName(szCardName)){
                            if(dataBase.findLoginInfoByCardName(szCardName).getLoginPwd().equals(szPwdStr)){
                                $openActivity(MainMainActivity.class, null);
                                finish();
                            }else{
                                $showMsg("密码错误");
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        }else{
                            $showMsg("账号首次登录，需要连接网络");
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The service wraps its JSON in markup; Html.fromHtml strips it so that
                        // only the JSON text is parsed.
                        String contentWebService = Html.fromHtml(response).toString();
                        LoginJson loginJson = null;
                        try {
                            loginJson = HttpJsonAdapter.getInstance().get(contentWebService,LoginJson.class);
                            // On "OK" the screen is not left here; loadComplete does that after
                            // the head-image download finishes. On "NO", only the two known
                            // descriptions produce a toast, and the dialog is closed in either
                            // case.
                            if(loginJson.getState().equals("OK")){
                                HXRegister();
                                mUrl = "http://a.service.example:8098//PatientHeadImg//" + szCardName + ".jpg" ;
                                // 下载头像，完成后在 loadComplete 中进入主界面
                                downloadFile(-1,mUrl,MUSIC_PATH + File.separator,szCardName+".jpg",Login.this);
                            }
                            else if(loginJson.getState().equals("NO")){
                                if(loginJson.getDescription().equals("账号不存在！"))
                                    Toast.makeText(Login.this, "账号不存在，请检查后重新输入", Toast.LENGTH_SHORT).show();
                                else if(loginJson.getDescription().equals("密码错误！"))
                                    Toast.makeText(Login.this, "密码错误，请检查后重新输入", Toast.LENGTH_SHORT).show();
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        } catch (BizException e1) {
                            e1.printStackTrace();
                            $showMsg("登录失败，请稍后重试");
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                    }
                });
    }
	
	private void createFindPwdEntity()
    {
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(Login.this, "加载中...");	
        List<RegisterJson> listEntity = new ArrayList<RegisterJson>();
        // A one-element JSON array carrying only the account as PatientID.
        for(int i=0;i<1;i++) {
            RegisterJson findPwdJson = new RegisterJson();
            findPwdJson.setPatientID(szCardName);
            listEntity.add(findPwdJson);
        }
        try {
            String jsonLoginJson;
            jsonLoginJson = HttpJsonAdapter.getInstance().toJson(listEntity);
            findPwd(jsonLoginJson);

        } catch (BizException e) {
            e.printStackTrace();
        }
    }

    private void findPwd(String jsonPatientId) {
        Map<String, String> params = new HashMap<>();
        params.put("JsonPatientID", jsonPatientId);
        RHttp.get()
                .url("http://a.service.example:8098/MeetingOnlinePatient.asmx/APP_FindPwd")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        $showMsg(R.string.toast_for_no_web);
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String contentWebService = Html.fromHtml(response).toString();
                        // 响应中含有密码，不记录内容
                        Log.e("contentWebService", "--" + contentWebService.length());
                        try {
                            RegisterJson jsonObject = HttpJsonAdapter.getInstance().get(contentWebService, RegisterJson.class);
                            // If parsing throws, both fields stay null, and the account-not-found
                            // message below is shown.
                            pwdInfo.setLoginPwd(jsonObject.getPatientPwd());
                            pwdInfo.setPatientContactWay(jsonObject.getCellPhone());
                        } catch (BizException e1) {
                            e1.printStackTrace();
                        }

                        //忘记密码，根据密码是否为空，做相应的跳转、提示
                        if (null != pwdInfo.getLoginPwd() && !pwdInfo.getLoginPwd().equals("")) {
                            String contactNubmber = pwdInfo.getPatientContactWay();
                            if (contactNubmber == null || contactNubmber.equals("")) {
                                $showMsg("该账号未绑定手机号，请联系客服找回密码");
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("pwd", pwdInfo.getLoginPwd());
                            intent.putExtra("contactWay", contactNubmber);
                            intent.setClass(Login.this, GetPswByWebService.class);
                            // Set before startActivity so that the recovery screens see the
                            // account entered here.
                            calderio.j5.ui4.LoginByWebService.szCardName = szCardName; // GetPswByWebService2、PhoneSet 改的账号
                            startActivity(intent);
                        } else if (null != pwdInfo.getLoginPwd() && pwdInfo.getLoginPwd().equals("")) {
                            $showMsg("请先输入账号");
                        } else
                            $showMsg("账号不存在，请检查后重新输入");
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                });
    }
	
	@Override
	public void initData() 
	{
		// All local tables are created before any other database call on this screen, including
		// getAllMusic in onCreate and the credential lookups.
		this.dataBase = new PaitentDBhelper(Login.this);
		this.dataBase.createTableLogin();
		this.dataBase.createTblCureNew();
		this.dataBase.createTblSleepNew();
		this.dataBase.createTblSymptom();
		this.dataBase.createTblCourseEle();
		this.dataBase.createAssessTb();
		this.dataBase.createChat();
        this.dataBase.createTableMusic();
        
		this.loginInfo = new LoginInfo();
	}

	@Override
	public void initView() 
	{
		this.registerTV = (TextView) this.findViewById(R.id.registerTV);
		this.tvForwardPwd = (TextView) this.findViewById(R.id.tvForwardPwd);
		this.cardNameET = (EditText) this.findViewById(R.id.cardNameET);
		this.passwordET = (EditText) this.findViewById(R.id.passwordET);
		this.loginBtn = (Button) this.findViewById(R.id.btnLogin);
		this.imghidepwd = (ImageView) findViewById(R.id.imghidepwd);
		this.imghidepwd.setImageResource(R.drawable.icon_eye_in);
		this.ivAccountClear	= (ImageView) this.findViewById(R.id.ivAccountClear);			// 帐号清除按钮
		this.ivPasswordClear = (ImageView) this.findViewById(R.id.ivPasswordClear);		// 密码清除按钮
	}

	@Override
	public void initListener() 
	{
		this.registerTV.setOnClickListener(this);
		this.tvForwardPwd.setOnClickListener(this);
		this.loginBtn.setOnClickListener(this);
		this.imghidepwd.setOnClickListener(this);	
		
		// 监听账号编辑框变化
		cardNameET.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// The clear icon shows only while the box has text; the same rule applies to the
				// password box below.
				ivAccountClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// 监听密码编辑框变化
		passwordET.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				ivPasswordClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}

		});	
		
		// 账号清除按钮监听
		ivAccountClear.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Clearing the Editable fires the watcher above, which then hides this icon.
				cardNameET.getText().clear();
			}
		});
		
		// 密码清除按钮监听
		ivPasswordClear.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				passwordET.getText().clear();
			}
		});
	}
	
	private void registerBroaderCast(){
		// Listens only for the action constant; the receiver is removed again in onDestroy.
		IntentFilter filter = new IntentFilter(action);
        registerReceiver(broadcastReceiver, filter);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) 
	{
         // A tap on empty screen space hides the keyboard and consumes the down event; other
         // actions go to the default handling.
         if (event.getAction() == MotionEvent.ACTION_DOWN) 
         {
        	 $hideKeyboard();
        	 return true;
         }
         return super.onTouchEvent(event);
    }
	
	// 接收注册成功后的账号密码并自动登录
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both extras must be present; the boxes are then filled and message 1 is posted, so
			// the new account logs in through the normal checks.
			registerName = intent.getExtras().getString("name");
			registerPsw  = intent.getExtras().getString("psw");
			if(registerName != null && registerPsw != null){
				cardNameET.setText(registerName);
				passwordET.setText(registerPsw);
				
				mHandler.sendEmptyMessage(1);
			}
		}
	};

    private List<NewMusic> listFormNet;
    /**
     * Loaded from the database in onCreate once Bluetooth support is confirmed.
     */
    private List<NewMusic> listLocal;
    private String MUSIC_PATH;
    private String mUrl;
    private LoginInfo pwdInfo;

    /**
     * 头像下载完成回调
     */
    @Override
    public void loadComplete(int type, int pNum) {
        if (type == 3) {
            if (pNum == -1 || pNum == -2) {
                insertAdminToNative();
                isDirect = true;
                SharedPreferences.Editor editor = cardNameShPreferences.edit();
                editor.putString("cardName", szCardName);
                editor.putString("psw", szPwdStr);
                editor.putBoolean("isDirect", isDirect);
                editor.commit();

                $openActivity(MainMainActivity.class, null);
                finish();
            }
        } else if (type == 1) {
            if (pNum == -1) {
                // 下载失败时改用默认头像
                mUrl = "http://a.service.example:8098//PatientHeadImg//default.jpg" ;
                downloadFile(-2,mUrl,MUSIC_PATH + File.separator,szCardName+".jpg",this);
            } else if (pNum == -2) {
                // 默认头像也下载失败时直接进入主界面
                loadComplete(3, -2);
            }
        }
    }

    /**
     * Static so that other DownloadInter implementers can call it; errors are reported as type 1
     * and saved files as type 3, and pNum is passed back unchanged so the caller knows which
     * attempt finished.
     */
    public static void downloadFile(final int pNum, String mUrl, String filePath, String fileName, final DownloadInter downloadInter) {
        RHttp.get()
                .url(mUrl)
                .build()
                .execute(new FileCallBack(filePath,fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        downloadInter.loadComplete(1,pNum);
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        downloadInter.loadComplete(3,pNum);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress is only passed to the base callback; nothing is shown here.
                        super.inProgress(progress, total, id);
                    }
                });
    }


    private void createJsonPhoneInfo() {

        List<PhoneJson> listEntity = new ArrayList<PhoneJson>();
        // One record holding the account, the current local time, an empty device ID, the app
        // version string and "MODEL/RELEASE" built from android.os.Build.
        for (int i = 0; i < 1; i++) {
            PhoneJson problemJson = new PhoneJson();
            problemJson.setPatientID(szCardName);
            problemJson.setDate(getSysTime(System.currentTimeMillis()));
            problemJson.setDeviceID("");
            problemJson.setVersionID(getResources().getString(R.string.version));
            problemJson.setPhoneSize(Build.MODEL + "/" + Build.VERSION.RELEASE);

            listEntity.add(problemJson);
        }
        try {
            String jsonCellPhone = HttpJsonAdapter.getInstance().toJson(listEntity);
            commitPhoneInfo(jsonCellPhone);

        } catch (BizException e) {
            e.printStackTrace();
        }
    }


    /**
     * 提交手机信息
     *
     * @param jsonCellPhone
     */
    private void commitPhoneInfo(String jsonCellPhone) {
        Map<String, String> params = new HashMap<>();
        params.put("JsonCellPhone", jsonCellPhone);
        // A SOAP call to APP_InsertCellPhone; the empty callback means the result never affects
        // login.
        WebServiceUtils.callWebService("http://a.service.example:8098/MeetingOnlinePatient.asmx", "APP_InsertCellPhone", params,
                new WebServiceUtils.WebServiceCallBack() {
                    @Override
                    public void callBack(SoapObject result) {
                    }
                });
    }

    private String getSysTime(Long sysTime) {
        // Formats with the pattern yyyy/MM/dd HH:mm:ss in the device's default time zone and
        // locale; a new formatter is made on each call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return simpleDateFormat.format(new Date(sysTime));
    }
	
}
