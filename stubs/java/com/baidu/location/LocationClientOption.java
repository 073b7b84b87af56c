// Stand-in for the Baidu location SDK: how the client locates.
package com.baidu.location;

public class LocationClientOption {
    boolean isNeedAddress;
    boolean openGps;
    String coorType;
    int scanSpan;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
