// Stand-in for Google Play services location (com.google.android.gms.location.SettingsClient; not served
// on these machines): checks Android's location settings against location requests. High accuracy needs
// GPS on, balanced and low power need GPS or network location on. When they are off, the task fails with
// a ResolvableApiException whose resolution opens the system's location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SettingsClient {

    private final Context context;
    private final LocationManager locationManager;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> source = new TaskCompletionSource<>();
        boolean gps = enabled(LocationManager.GPS_PROVIDER);
        boolean network = enabled(LocationManager.NETWORK_PROVIDER);
        boolean satisfied = true;
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            int priority = locationRequest.getPriority();
            if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                satisfied &= gps;
            } else if (priority != LocationRequest.PRIORITY_NO_POWER) {
                satisfied &= gps || network;
            }
        }
        if (satisfied) {
            source.setResult(new LocationSettingsResponse(gps, network));
        } else {
            PendingIntent resolution = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            source.setException(new ResolvableApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED,
                    "Location settings are not satisfied", resolution)));
        }
        return source.getTask();
    }

    private boolean enabled(String provider) {
        return locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider);
    }
}
