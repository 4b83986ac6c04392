package calderio.j5.ui4;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import calderio.j5.R;

/**
 * 查找蓝牙设备：搜索 BLE 设备并列出，点一台即绑定它（与 ActivityUnBind 清除的是同一组偏好），
 * 并把名称和地址以 "bleName"、"bleAddress" 返回给 startActivityForResult 的调用者。
 */
public class DeviceScanActivity extends Activity {
	private static final int REQUEST_ENABLE_BT = 1;
	private static final long SCAN_PERIOD = 10000;// 搜索时间限制

	private BluetoothAdapter mBluetoothAdapter;
	private boolean mScanning;
	private Handler mHandler = new Handler();

	private TextView tvScanState;
	private ArrayList<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
	private ArrayList<String> mDeviceTexts = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_device_scan);

		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		LinearLayout mBackBtn = (LinearLayout) findViewById(R.id.back);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 搜索结束后点此重新搜索
		tvScanState = (TextView) findViewById(R.id.tvScanState);
		tvScanState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mScanning) {
					scanLeDevice(true);
				}
			}
		});

		ListView lvDevice = (ListView) findViewById(R.id.lvDevice);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mDeviceTexts);
		lvDevice.setAdapter(adapter);
		lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseDevice(mDevices.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 蓝牙未开启时先请求开启，开启后回到这里再搜索
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			scanLeDevice(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 不开启蓝牙就无法搜索
		if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
			finish();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		scanLeDevice(false);
	}

	@SuppressWarnings("deprecation")
	private void scanLeDevice(final boolean enable) {
		mHandler.removeCallbacksAndMessages(null);
		if (enable) {
			// 超过时限停止搜索
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scanLeDevice(false);
				}
			}, SCAN_PERIOD);
			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
			tvScanState.setText("正在搜索设备…");
		} else if (mScanning) {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			tvScanState.setText(mDevices.isEmpty() ? "未找到设备，点击重新搜索" : "搜索结束，点击重新搜索");
		}
	}

	// 搜索回调：每台设备只列一次
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!mDevices.contains(device)) {
						mDevices.add(device);
						mDeviceTexts.add((device.getName() == null ? "未知设备" : device.getName())
								+ "\n" + device.getAddress());
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	};

	/**
	 * 绑定所选设备并返回它的名称和地址。
	 */
	private void chooseDevice(BluetoothDevice device) {
		scanLeDevice(false);
		String name = device.getName() == null ? "" : device.getName();
		String address = device.getAddress();

		// BindHardware、WaitingToMain 读取的绑定信息
		SharedPreferences.Editor editor = getSharedPreferences("freeStimulateInfo" + LoginByWebService.szCardName, 0).edit();
		editor.putBoolean("isBind", true);
		editor.putString("deviceName", name);
		editor.putString("deviceAddress", address);
		editor.commit();
		Home.mDeviceAddress = address;
		if (Home.mBluetoothLeService != null) {
			Home.mBluetoothLeService.connect(address);
		}

		Intent data = new Intent();
		data.putExtra("bleName", name);
		data.putExtra("bleAddress", address);
		setResult(RESULT_OK, data);
		finish();
	}
}
