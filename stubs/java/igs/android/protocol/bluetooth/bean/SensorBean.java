// Stand-in for the igs sleep sensor SDK: one sleep sensor and the Bluetooth device it is reached through.
package igs.android.protocol.bluetooth.bean;

import android.bluetooth.BluetoothDevice;

public class SensorBean {
    public String SensorID;
    public String SensorName;
    public int SensorNumber;
    public int SensorType_Device;
    public DeviceBean Device;
    public String DeviceMac_Bluetooth;
    public BluetoothDevice Device_Bluetooth;

    public String getSensorName() {
        return SensorName;
    }
}
