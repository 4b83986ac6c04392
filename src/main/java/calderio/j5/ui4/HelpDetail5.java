/*
 * Shows one consumables help entry picked by the "num" extra. onCreate binds the views and the
 * back button. onResume then fills the two text views for that index, so the text is set again
 * each time the screen comes back to the front.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import calderio.j5.R;

public class HelpDetail5 extends Activity{

    /**
     * Starts at -1, but onCreate always overwrites it before onResume reads it.
     */
    private int num = -1;
    private TextView mHelpDetailTV,mHelpAnswerTV;
    private LinearLayout mBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_detail);
        // If the extra is missing, the value is 0, so the first entry is shown. HelpNew5 sends its
        // 0-based list position, which is 0 or 1.
        num = getIntent().getIntExtra("num",0);
        mBackBtn = (LinearLayout) findViewById(R.id.back);
        mHelpAnswerTV = (TextView) findViewById(R.id.help_answer_tv);
        mHelpDetailTV = (TextView) findViewById(R.id.help_detail_tv);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAnswer(num);
    }

    private void showAnswer(int num){
        // Index 0 shows the resolve_consume_1 and problem_consume_1 pair, and index 1 shows the _2
        // pair. Any other index matches no case and leaves both views as the layout left them.
        switch (num){
            case 0:
                mHelpDetailTV.setText(getResources().getString(R.string.resolve_consume_1));
                mHelpAnswerTV.setText(getResources().getString(R.string.problem_consume_1));
                break;
            case 1:
                mHelpDetailTV.setText(getResources().getString(R.string.resolve_consume_2));
                mHelpAnswerTV.setText(getResources().getString(R.string.problem_consume_2));
                break;
        }
    }
}
