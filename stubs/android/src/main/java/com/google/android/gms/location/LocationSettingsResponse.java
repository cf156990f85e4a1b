/*
 * Stand-in for com.google.android.gms.location.LocationSettingsResponse (play-services-location,
 * left off the class path: the fused provider needs Google Play services on the device). The
 * answer of a successful settings check.
 */
package com.google.android.gms.location;

public final class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
