package calderio.j5.andjia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

/**
 * 设置：使用说明、退出登录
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
		findViewById(R.id.btnLogout).setOnClickListener(this);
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
		case R.id.btnLogout://退出登录
			new AlertDialog.Builder(this)
					.setMessage("确定退出当前账号？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							logout();
						}
					})
					.setNegativeButton("取消", null)
					.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 清除 Login 记住的账号密码（下次不再自动登录），关闭所有界面，回到登录界面
	 */
	private void logout() {
		SharedPreferences.Editor editor = getSharedPreferences("shared", MODE_PRIVATE).edit();
		editor.putString("cardName", "");
		editor.putString("psw", "");
		editor.putBoolean("isDirect", false);
		editor.commit();
		Login.szCardName = "";
		Login.szPwdStr = "";

		$openActivity(Login.class, null);
		for (Activity activity : new ArrayList<Activity>(ActivityCollector.activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
