// Stand-in for the igs sleep sensor SDK: the Bluetooth box a sensor hangs on (type 1: single, 2: multi-sensor).
package igs.android.protocol.bluetooth.bean;

public class DeviceBean {
    public int DeviceType;

    public DeviceBean(int deviceType) {
        DeviceType = deviceType;
    }
}
