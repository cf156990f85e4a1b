/*
 * Stand-in for com.google.android.gms.location.LocationResult (play-services-location, left off
 * the class path: the fused provider needs Google Play services on the device). The locations one
 * update delivers.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public final class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations == null ? Collections.emptyList() : Collections.unmodifiableList(locations));
    }

    /** The newest location of this result, or null when it has none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
