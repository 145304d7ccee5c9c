package org.bralaza.push;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import org.bralaza.utils.CommonUtils;

/**
 * Each start runs on an IntentService worker thread, so the blocking token and subscribe calls
 * stay off the main thread.
 */
public class RegistrationIntentService extends IntentService {


    private static final String TAG = RegistrationIntentService.class.getName();

    private static final String TOPICS1 = "/topics/";
    /**
     * Each name is prefixed with TOPICS1, giving "/topics/global".
     */
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = null;
            // An IOException here is rethrown to the outer handler, so the steps below are
            // skipped.
            try {
                token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            Log.e(TAG, "GCM Registration Token received");
            // The token is saved before subscribing, so it is kept even if subscribeTopics throws.
            CommonUtils.savePreferencesString(this, "deviceID", token);

            sendRegistrationToServer(token);


            // Subscribe to topic channels
            subscribeTopics(token);

            // You should store a boolean that indicates whether the generated token has been
            // sent to your server. If the boolean is false, send the token to your server,
            // otherwise your server should have already received the token.
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
        } catch (Exception e) {
            // Any failure, including an IOException from subscribeTopics, lands here and records
            // the flag as false.
            Log.d(TAG, "Failed to complete token refresh", e);
            // Remember that the token has not been sent.
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }
        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        // Sent after both success and failure, so receivers must read SENT_TOKEN_TO_SERVER to
        // learn the outcome.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Placeholder for sending the registration token to the app's server; does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, TOPICS1 + topic, null);
        }
    }

}
