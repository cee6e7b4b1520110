// Stand-in for the AMap location SDK: the client always uses GPS then network, so the mode is not kept.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
    }
}
