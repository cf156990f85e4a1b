/*
 * Obtains a single device location for an Activity. It first checks the location settings and
 * shows the system resolution dialog when needed. It then uses a cached fused fix or one fused
 * update, and falls back to the platform LocationManager when the fused provider reports no
 * availability. Results and failures go to the callbacks stored by startLocationUpdates, and
 * onActivityResult resumes the flow after the dialog. A handler timeout reports failure if no fix
 * arrives.
 */
package com.cybetro.a18.repository

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.cybetro.a18.R

@SuppressLint("MissingPermission")
class LocationRepository(private val activity: Activity) {

    private val client: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(activity)
    }
    private val settingsClient: SettingsClient by lazy {
        LocationServices.getSettingsClient(activity)
    }
    /**
     * Set by each startLocationUpdates call, so a later call replaces the earlier callbacks and
     * only the latest caller is notified.
     */
    private var onLocationCallback: ((Location) -> Unit)? = null
    private var errorCallback: ((Throwable) -> Unit)? = null

    lateinit var lastLocation: Location
    /**
     * True once any fix has passed through onLocationReceived; reading lastLocation before that
     * throws.
     */
    val isLocationReady get() = ::lastLocation.isInitialized

    private val updateIntervalMillis = 500L
    private val timeoutMillis = 15_000L
    private val handler = Handler()
    private var platformListener: LocationListener? = null
    /**
     * Runs timeoutMillis (15 000 ms) after fused or platform updates begin, unless a received
     * location or a new fallback cancels it first; it detaches the platform listener and reports
     * NoLocationFoundException.
     */
    private val timeoutRunnable = Runnable {
        removePlatformUpdates()
        errorCallback?.invoke(NoLocationFoundException(activity.getString(R.string.label_cant_get_location_for_business_list)))
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            locationResult?.lastLocation?.let { onLocationReceived(it) }
        }

        override fun onLocationAvailability(availability: LocationAvailability?) {
            // Any availability that is not explicitly true, including null, reports an error and
            // still starts the platform fallback, so onError can run before a location arrives
            // from LocationManager.
            if (availability?.isLocationAvailable != true) {
                errorCallback?.invoke(LocationNotAvailableException())
                // fused provider gave up, fall back to the platform LocationManager
                startLocationManagerUpdates()
            }
        }
    }

    /**
     * Asks for exactly one high-accuracy fix (numUpdates = 1), at most every 500 ms; the settings
     * check below is built from this same request.
     */
    private val locationRequest: LocationRequest = LocationRequest().apply {
        interval = updateIntervalMillis
        fastestInterval = updateIntervalMillis
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        numUpdates = 1
    }
    private val settingsRequest: LocationSettingsRequest = LocationSettingsRequest.Builder()
        .addLocationRequest(locationRequest)
        .setAlwaysShow(true)
        .build()

    fun startLocationUpdates(
        onLocation: (Location) -> Unit,
        onError: (Throwable) -> Unit,
        fromLastLocation: Boolean
    ) {
        onLocationCallback = onLocation
        errorCallback = onError
        settingsClient.checkLocationSettings(settingsRequest)
            .addOnSuccessListener {
                requestLocation(fromLastLocation)
            }.addOnFailureListener {
                // A resolvable settings failure shows the system dialog; any other goes to onError.
                if (it is ApiException && it.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    resolveApiException(it)
                } else errorCallback?.invoke(it)
            }
    }

    /**
     * Called by the hosting Activity with the result of the dialog started with request code 2000;
     * on acceptance it always tries the cached location first, whatever fromLastLocation was
     * originally.
     */
    fun onActivityResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK)
            requestLocation(fromLastLocation = true)
        else errorCallback?.invoke(LocationNotAvailableException())
    }

    private fun onLocationReceived(location: Location) {
        // postDelayed queues its Runnable as a message with what 0, so this cancels the pending
        // timeout.
        handler.removeMessages(0)
        removePlatformUpdates()
        // Stored before the callback runs, so isLocationReady is already true inside it.
        lastLocation = location
        onLocationCallback?.invoke(location)
    }

    private fun requestLocation(fromLastLocation: Boolean) {
        // A null cached location, meaning none is known yet, falls through to a live fused
        // request.
        if (fromLastLocation) client.lastLocation
            .addOnSuccessListener { location ->
                if (location != null) onLocationReceived(location)
                else requestFusedUpdates()
            }.addOnFailureListener { errorCallback?.invoke(it) }
        else requestFusedUpdates()
    }

    private fun resolveApiException(apiException: ApiException) {
        try {
            (apiException as ResolvableApiException).startResolutionForResult(activity, 2000)
        } catch (ex: IntentSender.SendIntentException) {
            errorCallback?.invoke(ex)
        }
    }

    private fun requestFusedUpdates() = client
        .requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper()).also {
            // The timeout is armed as soon as the request is made, and fused results arrive on the
            // calling thread's looper.
            handler.postDelayed(timeoutRunnable, timeoutMillis)
        }

    private fun removePlatformUpdates() = platformListener?.let {
        (activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(it)
    }

    // A repeated fallback replaces the previous listener and timeout.
    private fun startLocationManagerUpdates() {
        // Clearing the previous listener and timeout first leaves at most one platform listener
        // and one pending timeout.
        removePlatformUpdates()
        handler.removeCallbacks(timeoutRunnable)
        val locManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val listener: LocationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                location?.let { onLocationReceived(it) }
                // The same listener is registered with every provider, so this one call stops all
                // of them.
                locManager.removeUpdates(this)
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderDisabled(provider: String) {
                errorCallback?.invoke(ProviderDisableException(provider))
            }

            override fun onProviderEnabled(provider: String) {}
        }
        platformListener = listener

        // Only providers enabled right now are used; if none is, nothing is registered and only
        // the timeout ends the wait.
        val providers = arrayListOf<String>()
        locManager.allProviders.forEach { provider ->
            if (locManager.isProviderEnabled(provider))
                providers.add(provider)
        }

        providers.forEach { provider ->
            locManager.requestLocationUpdates(
                provider,
                updateIntervalMillis,
                0f, listener, Looper.myLooper()
            )
        }

        handler.postDelayed(timeoutRunnable, timeoutMillis)
    }

    class LocationNotAvailableException : Throwable()
    class NoLocationFoundException(m: String) : Throwable(m)
    class ProviderDisableException(provider: String?) : Throwable()

    companion object
}
