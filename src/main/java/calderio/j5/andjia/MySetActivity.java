/*
 * Settings page with a back button and one row that opens UseExplainActivity. The activity itself
 * listens to both views and tells them apart by view id in onClick.
 */
package calderio.j5.andjia;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

/**
 * 设置：使用说明
 */
public class MySetActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_set);
		ActivityCollector.addActivity(this);
		$makeTitleBarTransparent();

		initView();
		initListener();
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("设置");
	}

	@Override
	public void initListener() {
		findViewById(R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.rlUseExplain).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.rlUseExplain://使用说明
			$openActivity(UseExplainActivity.class, null);
			break;
		default:
			break;
		}
	}
}
