/*
 * Maps the app's small permission codes to Android permission names and wraps the grant check and
 * the request. A caller turns a code into a name with getPermission, tests it with
 * checkPermission, and passes both to requestPermission. The outcome then arrives in the
 * activity's permission result callback under the same request code.
 */
package org.bralaza.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class AppMarshMallowPermission {

    public static final int RECORD_PERMISSION_CODE = 1;
    public static final int STORAGE_PERMISSION_CODE = 2;
    public static final int CAMERA_PERMISSION_CODE = 3;
    public static final int STORAGE_READ_PERMISSION_CODE = 4;


    public static boolean checkPermission(Activity activity, String permission) {
        int result = ContextCompat.checkSelfPermission(activity, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Any other code returns null, which callers must check before requesting.
     */
    public static String getPermission(int permission){
        // Each code from 1 to 4 maps to one permission, so 3 gives CAMERA and 4 gives
        // READ_EXTERNAL_STORAGE.
        switch (permission){
            case RECORD_PERMISSION_CODE:
                return Manifest.permission.RECORD_AUDIO;
            case STORAGE_PERMISSION_CODE:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            case STORAGE_READ_PERMISSION_CODE:
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            case CAMERA_PERMISSION_CODE:
                return Manifest.permission.CAMERA;
        }
        return null;
    }

    public static void requestPermission(Activity activity, String permission, int permasionCode) {

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, permasionCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, permasionCode);
        }
    }



}
