// Stand-in for the igs sleep sensor SDK: answers from the connected sensor.
package igs.android.protocol.bluetooth.interfaces;

public interface ProtocolBluetoothCallbackInterface {
    void doWork_ReadDeviceStatusReturn(DeviceStateBean dsb);

    void doWork_ConfigDeviceParamsReturn(ConfigStateBean csb);
}
