package org.bralaza.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.a;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.b;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.c_2;
import com.google.android.gms.location.d_2;

import org.bralaza.utils.LocationSession;

/**
 * Hands each accepted location to its LocationResult and stores it in LocationSession. Updates
 * start once onConnected is called.
 */
public class LocationTracker implements c_2, f_2.b, f_2.c_2 {

    @SuppressLint("StaticFieldLeak")
    public static LocationTracker locationTracker = null;

    private LocationRequest mLocationRequest;
    private f_2 mLocationClient;
    private Context context;
    private LocationResult locationResult;

    /**
     * Only the first call's context and callback are kept. Later calls return that same instance
     * and ignore their arguments.
     */
    public static LocationTracker getInstance(Context context, LocationResult locationResult) {
        if (locationTracker == null) {
            locationTracker = new LocationTracker(context, locationResult);
        }
        return locationTracker;
    }

    /**
     * Constructer of class
     */
    public LocationTracker(Context context, LocationResult locationResult) {
        this.context = context;
        this.locationResult = locationResult;

        mLocationRequest = new LocationRequest();
        mLocationRequest.K(1000L);
        mLocationRequest.H(1000L);
        // high accuracy priority
        mLocationRequest.L(100);
        f_2.a builder = new f_2.a(context, this, this);
        builder.b(this);
        builder.c(this);
        builder.a(d_2.c);
        mLocationClient = builder.d();
    }


    public void onUpdateLocation() {
        if (mLocationClient.i()) {
            startUpdates();
            mLocationClient.e();
        } else {
            mLocationClient.d();
        }
    }


    public void startUpdates() {
        startPeriodicUpdates();
    }


    /**
     * In response to a request to start updates, send a request to Location Services
     */
    private void startPeriodicUpdates() {
        // Returns without a request unless fine or coarse location permission is granted; either
        // one is enough.
        if (a.a(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && a.a(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        d_2.d.a(mLocationClient, mLocationRequest, this);
    }

    /**
     * In response to a request to stop updates, send a request to Location Services
     */
    private void stopPeriodicUpdates() {
        Log.e("Location", "stopPeriodicUpdates");
        d_2.d.b(mLocationClient, this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        startUpdates();
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(b bConnectResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes with latitude or longitude exactly 0 are dropped, so a point on the equator or the
        // prime meridian is never reported.
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            locationResult.gotLocation(location);
            LocationSession locationSession = new LocationSession(context);
            locationSession.storeLocation(String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()));
            // After the first accepted fix, stopPeriodicUpdates runs only when i() is true.
            if (mLocationClient != null && mLocationClient.i()) {
                stopPeriodicUpdates();
                mLocationClient.e();
            }
        }
    }
}
