/*
 * Shows the purchase count and total price passed in as extras and, when the pay button is tapped,
 * sends a pay request through the WeChat SDK. Before sending, it builds an order id and copies the
 * price and count into the public static fields, so the screen that handles the payment result can
 * still read them after the SDK returns. Each tap overwrites all three fields. initData must run
 * before initView, because the views show the fields that initData fills.
 */
package calderio.j5.andjia;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

/**
 * 支付方式：显示购买条数与金额（extra "Num"、"TotalPrice"），用微信支付。
 * 支付结果由微信交给 wxapi.WXPayEntryActivity，它读这里记下的订单号 WXorderId、金额 SuccessPrice 与条数 SuccessNum。
 */
public class PayWayActivity extends BaseActivity implements View.OnClickListener {

	/** 本次支付的订单号 */
	public static String WXorderId = "";
	/** 本次支付的金额 */
	public static String SuccessPrice = "";
	/** 本次支付的条数 */
	public static String SuccessNum = "";

	/**
	 * Both fields stay null when the intent lacks the matching extra.
	 */
	private String totalPrice;
	private String num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_way);
		ActivityCollector.addActivity(this);
		$makeTitleBarTransparent();

		initData();
		initView();
		initListener();
	}

	@Override
	public void initData() {
		totalPrice = getIntent().getStringExtra("TotalPrice");
		num = getIntent().getStringExtra("Num");
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("支付方式");
		((TextView) findViewById(R.id.tvNum)).setText(num);
		((TextView) findViewById(R.id.tvTotalPrice)).setText(totalPrice);
	}

	@Override
	public void initListener() {
		findViewById(R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.btnWXPay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.btnWXPay:
			wxPay();
			break;
		default:
			break;
		}
	}

	/**
	 * 记下订单号和金额，向微信发起支付请求
	 */
	private void wxPay() {
		Date now = new Date();
		// The order id is the value of Login.szCardName followed by 14 digits of local time, to
		// the second. Two taps within the same second produce the same id.
		WXorderId = Login.szCardName + new SimpleDateFormat("yyyyMMddHHmmss").format(now);
		SuccessPrice = totalPrice;
		SuccessNum = num;

		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.packageValue = "Sign=WXPay";
		// A random UUID with its hyphens removed, which leaves 32 hex characters.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Whole seconds since the epoch, taken from the same Date as the order id so that the two
		// agree.
		req.timeStamp = String.valueOf(now.getTime() / 1000);
		api.sendReq(req);
	}
}
