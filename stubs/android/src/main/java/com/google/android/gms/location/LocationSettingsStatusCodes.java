/*
 * Stand-in for com.google.android.gms.location.LocationSettingsStatusCodes (play-services-
 * location, left off the class path: the fused provider needs Google Play services on the device).
 * The status codes of a settings check.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {

    public static final int RESOLUTION_REQUIRED = CommonStatusCodes.RESOLUTION_REQUIRED;

    private LocationSettingsStatusCodes() {
    }
}
