// Stand-in for the igs sleep sensor SDK: a Bluetooth connection result, sent in the connect-state broadcast.
package igs.android.protocol.bluetooth.interfaces;

import java.io.Serializable;

public class ConnectStateBean implements Serializable {
    public boolean bool_ConnectResult;
    public boolean bool_NeedScan;
    public int tryTimes;

    public ConnectStateBean(boolean connectResult, boolean needScan, int tryTimes) {
        bool_ConnectResult = connectResult;
        bool_NeedScan = needScan;
        this.tryTimes = tryTimes;
    }
}
