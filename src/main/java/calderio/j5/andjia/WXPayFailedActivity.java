/*
 * Shows a payment-failed page with the errCode extra formatted into a string resource. Both the
 * back image and the back button just finish, which returns to the previous screen.
 */
package calderio.j5.andjia;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

/**
 * 支付失败页：显示微信返回的错误码（extra "errCode"），返回后可在支付方式页重新支付
 */
public class WXPayFailedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wx_pay_failed);
		ActivityCollector.addActivity(this);
		$makeTitleBarTransparent();

		// There is no initData call, because initView reads the intent directly.
		initView();
		initListener();
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("支付失败");
		((TextView) findViewById(R.id.tvErrCode)).setText(getString(R.string.pay_failed_code,
				getIntent().getStringExtra("errCode")));
	}

	@Override
	public void initListener() {
		// One listener is shared by both close controls.
		View.OnClickListener back = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.imgBack).setOnClickListener(back);
		findViewById(R.id.btnBack).setOnClickListener(back);
	}

	@Override
	public void initData() {
	}
}
