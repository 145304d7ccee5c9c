// Stand-in for the unavailable push service (play-services-iid is not served): no push server
// can issue a token, so getToken always fails with an IOException, as the real call does when
// the service cannot be reached.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class InstanceID {

    private InstanceID() {
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        throw new IOException("Push service is not available (stand-in)");
    }
}
