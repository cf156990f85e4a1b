/*
 * Stand-in for com.google.android.gms.location.SettingsClient (play-services-location, left off
 * the class path: the fused provider needs Google Play services on the device). Checks the
 * platform location settings: the check succeeds when the GPS or the network provider of the
 * platform LocationManager is enabled, and otherwise fails with a real ResolvableApiException
 * (RESOLUTION_REQUIRED) whose resolution opens the platform location settings screen.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        // The request is ignored: any enabled GPS or network provider passes, unlike the library,
        // which checks the settings that the listed requests need.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) return Tasks.forResult(new LocationSettingsResponse());

        PendingIntent resolution = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        Status status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                "Location settings are off: no GPS or network provider is enabled", resolution);
        return Tasks.forException(new ResolvableApiException(status));
    }
}
