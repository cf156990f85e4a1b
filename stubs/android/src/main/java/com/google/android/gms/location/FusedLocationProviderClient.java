/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location,
 * left off the class path: the fused provider needs Google Play services on the device). It hands
 * on to the platform LocationManager (which Robolectric serves and a test feeds, e.g. with
 * shadowOf(locationManager).simulateLocation): the last location is the newest last known location
 * of the enabled providers; requestLocationUpdates listens on every enabled provider but the
 * passive one, forwards each platform fix as a LocationResult on the given looper, stops after
 * numUpdates fixes (the first being the newest fix the platform already has), and reports the availability (some provider enabled or not) at the start and
 * when a provider is switched on or off.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final Map<LocationCallback, Updates> UPDATES = Collections.synchronizedMap(new IdentityHashMap<>());

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(newest());
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    private Location newest() {
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        return newest;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Looper target = looper != null ? looper : Looper.myLooper();
        if (target == null) throw new IllegalStateException("Can't create handler inside thread that has not called Looper.prepare()");
        removeLocationUpdates(callback);

        List<String> providers = sources();
        Updates updates = new Updates(callback, request.getNumUpdates(), new Handler(target));
        UPDATES.put(callback, updates);
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, updates, target);
        }
        boolean available = !providers.isEmpty();
        updates.handler.post(() -> callback.onLocationAvailability(new LocationAvailability(available)));
        // Like the fused provider, the current fix (the platform's newest) comes first.
        Location current = newest();
        if (current != null) updates.handler.post(() -> updates.onLocationChanged(current));
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Updates updates = UPDATES.remove(callback);
        if (updates != null) manager.removeUpdates(updates);
        return Tasks.forResult(null);
    }

    /** The enabled platform providers a fused request listens on. */
    private List<String> sources() {
        List<String> providers = new ArrayList<>(manager.getProviders(true));
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers;
    }

    /** The platform listener of one callback; it runs on the callback's looper. */
    private final class Updates implements LocationListener {
        final LocationCallback callback;
        final Handler handler;
        private int remaining;

        Updates(LocationCallback callback, int numUpdates, Handler handler) {
            this.callback = callback;
            this.remaining = numUpdates;
            this.handler = handler;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (remaining <= 0) return;
            if (--remaining == 0) removeLocationUpdates(callback);
            callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        }

        @Override
        public void onProviderEnabled(String provider) {
            callback.onLocationAvailability(new LocationAvailability(true));
        }

        @Override
        public void onProviderDisabled(String provider) {
            callback.onLocationAvailability(new LocationAvailability(!sources().isEmpty()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
