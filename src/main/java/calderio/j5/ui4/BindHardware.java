/*
 * Shows whether a stimulator is bound and its charge on a circular seek bar, and sends the user on
 * to bind or unbind it. onCreate reads the saved device address and charge and measures the
 * screen. findViews then sizes the bar and picks the labels from those values, and eventListen
 * attaches the click handlers. Tapping the device row opens DeviceScanActivity when no address is
 * stored, or ActivityUnBind otherwise, and this screen closes either way.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.view.ZJBCircleSeekBar2;

public class BindHardware extends Activity implements View.OnClickListener {
    private SharedPreferences cardNameShPreferences;
    private ZJBCircleSeekBar2 circleSeekBar;
    private String deviceAddress;
    private LinearLayout mBackBtn;
    private LinearLayout mCijiyiLL;
    private TextView tvIfBind;
    private TextView tvShowEle;
    private int valueEle = -1;
    private float width = -1.0f;
    private float height = -1.0f;
    /**
     * A message with what 0 closes the screen; any other code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    BindHardware.this.finish();
                    return;
                default:
                    return;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bind_hardware);
        Home.isRestart = true;
        // This is the same file that ActivityUnBind clears, so after an unbind deviceAddress reads
        // back as empty.
        this.cardNameShPreferences = getSharedPreferences("freeStimulateInfo" + LoginByWebService.szCardName, 0);
        this.deviceAddress = this.cardNameShPreferences.getString("deviceAddress", "");
        // -1 means no charge level has been saved yet. The stimulator screen saves it as text under its own file.
        String strEle = getSharedPreferences(calderio.j5.andjia.Login.szCardName + "", 0).getString("valueEle", "");
        // Saved text that is not a whole number makes Integer.parseInt throw NumberFormatException
        // out of onCreate.
        this.valueEle = strEle.equals("") ? -1 : Integer.parseInt(strEle);
        WindowManager wm = (WindowManager) getSystemService("window");
        this.width = wm.getDefaultDisplay().getWidth();
        this.height = wm.getDefaultDisplay().getHeight();
        // width and height must be set before this call, because findViews scales the seek bar
        // from them.
        findViews();
        eventListen();
    }

    private void findViews() {
        this.mBackBtn = (LinearLayout) findViewById(R.id.back);
        this.mCijiyiLL = (LinearLayout) findViewById(R.id.bind_cijiyi_ll);
        this.tvIfBind = (TextView) findViewById(R.id.tvIfBind);
        this.tvShowEle = (TextView) findViewById(R.id.tvShowEle);
        this.circleSeekBar = (ZJBCircleSeekBar2) findViewById(R.id.c);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.circleSeekBar.getLayoutParams();
        // The bar takes 450/720 of the screen width and 450/1184 of its height, truncated to int.
        // A 720x1184 screen gives 450x450, and a 1080x1920 screen gives 675x729.
        lp.width = (int) ((this.width * 450.0f) / 720.0f);
        lp.height = (int) ((this.height * 450.0f) / 1184.0f);
        this.circleSeekBar.setLayoutParams(lp);
        if (this.deviceAddress.equals("")) {
            this.tvIfBind.setText("查找设备");
            setEleValue(100);
            this.tvShowEle.setText("未连接刺激仪");
        } else {
            this.tvIfBind.setText("解除绑定");
            if (this.valueEle != -1) {
                // A charge of 30 sets the bar to 70 and the label to "30%".
                setEleValue(100 - this.valueEle);
                this.tvShowEle.setText(String.valueOf(this.valueEle) + "%");
            } else {
                setEleValue(100);
                this.tvShowEle.setText("未连接刺激仪");
            }
        }
    }

    private void setEleValue(int pValue) {
        // position is static, so the value is shared by every ZJBCircleSeekBar2 before init(null,
        // 0) runs on this bar.
        ZJBCircleSeekBar2.position = pValue;
        this.circleSeekBar.init(null, 0);
    }

    private void eventListen() {
        this.mBackBtn.setOnClickListener(this);
        this.mCijiyiLL.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_cijiyi_ll:
                Intent intent = this.deviceAddress.equals("") ? new Intent(this, DeviceScanActivity.class) : new Intent(this, ActivityUnBind.class);
                startActivity(intent);
                // Finishing means the next visit runs onCreate again and rereads the preferences,
                // so the labels reflect any change made on the screen opened here.
                finish();
                return;
            case R.id.back:
                finish();
                return;
            default:
                return;
        }
    }
}
