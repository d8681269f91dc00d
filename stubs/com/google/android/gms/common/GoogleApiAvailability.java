// Stand-in for Google Play services base (com.google.android.gms.common.GoogleApiAvailability; not served
// on these machines): the device is taken to have Play services, since the other Play services clients
// are stand-ins that run in the app itself.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** No error can be resolved by the user: the stand-ins need nothing installed. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** A plain dialog that names the error; the request code is kept for no resolution. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
