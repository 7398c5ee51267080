// Stand-in for the old Google Play services location client (Play services is not rebuilt here):
// it never connects, so the screens that hold one see no fused location. See README, "stubs/".
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.location.Location;

public class LocationClient {

    public boolean isConnected() {
        return false;
    }

    public Location getLastLocation() {
        return null;
    }

    public void requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
    }

    public void disconnect() {
    }
}
