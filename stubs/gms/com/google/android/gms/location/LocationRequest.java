// Stand-in for the old Google Play services location API (not served by any registry): only what
// this app's screens name. See README, "stubs/".
package com.google.android.gms.location;

/** How often and how precisely updates are wanted; the stand-in client ignores it. */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
