// Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsResponse;
// not served on these machines): the answer of a settings check that passed, with the providers found on.
package com.google.android.gms.location;

public final class LocationSettingsResponse {

    private final boolean gpsUsable;
    private final boolean networkLocationUsable;

    LocationSettingsResponse(boolean gpsUsable, boolean networkLocationUsable) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }

    public boolean isNetworkLocationUsable() {
        return networkLocationUsable;
    }
}
