/*
 * Reports whether the context's active network uses an allowed transport. On API 23 and later it
 * checks the Wi-Fi and cellular capabilities against the two flags; on older versions it falls
 * back to the legacy connected state.
 */
package com.cybetro.a18.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

fun Context?.isNetworkAvailable(wifi: Boolean = true, cellular: Boolean = true): Boolean {
    if (this == null) return false
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        cm.activeNetwork?.let {
            val capabilities = cm.getNetworkCapabilities(it)
            (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true && wifi)
                    || (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true && cellular)
        } ?: false
    } else {
        // Below API 23 the wifi and cellular flags are ignored, so any connected network counts.
        val activeNetwork = cm.activeNetworkInfo
        activeNetwork?.isConnected == true
    }
}
