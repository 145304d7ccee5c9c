package org.bralaza.push;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {


    private static final String TAG = "MyGcmListenerService";
    private String type = "";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // "message" is expected to hold a JSON array, and only the first element's "alert" text is
        // used.
        String message = data.getString("message");
        Log.e(TAG, "Message: " + message);

        Log.e(TAG, "notification data>> : " + data.toString());

        if (from.startsWith("/topics/")) {
            // message received from some topic.
        }

        String msg = "";
        // Malformed JSON or a non-object first element lands in the catch, which leaves msg empty
        // so nothing is shown.
        try {
            if (message != null && !message.equalsIgnoreCase("")) {
                JSONArray jsonArray = new JSONArray(message);
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    msg = jsonObject.optString("alert");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // optString yields "" when "alert" is missing, so only a non-empty alert reaches
        // sendNotification.
        if (msg != null && !msg.equalsIgnoreCase("")) {
            sendNotification(msg);
        }
    }


    private void sendNotification(String message) {
    }

}
