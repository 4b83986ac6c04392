/*
 * Shows a completion screen titled "评价" after an evaluation, registering itself with
 * ActivityCollector and making the status bar translucent on API 19 and later; the back image and
 * the finish button both simply close it.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

public class CommentSuccessActivity extends Activity implements View.OnClickListener{
    private TextView tvTitle;
    private ImageButton imgback;
    private Button btnFinish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_success);
        ActivityCollector.addActivity(this);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep an opaque status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setFlags(bits, bits);
        }

        InitView();

    }


    private void InitView(){
        imgback = findViewById(R.id.imgBack);
        imgback.setOnClickListener(this);
        btnFinish = findViewById(R.id.btnOver);
        btnFinish.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("评价");
    }


    @Override
    public void onClick(View v) {
        // Both ids lead to finish(), so the user returns to whatever activity started this one; no
        // other view gets this listener.
        switch (v.getId())
        {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnOver:
                finish();
                break;
        }
    }
}
