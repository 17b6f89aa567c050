// Stand-in for the Baidu location SDK: location request settings.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean openGps;
    boolean needAddress;

    /**
     * Ignored; Baidu converts fixes to this coordinate system.
     */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }
}
