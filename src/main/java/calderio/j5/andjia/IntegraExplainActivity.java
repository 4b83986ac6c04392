/*
 * Displays a static points explanation page with a title and a back button that closes it.
 */
package calderio.j5.andjia;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

/**
 * 积分说明（文字页）
 */
public class IntegraExplainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_integra_explain);
		ActivityCollector.addActivity(this);
		$makeTitleBarTransparent();

		// Only the view and listener setup are needed here; initData is empty and not called.
		initView();
		initListener();
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("积分说明");
	}

	@Override
	public void initListener() {
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initData() {
	}
}
