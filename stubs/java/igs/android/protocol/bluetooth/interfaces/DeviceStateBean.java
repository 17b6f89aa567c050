// Stand-in for the igs sleep sensor SDK: a device status answer (the app never asks for one).
package igs.android.protocol.bluetooth.interfaces;

public class DeviceStateBean {
}
