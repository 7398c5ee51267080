// Stand-in for the old Google Play services client API (not served by any registry): only what
// this app's screens name. See README, "stubs/".
package com.google.android.gms.common;

/** Why a connection to Play services failed; the app only receives it. */
public class ConnectionResult {
}
