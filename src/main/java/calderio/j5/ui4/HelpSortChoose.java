/*
 * A menu of five help categories. onCreate binds the five buttons and registers this activity as
 * the one click listener they share. onClick then uses the view id to choose which of HelpNew1 to
 * HelpNew5 to start. Each creation also sets Home.isRestart, and the back button finishes the
 * activity.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import calderio.j5.R;

public class HelpSortChoose  extends Activity implements View.OnClickListener {
    private LinearLayout mBackBtn;

    private LinearLayout btnHelp1;
    private LinearLayout btnHelp2;
    private LinearLayout btnHelp3;
    private LinearLayout btnHelp4;
    private LinearLayout btnHelp5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_sort_choose);

        // initView must run before initListener, because initListener calls setOnClickListener on
        // the fields that initView assigns. In the other order those fields are still null and the
        // first call throws a NullPointerException.
        initView();
        initListener();

        // Sets the static flag on Home to true each time this screen is created; nothing in this
        // class sets it back.
        Home.isRestart=true;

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
        btnHelp5 = (LinearLayout) findViewById(R.id.btnHelp5);
    }

    private void initListener() {
        btnHelp1.setOnClickListener(this);
        btnHelp2.setOnClickListener(this);
        btnHelp3.setOnClickListener(this);
        btnHelp4.setOnClickListener(this);
        btnHelp5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All five buttons share one listener, so the view id picks the screen to start; btnHelp3,
        // for example, starts HelpNew3. An id outside the five cases starts nothing. The back
        // button has its own listener and never reaches this switch.
        switch (v.getId()){
            case R.id.btnHelp1:
                Intent intent1 = new Intent(this,HelpNew1.class);
                startActivity(intent1);
                break;
            case R.id.btnHelp2:
                Intent intent2 = new Intent(this,HelpNew2.class);
                startActivity(intent2);
                break;
            case R.id.btnHelp3:
                Intent intent3 = new Intent(this,HelpNew3.class);
                startActivity(intent3);
                break;
            case R.id.btnHelp4:
                Intent intent4 = new Intent(this,HelpNew4.class);
                startActivity(intent4);
                break;
            case R.id.btnHelp5:
                Intent intent5 = new Intent(this,HelpNew5.class);
                startActivity(intent5);
                break;
        }
    }
}
