/*
 * Stand-in for the AMap location client, a device and network location service that can't be had
 * here: it answers from Android's own LocationManager with the last known fix (error code 0), or
 * with a non-zero error code and its reason when location permission is missing or there is no
 * fix. The listener is called on the main thread, unless the client is stopped first.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public class AMapLocationClient {
    static final int ERROR_NO_PERMISSION = 1;
    static final int ERROR_NO_FIX = 2;

    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Answers once from the last known fix. The AMap client instead keeps reporting at the
     * option's interval until stopLocation, unless it is set to locate once.
     */
    public void startLocation() {
        final AMapLocation result = locate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(null, ERROR_NO_PERMISSION, "location permission missing");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // High accuracy: satellite fix first, then the network's.
        String[] providers = option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null) {
                return new AMapLocation(fix, 0, "success");
            }
        }
        return new AMapLocation(null, ERROR_NO_FIX, "no location fix");
    }
}
