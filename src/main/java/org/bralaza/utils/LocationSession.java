/*
 * Keeps the last latitude and longitude as strings in the private "Exchange_Preferences" store,
 * and reads them back as "0" when absent. It also holds an accuracy float, which this class only
 * resets to 0.0 and reads. One editor, made in the constructor, is reused by every write, and
 * apply saves asynchronously.
 */
package org.bralaza.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocationSession {
    private static final String SHARED = "Exchange_Preferences";
    private static final String TAG_LATITUDE = "latitude";
    private static final String TAG_LONGITUDE = "longitude";
    private static final String TAG_ACCURACY = "accuracy";

    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    public LocationSession(Context context) {
        sharedPref = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
    }

    public void storeLocation(String latitude, String longitude) {
        editor.putString(TAG_LATITUDE, latitude);
        editor.putString(TAG_LONGITUDE, longitude);
        editor.apply();
    }

    public String getLatitude() {
        return sharedPref.getString(TAG_LATITUDE, "0");
    }

    public String getLongitude() {
        return sharedPref.getString(TAG_LONGITUDE, "0");
    }

    /**
     * Returns 0.0 for text that Double.parseDouble rejects, such as "abc"; a null value throws
     * NullPointerException, which is not caught here.
     */
    public double getDoubleValue(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    public String getStringValue(double value) {
        return String.valueOf(value);
    }

    public void resetValue() {
        editor.putString(TAG_LATITUDE, "0");
        editor.putString(TAG_LONGITUDE, "0");
        editor.putFloat(TAG_ACCURACY, 0.0f);
        editor.apply();
    }

    public float getAccuracy(){
        return sharedPref.getFloat(TAG_ACCURACY, 0.0f);
    }

}
