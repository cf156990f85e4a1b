/*
 * Stand-in for com.google.android.gms.location.LocationAvailability (play-services-location, left
 * off the class path: the fused provider needs Google Play services on the device). Whether a
 * location source is on.
 */
package com.google.android.gms.location;

public final class LocationAvailability {

    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }

    @Override
    public String toString() {
        return "LocationAvailability[isLocationAvailable: " + available + "]";
    }
}
