// Stand-in for the igs sleep sensor SDK: the sensor's answer to a network configuration.
package igs.android.protocol.bluetooth.interfaces;

public class ConfigStateBean {
    public boolean bool_ConfigResult;

    public ConfigStateBean(boolean configResult) {
        bool_ConfigResult = configResult;
    }
}
