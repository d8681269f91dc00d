// Stand-in for Google Play services location (com.google.android.gms.location.LocationCallback; not served
// on these machines): receives the updates that FusedLocationProviderClient.requestLocationUpdates asks for.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
