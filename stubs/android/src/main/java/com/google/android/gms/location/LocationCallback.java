/*
 * Stand-in for com.google.android.gms.location.LocationCallback (play-services-location, left off
 * the class path: the fused provider needs Google Play services on the device). Receives the
 * updates of requestLocationUpdates.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
