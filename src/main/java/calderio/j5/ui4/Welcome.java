/*
 * Shows the welcome layout for one second, then routes by the stored isDirect flag. When the flag
 * is set, the saved card name is copied into LoginByWebService.szCardName and WaitingToMain opens;
 * otherwise the login screen opens. A delayed handler message carries the choice, and the handler
 * starts the target and finishes this screen.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import calderio.j5.R;

/**
 * 欢迎界面
 *
 */
public class Welcome extends Activity {

	private String szCardName = ""; // 卡号-身份证号
	private SharedPreferences cardNameShPreferences;
	private boolean isDirect = false;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 272) {
				Intent intentByNoInternet = new Intent(Welcome.this, WaitingToMain.class);
				startActivity(intentByNoInternet);
				Welcome.this.finish();
			}else if (msg.what == 544){
				Intent intent = new Intent(Welcome.this, LoginByWebService.class);
				startActivity(intent);
				Welcome.this.finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);

		cardNameShPreferences  = getSharedPreferences("cardName",
				MODE_PRIVATE);
		// Both values come from the "cardName" preference file; a missing card name is "" and a
		// missing flag selects the login path.
		szCardName = cardNameShPreferences.getString("cardName", "");
		isDirect = cardNameShPreferences.getBoolean("isDirect", false);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing pending messages first stops a repeated resume from queuing two navigations.
		mHandler.removeCallbacksAndMessages(null);
		if (isDirect) {
			// Set before the delay so that WaitingToMain, which reads this static field, uses the
			// saved card.
			LoginByWebService.szCardName = szCardName;
			mHandler.sendEmptyMessageDelayed(272,1000);
		} else {
			mHandler.sendEmptyMessageDelayed(544,1000);
		}
	}
	@Override
	protected void onDestroy() {
		// Dropping queued messages keeps a delayed navigation from firing after this screen is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
