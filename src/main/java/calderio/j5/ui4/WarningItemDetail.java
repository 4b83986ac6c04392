/*
 * Shows the title and explanation of one precaution, picked by the "num" extra that WarningItem
 * sends. onCreate reads the index and binds the views, and onResume fills them through showAnswer,
 * so the text is set again each time the screen returns to the foreground.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import calderio.j5.R;

/**
 * 注意事项答案详情
 *
 */
public class WarningItemDetail extends Activity {
	private int num = -1; // 问题和答案项数值

	private LinearLayout mBackBtn;       		// 返回
    private TextView mHelpAnswerTV;    			// 问题
    private TextView mHelpDetailTV;      		// 详情
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_detail);
		// A missing extra defaults to 0, which shows the first precaution.
		num = getIntent().getIntExtra("num", 0);
		
		mBackBtn = (LinearLayout)findViewById(R.id.back);
		mHelpAnswerTV = (TextView) findViewById(R.id.help_answer_tv);
		mHelpDetailTV = (TextView) findViewById(R.id.help_detail_tv);
		
		mBackBtn.setOnClickListener(new View.OnClickListener(){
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
	
	/**
	 * 显示答案
	 * @param num
	 */
	private void showAnswer(int num){
		// Values 0 to 3 each pick one pair of title and explanation resources; any other value
		// leaves both text views with whatever the layout gave them.
		switch (num) {
		case 0:
			mHelpDetailTV.setText(getResources().getString(R.string.resolve_warning_1));
			mHelpAnswerTV.setText(getResources().getString(R.string.problem_warning_1));
			break;
		case 1:
			mHelpDetailTV.setText(getResources().getString(R.string.resolve_warning_2));
			mHelpAnswerTV.setText(getResources().getString(R.string.problem_warning_2));
			break;
		case 2:
			mHelpDetailTV.setText(getResources().getString(R.string.resolve_warning_3));
			mHelpAnswerTV.setText(getResources().getString(R.string.problem_warning_3));
			break;
		case 3:
			mHelpDetailTV.setText(getResources().getString(R.string.resolve_warning_4));
			mHelpAnswerTV.setText(getResources().getString(R.string.problem_warning_4));
			break;
		}
	}
}
