/*
 * Stand-in for the AMap location SDK's listener, which no package registry serves.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation amapLocation);
}
