// Stand-in for the old Google Play services location API (not served by any registry): only what
// this app's screens name. See README, "stubs/".
package com.google.android.gms.location;

import android.location.Location;

/** Receives fused location updates. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
