// Stand-in for Play services' ConnectionResult: the status code of a working Play services.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
