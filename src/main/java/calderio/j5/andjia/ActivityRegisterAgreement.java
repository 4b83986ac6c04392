/*
 * Shows the registration agreement with agree, disagree and back controls. Agree returns result
 * code 4 with a boolean extra "agree" set to true to an activity that started this one for a
 * result, and then closes. Back and disagree close without setting a result, so the caller
 * receives Activity.RESULT_CANCELED and no intent data. The screen registers itself with
 * ActivityCollector on creation.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

/**
 * 注册协议
 */

public class ActivityRegisterAgreement extends Activity implements OnClickListener {
    private ImageView imgBack;
    private Button btnAgree, btnDisagree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        setContentView(R.layout.activity_activity_register_agreement);
        ActivityCollector.addActivity(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
// Translucent status bar
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView();
        initListener();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        btnAgree = (Button) findViewById(R.id.btnAgree);
        btnDisagree = (Button) findViewById(R.id.btnDisagree);
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        btnDisagree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnAgree:
                Intent intent = new Intent();
                intent.putExtra("agree", true);
                // The caller has to test for this custom code 4, not RESULT_OK, to detect
                // agreement.
                setResult(4, intent);
                finish();
                break;
            case R.id.btnDisagree:
                finish();
                break;

        }
    }

}
