// Stand-in for the unavailable push service (play-services-gcm is not served): there is no push
// server to subscribe to, so subscribe always fails with an IOException, as the real call does
// when the service cannot be reached.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GcmPubSub {

    private GcmPubSub() {
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub();
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        throw new IOException("Push service is not available (stand-in)");
    }
}
