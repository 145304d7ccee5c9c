/*
 * Callback that receives each accepted location fix from LocationTracker.
 */
package org.bralaza.location;

import android.location.Location;

public interface LocationResult {

    void gotLocation(Location location);
}
