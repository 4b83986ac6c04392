/*
 * Shows the payment-success screen with a fixed title, a back button that closes it, and a button
 * that only shows a toast that it does not jump anywhere yet. onCreate registers the activity with
 * ActivityCollector, makes the status bar translucent on API 19 and later, then finds the views
 * and wires the clicks.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

public class BuySuccessActivity extends Activity implements OnClickListener {
    private TextView tvTitle;
    private ImageButton imgBack;
    private TextView tvNum;// 订单编号
    private TextView tvOrderName;// 订单名
    private TextView tvOrderId;// 订单号
    private TextView tvOrderPay;// 实付款
    private Button btnGoRequest;// 去提问

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_success);
        ActivityCollector.addActivity(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // InitView must run before InitListener, since InitListener sets listeners on views that
        // InitView looks up; in the other order both buttons would still be null.
        InitView();
        InitListener();
    }

    private void InitListener() {
        imgBack.setOnClickListener(this);
        btnGoRequest.setOnClickListener(this);
    }

    private void InitView() {
        imgBack = (ImageButton) findViewById(R.id.imgBack);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("支付成功");
        tvNum = (TextView) findViewById(R.id.tvNum);
        tvOrderName = (TextView) findViewById(R.id.tvOrderName);
        tvOrderId = (TextView) findViewById(R.id.tvOrderId);
        tvOrderPay = (TextView) findViewById(R.id.tvOrderPay);
        btnGoRequest = (Button) findViewById(R.id.btnGoRequest);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this one listener, and the view id decides the action; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnGoRequest:
                Toast.makeText(BuySuccessActivity.this, "暂未跳转", 2000).show();
                break;
            default:
                break;
        }
    }

}
