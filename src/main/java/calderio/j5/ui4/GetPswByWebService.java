/*
 * Lets the user prove they own a phone number with a six-digit SMS code before setting a new
 * password. Tapping the send label starts two background threads. One generates the code, stores
 * it in confrimNum and sends it to the contact number from the launching intent. The other counts
 * numRemain down once per second. Both threads report only through mHandler, which shows the send
 * result and the countdown on the main thread, and a matching code typed in the field opens
 * GetPswByWebService2 and closes this screen.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.SecureRandom;

import calderio.j5.R;
import calderio.j5.util.SendMessage;

/**
 * 输入密保激活码
 * 
 */

public class GetPswByWebService extends Activity implements View.OnClickListener {
	LinearLayout mBackBtn;
	String strPwd = "", strEmail = "", strContactWay = "";
	TextView mEmailGetPswTV;
	private TextView mGetPswTV;
	private EditText mInuptET;
	private Button mNextBtn;
	/**
	 * Last generated code as a number; once set it is always six digits.
	 */
	int numcode;
	/**
	 * Seconds left before the send label can be tapped again; written by the countdown thread and
	 * by the handler, and read by the handler when each message runs.
	 */
	int numRemain = 0;
	String confrimNumByInput = "";
	/**
	 * Stays null until the first code is generated, so a comparison made before that never
	 * matches.
	 */
	String confrimNum = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.get_pwd_ui2);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_get_psw);
		findViews();
		registerEvent();
		Intent intent = getIntent();
		// getExtras() must be non-null here; the contact way is both shown on screen and used as
		// the SMS destination.
		strPwd = intent.getExtras().getString("pwd");
		strEmail = intent.getExtras().getString("email");
		strContactWay = intent.getExtras().getString("contactWay");
		mEmailGetPswTV.setText(strContactWay);
		mBackBtn = (LinearLayout) findViewById(R.id.back);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Underlined link that opens PhoneSet without finishing this screen, so going back returns
		// here.
		TextView tvOldPhone = (TextView) findViewById(R.id.tvOldPhone);
		tvOldPhone.setText(Html.fromHtml("<u>手机号已换？</u>"));
		tvOldPhone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intentEmail = new Intent(GetPswByWebService.this,
						PhoneSet.class);// 页面跳转
				startActivity(intentEmail);
			}
		});
	}

	private void findViews() {
		mEmailGetPswTV = (TextView) findViewById(R.id.email_get_psw);
		mGetPswTV = (TextView) findViewById(R.id.get_psw_tv);
		mInuptET = (EditText) findViewById(R.id.getpsw_input_et);
		mNextBtn = (Button) findViewById(R.id.next_btn);
	}

	private void registerEvent() {

		mGetPswTV.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_psw_tv:
			// 发送验证码并开始倒计时
			new Mythread3().start();
			// The two threads run independently, so the countdown starts whether or not the send
			// succeeds.
			new Mythread2().start();
			// Stays unclickable until the handler sees numRemain at 0 or a send failure.
			mGetPswTV.setClickable(false);
			break;
		case R.id.next_btn:

			confrimNumByInput = mInuptET.getText().toString();
			if (confrimNumByInput.equals("")) {
				Toast.makeText(this, "验证码不能为空，请检查后重新输入",
						Toast.LENGTH_SHORT).show();
				break;
			} else {
				// 比较输入验证码与发送验证码
				if (confrimNumByInput.equals(confrimNum)) {
					// Reached only on an exact match with confrimNum; while confrimNum is still
					// null, equals is false and identify_no_pass is shown instead. No extras are
					// passed on, since the next screen reads the card name from LoginByWebService.
					Intent intent = new Intent(this, GetPswByWebService2.class);
					startActivity(intent);
					finish();
				} else {

					Toast.makeText(this,
							getResources().getString(R.string.identify_no_pass),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 短信发送提示与重发倒计时显示
	 */
	private Handler mHandler = new Handler() {
		// what 1 means the SMS was sent, 2 is a countdown tick and 3 is a failed send.
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(GetPswByWebService.this, "短信已发送，请注意查收",
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				// numRemain is read when the message is handled, not when it was posted, so the
				// label shows the count at that moment.
				if (numRemain == 0) {
					mGetPswTV.setText("重发");
					mGetPswTV.setClickable(true);
				} else {
					mGetPswTV.setText(new StringBuilder().append(numRemain)
							.append("秒").toString());
				}
				break;
			case 3:
				// Zeroing numRemain makes the countdown thread's next decrement take it to -1,
				// which ends its loop early.
				numRemain = 0;
				Toast.makeText(GetPswByWebService.this, "短信发送失败，请重试", Toast.LENGTH_SHORT).show();
				mGetPswTV.setText("重发");
				mGetPswTV.setClickable(true);
				break;
			default:
				break;
			}
		};
	};

	class Mythread3 extends Thread {

		@Override
		public void run() {
			// -- 发送短信
			numcode = 100000 + new SecureRandom().nextInt(900000);
			// nextInt(900000) yields 0..899999, so the code lies in 100000..999999; for example,
			// 23456 becomes 123456.
			confrimNum = new StringBuilder().append(numcode).toString();
			// 构造短信内容
			String contentNew = new StringBuilder().append(numcode)
					.append("（修改密码验证码，请完成验证）。如非本人操作，请忽略本短信。").toString();
			// 发送短信
			try {
				SendMessage.sendMethod(strContactWay, contentNew);
				// Message 1 is posted only if sendMethod returns without throwing.
				mHandler.sendEmptyMessage(1);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				// Any other exception reports failure through message 3; a
				// Resources.NotFoundException is only logged.
				mHandler.sendEmptyMessage(3);
			}
			super.run();
		}
	}

	class Mythread2 extends Thread {

		@Override
		public void run() {
			// Starting at 90, ticks are posted for 90, 89, …, 0, which is 91 messages about one
			// second apart; the loop exits once the decrement reaches -1.
			numRemain = 90;
			while (numRemain >= 0) {
				mHandler.sendEmptyMessage(2);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				numRemain--;
			}
			super.run();
		}
	}
}
