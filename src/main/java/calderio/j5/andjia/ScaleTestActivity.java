/*
 * A menu screen whose three buttons open the test list, the self-help report and the sleep data
 * screens, while the back button closes it. onCreate binds the views before attaching listeners,
 * because initListener dereferences the fields that initView fills. onResume and onPause bracket
 * the page with analytics start and end calls, both using the same page name so that the two calls
 * match.
 */
package calderio.j5.andjia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

public class ScaleTestActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btnGoTest;//开始测试
	
	private Button btnGetResport;//查看自助报告
	
	private Button btnGetResport2;
	
	private ImageButton imgBack;//返回

	private Context mContext;
	
	/**
	 * One value is shared by onPageStart and onPageEnd, so each start is paired with an end for
	 * the same page.
	 */
	private final String mPageName = ScaleTestActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scale_test);
		ActivityCollector.addActivity(this);
		mContext = this;
		
		$makeTitleBarTransparent();
		initView();
		initListener();
		
	}

	/**
	 * Takes a View so that it fits the click-handler signature; it opens the same screen as the
	 * report button, but through $openActivity with no extras.
	 */
	public void btnTemp(View v){
		$openActivity(PSQIDetailActivity2.class, null);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.btnGoTest:
			Intent signIntent = new Intent(ScaleTestActivity.this, ActivityScaleType.class);//测试列表
			startActivity(signIntent);
			break;
		case R.id.btnGetResport:
			Intent intent = new Intent(ScaleTestActivity.this, PSQIDetailActivity2.class);//自助报告
			startActivity(intent);
			break;
		case R.id.btnGetResport2:
			Intent intent2 = new Intent(ScaleTestActivity.this, SleepDataActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		imgBack = (ImageButton) findViewById(R.id.imgBack);
		btnGoTest = (Button) findViewById(R.id.btnGoTest);
		btnGetResport = (Button) findViewById(R.id.btnGetResport);
		btnGetResport2 = (Button) findViewById(R.id.btnGetResport2);
		
	}

	@Override
	public void initListener() {
		imgBack.setOnClickListener(this);
		btnGoTest.setOnClickListener(this);
		btnGetResport.setOnClickListener(this);
		btnGetResport2.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
	
}
