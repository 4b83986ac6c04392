/*
 * A menu of four buttons, each opening a different screen. onCreate binds the buttons and
 * registers this activity as their shared click listener. onClick uses the view id to start
 * SplashAdActivity, CureTheory, WarningItem or Information. The back button only finishes this
 * activity.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import calderio.j5.CureTheory;
import calderio.j5.Information;
import calderio.j5.R;

public class LiaoLiaoSortChoose  extends Activity implements View.OnClickListener {
    private LinearLayout mBackBtn;

    private LinearLayout btnHelp1;
    private LinearLayout btnHelp2;
    private LinearLayout btnHelp3;
    private LinearLayout btnHelp4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.liaoliao_sort_choose);

        // initListener calls methods on the fields that initView assigns, so this order is
        // required; reversed, the first setOnClickListener call would throw a
        // NullPointerException.
        initView();
        initListener();

        mBackBtn = (LinearLayout) findViewById(R.id.back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        btnHelp1 = (LinearLayout) findViewById(R.id.btnHelp1);
        btnHelp2 = (LinearLayout) findViewById(R.id.btnHelp2);
        btnHelp3 = (LinearLayout) findViewById(R.id.btnHelp3);
        btnHelp4 = (LinearLayout) findViewById(R.id.btnHelp4);
    }

    private void initListener() {
        btnHelp1.setOnClickListener(this);
        btnHelp2.setOnClickListener(this);
        btnHelp3.setOnClickListener(this);
        btnHelp4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The btnHelp ids are looked up in the liaoliao_sort_choose layout, so this menu's buttons
        // map to screens that differ from HelpSortChoose's. btnHelp1 starts SplashAdActivity and
        // btnHelp4 starts Information. Any other id starts nothing.
        switch (v.getId()){
            case R.id.btnHelp1:
                Intent intent1 = new Intent(this,SplashAdActivity.class);
                startActivity(intent1);
                break;
            case R.id.btnHelp2:
                Intent intent2 = new Intent(this,CureTheory.class);
                startActivity(intent2);
                break;
            case R.id.btnHelp3:
                Intent intent3 = new Intent(this,WarningItem.class);
                startActivity(intent3);
                break;
            case R.id.btnHelp4:
                Intent intent4 = new Intent(this,Information.class);
                startActivity(intent4);
                break;
        }
    }
}
