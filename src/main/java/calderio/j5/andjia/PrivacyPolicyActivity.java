/*
 * Shows the privacy policy layout under a transparent title bar and closes when the back image is
 * tapped. It has no data or views to set up, so initView and initData are empty.
 */
package calderio.j5.andjia;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

/**
 * 隐私政策（文字页），返回键关闭
 */
public class PrivacyPolicyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_privacy_policy);
		ActivityCollector.addActivity(this);
		$makeTitleBarTransparent();

		// Only the back listener needs wiring here.
		initListener();
	}

	@Override
	public void initView() {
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
