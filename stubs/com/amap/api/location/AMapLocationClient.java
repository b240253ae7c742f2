package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's AMapLocationClient: relays the device's fixes. startLocation()
 * requests GPS updates from Android's LocationManager at the option's interval (on the main looper)
 * and hands over the last known GPS fix, if any; every fix reaches the listener as an AMapLocation
 * with error code 0. Without location permission the listener gets one AMapLocation with error code
 * 12. stopLocation()/onDestroy() remove the updates.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        try {
            LocationManager manager = locationManager();
            // Only the GPS provider is asked for updates and the option's location mode is never
            // read, unlike the AMap SDK, whose Hight_Accuracy mode also uses network positioning.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0f, deviceListener,
                    Looper.getMainLooper());
            final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(last);
                    }
                });
            }
        } catch (SecurityException e) {
            started = false;
            final AMapLocation failure = new AMapLocation(LocationManager.GPS_PROVIDER);
            failure.errorCode = 12;
            failure.errorInfo = "missing location permission: " + e.getMessage();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onLocationChanged(failure);
                }
            });
        }
    }

    public void stopLocation() {
        if (!started) return;
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
        locationManager().removeUpdates(deviceListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void deliver(Location location) {
        if (!started) return;
        // The device's coordinates are passed on unconverted, whereas the AMap SDK reports its
        // fixes in GCJ-02 coordinates.
        AMapLocation fix = new AMapLocation(location);
        if (option.isNeedAddress()) fix.fillAddress();
        if (listener != null) listener.onLocationChanged(fix);
        if (option.isOnceLocation()) stopLocation();
    }
}
