// Stand-in for Google Play services base (com.google.android.gms.common.api.CommonStatusCodes; not served
// on these machines): the status codes the app and the other stand-ins use.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int TIMEOUT = 15;

    protected CommonStatusCodes() {
    }
}
