/*
 * Screen with one button that removes the stored device binding. It marks the card's preferences
 * unbound, blanks the saved name and address, clears Home.mDeviceAddress, disconnects
 * Home.mBluetoothLeService when it exists, and then closes.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import calderio.j5.R;

/** 
 * 描述：	解绑设备界面
 */
public class ActivityUnBind extends Activity implements View.OnClickListener{

	private Button       btnUnbind;			//解绑按钮
	
	private SharedPreferences cardNameShPreferences;
	private SharedPreferences.Editor editor;
	


	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unbind_device);
		Home.isRestart = true;
		
		// initView must run before initListeners, because initListeners calls setOnClickListener
		// on btnUnbind and would throw on a null field.
		initVariable();
		initView();
		initListeners();
		bindData();
		
		LinearLayout mBackTV = (LinearLayout) findViewById(R.id.back);
		mBackTV.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	private void initVariable() {
// The file name carries the card name, so each card keeps its own binding. BindHardware opens the
// same file to read deviceAddress.
cardNameShPreferences = getSharedPreferences("freeStimulateInfo" + LoginByWebService.szCardName, 0);
	}

	/**
	 * Description: 初始化控件
	 */
	private void initView() {
		btnUnbind = (Button)findViewById(R.id.btnUnbind);
	}

	/**
	 * Description: 初始化监听器
	 */
	private void initListeners() {
		btnUnbind.setOnClickListener(this);
	}

	private void bindData() {
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnUnbind:
	editor = cardNameShPreferences.edit();
	editor.putBoolean("isBind", false);
	editor.putString("deviceName", "");
	editor.putString("deviceAddress", "");
	// commit writes synchronously, so the cleared values are stored before this screen finishes.
	editor.commit();
	Home.mDeviceAddress = "";
			Toast.makeText(ActivityUnBind.this, "解绑成功", Toast.LENGTH_SHORT).show();
			if (Home.mBluetoothLeService != null) {
				Home.mBluetoothLeService.disconnect();
			}
			finish();
			break;
		}
	}

}
