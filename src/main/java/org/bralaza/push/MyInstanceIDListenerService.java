package org.bralaza.push;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch the updated token in RegistrationIntentService.
        Log.e(TAG, "onTokenRefresh");
        // A refreshed token has to be fetched, stored and resubscribed, and
        // RegistrationIntentService does that on its worker thread.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }


}
