// A stand-in for the CES stimulator (a Bluetooth LE device) on Robolectric's Bluetooth shadows, written for this project.
package calderio.stub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stimulator as the app meets it over Bluetooth LE. It shows itself to the LE scans running when
 * {@link #advertise()} is called, accepts GATT connections (connected a moment later, on the main looper)
 * and offers service 0a60: frames are written to 0a66, answers come as notifications of 0a67 (with its
 * 2902 descriptor). Frames are those of config.CommandAggrement: 55 AA, type, length, command, data,
 * and a last byte that is the sum of the others; a frame whose length or sum is wrong is dropped.
 * Answered: the time query (84) with the ear clip contact in byte 8 (bytes 5-7 are 0), the battery
 * query (type 02, command 01) with the level in byte 7. The other frames set the state below and get
 * no answer.
 */
public class Stimulator {

    private static final UUID SERVICE = UUID.fromString("00000a60-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("00000a66-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("00000a67-0000-1000-8000-00805f9b34fb");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    /** The ear clip touches the ear. */
    public volatile boolean contact = true;
    public volatile int battery = 80;
    /** Set by the frames: stimulating (81 03) or not (81 00), strength level (85), mode and minutes (82). */
    public volatile boolean working;
    public volatile int strength = -1;
    public volatile int mode = -1;
    public volatile int minutes = -1;

    public Stimulator(String name, String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** One advertisement, seen by every LE scan running now. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(device, -50, new byte[0]);
        }
    }

    private void accept(BluetoothGatt gatt) {
        final ShadowBluetoothGatt link = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        final BluetoothGattCharacteristic out = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        out.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(out);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(out);
        final BluetoothGattCallback app = link.getGattCallback();
        link.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                byte[] answer = answer(c.getValue());
                if (answer != null) {
                    out.setValue(answer);
                    app.onCharacteristicChanged(g, out);
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(device.getAddress()));
    }

    private byte[] answer(byte[] f) {
        if (f.length < 6 || f[0] != 0x55 || f[1] != (byte) 0xAA || f[3] != f.length || sum(f) != f[f.length - 1]) {
            return null;
        }
        if (f[2] == 0x02 && f[4] == 0x01) {
            return frame(0x02, 0x01, 0, 0, battery, 0);
        }
        switch (f[4] & 0xFF) {
            case 0x84:
                return frame(0x03, 0x84, 0, 0, 0, contact ? 1 : 0);
            case 0x81:
                working = f[5] == 0x03;
                return null;
            case 0x82:
                minutes = f[5];
                mode = f[6];
                return null;
            case 0x85:
                strength = f[5];
                return null;
            default:
                return null;
        }
    }

    private static byte[] frame(int type, int command, int... data) {
        byte[] f = new byte[data.length + 6];
        f[0] = 0x55;
        f[1] = (byte) 0xAA;
        f[2] = (byte) type;
        f[3] = (byte) f.length;
        f[4] = (byte) command;
        for (int i = 0; i < data.length; i++) {
            f[5 + i] = (byte) data[i];
        }
        f[f.length - 1] = sum(f);
        return f;
    }

    private static byte sum(byte[] f) {
        int s = 0;
        for (int i = 0; i < f.length - 1; i++) {
            s += f[i];
        }
        return (byte) s;
    }
}
