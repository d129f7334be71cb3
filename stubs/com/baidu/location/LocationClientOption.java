// Stand-in for the Baidu location SDK's LocationClientOption: the request settings; only the address flag has an
// effect in the stand-in (without it the fix carries no city, district or address, as in the real SDK).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    boolean needAddress;

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setAddrType(String addrType) {
        if ("all".equals(addrType)) {
            this.needAddress = true;
        }
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setProdName(String prodName) {
    }

    public void disableCache(boolean disable) {
    }

    public void setNeedDeviceDirect(boolean needDirect) {
    }

    public void setPriority(int priority) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }
}
