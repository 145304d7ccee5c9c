/*
 * Gets a location fix through the Google Play services fused location API and hands it to a
 * LocationResult callback. getInstance keeps one shared tracker. onUpdateLocation either starts
 * updates on a connected client or connects, after which onConnected starts them. The first fix
 * with nonzero latitude and longitude goes to the callback and is saved to LocationSession;
 * updates are then removed and the client disconnected, so another fix needs another
 * onUpdateLocation call.
 */
package org.bralaza.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import org.bralaza.utils.LocationSession;

public class LocationTracker implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @SuppressLint("StaticFieldLeak")
    public static LocationTracker locationTracker = null;

    private LocationRequest mLocationRequest;
    private GoogleApiClient mLocationClient;
    private Context context;
    private LocationResult locationResult;

    /**
     * Only the first call's arguments count: a tracker built with context A and callback X keeps
     * using them even when later called with B and Y.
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
        // Interval and fastest interval are both 1000 ms, so fixes arrive at most about once per
        // second.
        mLocationRequest.setInterval(1000L);
        mLocationRequest.setFastestInterval(1000L);
        // high accuracy priority
        mLocationRequest.setPriority(100);
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context, this, this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        mLocationClient = builder.build();
    }


    /**
     * Safe to call repeatedly: a connected client starts updates now, otherwise connect() leads to
     * onConnected, which starts them.
     */
    public void onUpdateLocation() {
        if (mLocationClient.isConnected()) {
            startUpdates();
        } else {
            mLocationClient.connect();
        }
    }


    public void startUpdates() {
        startPeriodicUpdates();
    }


    /**
     * In response to a request to start updates, send a request to Location Services
     */
    private void startPeriodicUpdates() {
        // At least one of fine or coarse permission is needed; with neither, this returns silently
        // and no fix ever arrives.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, this);
    }

    /**
     * In response to a request to stop updates, send a request to Location Services
     */
    private void stopPeriodicUpdates() {
        Log.e("Location", "stopPeriodicUpdates");
        LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        startUpdates();
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * With this empty, a failed connection delivers no fix and no callback to the LocationResult.
     */
    @Override
    public void onConnectionFailed(ConnectionResult bConnectResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix at latitude 0 or longitude 0 counts as empty: (12.9, 0.0) is ignored and updates
        // continue until both values are nonzero.
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            // The callback runs before storeLocation, so a callback that reads LocationSession
            // still sees the previous coordinates.
            locationResult.gotLocation(location);
            LocationSession locationSession = new LocationSession(context);
            locationSession.storeLocation(String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()));
            // After the first accepted fix, stopPeriodicUpdates runs only when isConnected() is true.
            if (mLocationClient != null && mLocationClient.isConnected()) {
                stopPeriodicUpdates();
                mLocationClient.disconnect();
            }
        }
    }
}
