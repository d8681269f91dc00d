// Stand-in for Google Play services base (com.google.android.gms.common.api.ResolvableApiException; not
// served on these machines): a failure the user can fix on a screen that the Status's resolution opens.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {

    public ResolvableApiException(Status status) {
        super(status);
    }

    public PendingIntent getResolution() {
        return mStatus.getResolution();
    }

    /** Opens the resolution; its result comes to activity.onActivityResult under requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!mStatus.hasResolution()) {
            return;
        }
        activity.startIntentSenderForResult(mStatus.getResolution().getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
