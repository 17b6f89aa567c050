// Stand-in for the igs Bluetooth sleep sensor and its SDK: each device found by the host's Bluetooth scan holds one
// sensor; connecting reports "connected" in the SDK's connect-state broadcast; a configuration is kept (readable
// through getConfiguredSsid/getConfiguredPassword) and answered as accepted while connected. Answers on the main thread.
package igs.android.protocol.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import igs.android.protocol.bluetooth.bean.DeviceBean;
import igs.android.protocol.bluetooth.bean.SensorBean;
import igs.android.protocol.bluetooth.interfaces.ConfigStateBean;
import igs.android.protocol.bluetooth.interfaces.ConnectStateBean;
import igs.android.protocol.bluetooth.interfaces.ProtocolBluetoothCallbackInterface;
import igs.android.protocol.tool.OnFinishListener;

import java.util.Collections;
import java.util.List;

/**
 * Keeps one static connection slot and the last accepted Wi-Fi settings under the class lock, and
 * posts each answer to the main looper, so it arrives on the main thread. Without init, connect
 * broadcasts and config answers are dropped; apiKey is ignored. A listed sensor takes its ID from
 * the device address without colons; connecting succeeds only when its Device_Bluetooth is set.
 */
public class ProtocolBluetooth {
    public static final String ACTION_CONNECT_STATE = "igs.android.protocol.bluetooth.Action_ConnectState_Bluetooth";
    public static final String EXTRA_CONNECT_STATE = "ConnectState_Bluetooth";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context context;
    private static ProtocolBluetoothCallbackInterface callback;
    private static SensorBean connected;
    private static String configuredSsid;
    private static String configuredPassword;

    public static synchronized void init(Context context, ProtocolBluetoothCallbackInterface callback, String apiKey) {
        ProtocolBluetooth.context = context.getApplicationContext();
        ProtocolBluetooth.callback = callback;
    }

    public static void requestSensorListByDevice(BluetoothDevice device, final OnFinishListener<List<SensorBean>> listener) {
        final SensorBean sb = new SensorBean();
        sb.SensorID = device.getAddress().replace(":", "");
        sb.SensorNumber = 1;
        sb.SensorName = sb.SensorID.substring(sb.SensorID.length() - 4);
        sb.Device = new DeviceBean(1);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.succeed(Collections.singletonList(sb));
            }
        });
    }

    public static void bondDevice(BluetoothDevice device) {
        device.createBond();
    }

    public static void connectSensor(SensorBean sensor) {
        final boolean ok = sensor != null && sensor.Device_Bluetooth != null;
        final Context c;
        synchronized (ProtocolBluetooth.class) {
            connected = ok ? sensor : null;
            c = context;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (c == null) {
                    return;
                }
                Intent intent = new Intent(ACTION_CONNECT_STATE);
                intent.setPackage(c.getPackageName());
                intent.putExtra(EXTRA_CONNECT_STATE, new ConnectStateBean(ok, !ok, 0));
                c.sendBroadcast(intent);
            }
        });
    }

    public static synchronized void closeConnect_Bluetooth() {
        connected = null;
    }

    public static void sendData_ConfigDeviceParams(String ssid, String password) {
        final boolean ok;
        final ProtocolBluetoothCallbackInterface cb;
        synchronized (ProtocolBluetooth.class) {
            ok = connected != null;
            if (ok) {
                configuredSsid = ssid;
                configuredPassword = password;
            }
            cb = callback;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.doWork_ConfigDeviceParamsReturn(new ConfigStateBean(ok));
                }
            }
        });
    }

    /** The Wi-Fi name the sensor was last configured with, or null. */
    public static synchronized String getConfiguredSsid() {
        return configuredSsid;
    }

    /** The Wi-Fi password the sensor was last configured with, or null. */
    public static synchronized String getConfiguredPassword() {
        return configuredPassword;
    }
}
