/*
 * Presents a menu of four questionnaires: sleep (PSQI), generalized anxiety (GAD-7), depression
 * (PHQ-9) and somatic symptoms (PHQ-15). Each image starts its own activity through openActivity.
 * This screen stays on the back stack underneath, so finishing a questionnaire returns here. The
 * back image just finishes the screen. The title is set in code rather than in the layout.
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
import android.widget.ImageView;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

/**
 * 心理测试问卷问卷类型选择界面。
 */

public class ActivityScaleType extends Activity implements OnClickListener {
    private ImageView imgBack;
    private TextView tvScaleTitle;
    private ImageView imgPSQI, imgGAD, imgPHQ, imgPHQ_15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        setContentView(R.layout.activity_scale_type);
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
        imgPSQI = (ImageView) findViewById(R.id.imgPSQI);
        imgGAD = (ImageView) findViewById(R.id.imgGAD);
        imgPHQ = (ImageView) findViewById(R.id.imgPHQ);
        imgPHQ_15 = (ImageView) findViewById(R.id.imgPHQ_15);
        imgBack = (ImageView) findViewById(R.id.imgBack);// 返回
        tvScaleTitle = (TextView) findViewById(R.id.tv_title);
        tvScaleTitle.setText("我要测试");
    }

    private void initListener() {
        imgPSQI.setOnClickListener(this);// 睡眠问卷PSQI
        imgGAD.setOnClickListener(this);// 广泛性焦虑障碍问卷GAD-7
        imgPHQ.setOnClickListener(this);// 抑郁症问卷PHQ-9
        imgPHQ_15.setOnClickListener(this);// 躯体症状问卷PHQ-15
        imgBack.setOnClickListener(this);// 返回
    }

    /**
     * Taps on any view without a case here are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgPSQI:
                openActivity(ActivityPSQI.class);// 睡眠问卷PSQI
                break;
            case R.id.imgGAD:
                openActivity(ActivityGAD.class);// 广泛性焦虑障碍问卷GAD-7
                break;
            case R.id.imgPHQ:
                openActivity(ActivityPHQ_9.class);//：抑郁症问卷PHQ-9
                break;
            case R.id.imgPHQ_15:
                openActivity(ActivityPHQ_15.class);//：躯体症状问卷PHQ-15
                break;
            case R.id.imgBack:
                finish(); // 返回
                break;
        }
    }

    /**
     * The target is started with a plain intent that carries no extras and expects no result, so
     * each questionnaire has to work without input from this screen.
     */
    private void openActivity(Class<?> cls) {
        Intent intent = new Intent(ActivityScaleType.this, cls);
        startActivity(intent);
    }
}
