/*
 * Gets one device location and reports it as a "定位" buried point through DeviceUtil. The
 * constructor first tries each enabled provider's cached last-known location and reports the first
 * one found. If none is cached, it requests one fix from the network provider, and that fix
 * arrives in onLocationChanged. Missing location permission is caught and logged, so no report is
 * sent.
 */
package com.priveno.wecash.andriod.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.priveno.wecash.andriod.util.LogUtils;

/**
 * @desc: DESC     :定位，取得位置后作为埋点上传
 */
public class LocationUtil implements LocationListener {
    private LocationManager locationManager;

    @SuppressLint("MissingPermission")
    public LocationUtil(Activity activity) {
        // Using the application context means the LocationManager does not hold a reference to the
        // activity.
        locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    // The first non-null cached fix is reported right away, and the constructor
                    // returns, so no live update is requested.
                    onLocationChanged(last);
                    return;
                }
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // A null Looper makes the single callback run on the thread that called the
                // constructor. If the network provider is disabled, nothing is requested and no
                // location is reported.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
            }
        } catch (SecurityException e) {
            LogUtils.e("location", e.getMessage());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The detail is "longitude,latitude", longitude first. For example, longitude 116.4 and
        // latitude 39.9 give "116.4,39.9".
        new DeviceUtil().buriedPointUpload("定位", location.getLongitude() + "," + location.getLatitude());
    }

    /**
     * These three empty methods are required by LocationListener. Status and provider changes are
     * ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
