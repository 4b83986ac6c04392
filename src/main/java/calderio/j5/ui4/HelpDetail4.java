/*
 * Shows one of three fixed common-question help entries from string resources, chosen by the "num"
 * intent extra and applied on each resume.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import calderio.j5.R;

/**
 * 帮助详细，维护自己固定不变的帮助内容
 * 
 */
public class HelpDetail4 extends Activity {
	private TextView mHelpAnswerTV;
	private TextView mHelpDetailTV;
	// 返回按钮
	private LinearLayout mBackBtn;
	// 此页面内容编号
	private int num = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_detail);
		Intent intent = getIntent();
		// A missing extra defaults to 0, which is the first common entry.
		num = intent.getIntExtra("num", 0);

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

	private void showAnswer(int num) {
		// Index n maps to the resources numbered n+1, so num 2 shows resolve_common_3 in
		// help_detail_tv and problem_common_3 in help_answer_tv.
		switch (num) {
		case 0:
			mHelpDetailTV.setText(getResources().getString(
					R.string.resolve_common_1));
			mHelpAnswerTV.setText(getResources().getString(
					R.string.problem_common_1));
			break;
		case 1:
			mHelpDetailTV.setText(getResources().getString(
					R.string.resolve_common_2));
			mHelpAnswerTV.setText(getResources().getString(
					R.string.problem_common_2));
			break;
		case 2:
			mHelpDetailTV.setText(getResources().getString(
					R.string.resolve_common_3));
			mHelpAnswerTV.setText(getResources().getString(
					R.string.problem_common_3));
			break;
		// Any num outside 0..2 leaves the layout's text unchanged.
		default:
			break;
		}
	}
}
