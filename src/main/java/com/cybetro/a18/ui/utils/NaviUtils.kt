/*
 * Opens a map location through an ACTION_VIEW geo intent, started for a result from an Activity or
 * Fragment caller with request code 500 unless another code is given. Any other caller type starts
 * nothing, and a missing handler app is only logged.
 */
package com.cybetro.a18.ui.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import timber.log.Timber

class NaviUtils(private val caller: Any, private val code: Int = 500) {
    private fun startIntent(intent: Intent) {
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        when (caller) {
            is Activity -> caller.startActivityForResult(intent, code)
            is Fragment -> caller.startActivityForResult(intent, code)
        }

    }

    private fun openUri(uri: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

        try { startIntent(intent) } catch (e: ActivityNotFoundException) {
            Timber.d(e)
        }
    }

    /**
     * For example, navigate(1.5, 2.0, "A B") opens geo:1.5,2.0?q=A%20B.
     */
    fun navigate(latitude: Double, longitude: Double, address: String?) {
        // The address is encoded so spaces and commas survive in the query; a null one is empty.
        openUri("geo:${latitude},$longitude?q=${Uri.encode(address.orEmpty())}")
    }
}
