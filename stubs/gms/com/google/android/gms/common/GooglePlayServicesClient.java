// Stand-in for the old Google Play services client API (not served by any registry): only what
// this app's screens name. See README, "stubs/".
package com.google.android.gms.common;

import android.os.Bundle;

/** The callbacks a Play services client reports its connection through. */
public interface GooglePlayServicesClient {

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
