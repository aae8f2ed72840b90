/*
 * Stand-in for the AMap location SDK's options, which no package registry serves.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public enum AMapLocationMode {
        /**
         * This is the only mode here. The AMap enum also has Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    AMapLocationMode getLocationMode() {
        return locationMode;
    }
}
