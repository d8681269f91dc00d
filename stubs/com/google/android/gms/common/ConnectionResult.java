// Stand-in for Google Play services base (com.google.android.gms.common.ConnectionResult; not served on
// these machines): the result codes of the Play services availability check.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
