/*
 * Edits the nickname held in the shared MyselfFragment.loginInfo object. The field is prefilled
 * from that object, and saving writes the trimmed text back to it and closes the screen. Nothing
 * is uploaded or stored here; the change lives only in the shared object.
 */
package calderio.j5.andjia;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.fragment.MyselfFragment;
import calderio.j5.utils.ActivityCollector;

/**
 * 修改昵称：改的是 MyselfFragment.loginInfo 的用户名，
 * ActivityBasicInfo 在 onResume 中读回显示，点“保存”时再上传并存库。
 */
public class UpdateNickNameActivity extends BaseActivity implements View.OnClickListener {

	private EditText etNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_nick_name);
		ActivityCollector.addActivity(this);
		$makeTitleBarTransparent();

		// initData runs last because it fills etNickName, which initView looks up.
		initView();
		initListener();
		initData();
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("修改昵称");
		etNickName = (EditText) findViewById(R.id.etNickName);
	}

	@Override
	public void initListener() {
		findViewById(R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.tvSave).setOnClickListener(this);
	}

	@Override
	public void initData() {
		String nickName = MyselfFragment.loginInfo.getUserName();
		if (nickName != null) {
			etNickName.setText(nickName);
			// Moves the cursor to the end so that typing appends to the existing name.
			etNickName.setSelection(nickName.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.tvSave:
			// The text is trimmed, so an all-blank entry counts as empty. It is rejected with a
			// message and the screen stays open.
			String nickName = etNickName.getText().toString().trim();
			if (nickName.equals("")) {
				$showMsg("请输入昵称");
				return;
			}
			MyselfFragment.loginInfo.setUserName(nickName);
			finish();
			break;
		default:
			break;
		}
	}
}
