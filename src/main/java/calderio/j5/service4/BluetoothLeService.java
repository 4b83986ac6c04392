/*
 * Holds at most one GATT connection to a remote BLE device for bound clients. initialize must run
 * first to fetch the adapter. connect then reuses the open connection when the address matches, or
 * closes it and opens a new one. disconnect drops the link but keeps the object, while close
 * releases it and forgets the address.
 */
package calderio.j5.service4;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * 绑定式服务，持有与刺激仪的 BLE 连接（BluetoothGatt）：ui4.Home 绑定它并连接已绑定的设备，
 * ActivityUnBind 解绑时断开。最后一个客户解绑时关闭连接。
 */
public class BluetoothLeService extends Service {
	private static final String TAG = BluetoothLeService.class.getSimpleName();

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;

	/**
	 * Connection changes are only logged; nothing here tracks whether the link is up, so connect
	 * returning true means an attempt started, not that it succeeded.
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			Log.i(TAG, "connection state " + newState + " (status " + status + ")");
		}
	};

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		close();
		return super.onUnbind(intent);
	}

	/**
	 * 取得蓝牙适配器；设备没有蓝牙时返回 false。
	 */
	public boolean initialize() {
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				return false;
			}
		}
		// The adapter is fetched again on each call, even when the manager is already cached.
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		return mBluetoothAdapter != null;
	}

	/**
	 * 连接给定地址的设备；同一设备已有连接对象时重新连接它。
	 */
	public boolean connect(final String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		// For the same address the existing GATT object reconnects without a new connectGatt; the
		// result is whether that reconnect request was accepted.
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			return mBluetoothGatt.connect();
		}
		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// Any earlier connection is closed first, so only one GATT object is ever held.
		close();
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return true;
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	public void close() {
		if (mBluetoothGatt == null) {
			return;
		}
		// A closed GATT object cannot be reused; clearing the address makes the next connect build
		// a new one.
		mBluetoothGatt.close();
		mBluetoothGatt = null;
		mBluetoothDeviceAddress = null;
	}
}
