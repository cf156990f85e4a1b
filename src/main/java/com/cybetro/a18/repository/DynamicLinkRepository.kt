/*
 * Extracts a buid and duid pair from links. It either resolves a Firebase dynamic link over the
 * network or reads the query parameters of a Uri that is already known.
 */
package com.cybetro.a18.repository

import android.net.Uri
import com.google.android.gms.tasks.Tasks
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.cybetro.a18.App
import com.cybetro.a18.errors.DynamicLinkException
import com.cybetro.a18.rest.NoInternetConnection
import com.cybetro.a18.utils.isNetworkAvailable

class DynamicLinkRepository {
    fun resolveLink(link: String): Pair<String, String> {
        if (!App.app.isNetworkAvailable())
            throw NoInternetConnection(link)

        // Tasks.await blocks the calling thread, so resolveLink has to run off the main thread.
        val data = Tasks.await(FirebaseDynamicLinks.getInstance().getDynamicLink(Uri.parse(link)))
        val uri = data?.link ?: throw DynamicLinkException(DynamicLinkException.Type.LINK)

        val buid = uri.getQueryParameter("buid") ?: throw DynamicLinkException(DynamicLinkException.Type.BUID)
        val duid = uri.getQueryParameter("duid") ?: throw DynamicLinkException(DynamicLinkException.Type.DUID)

        return Pair(buid, duid)
    }

    fun parseBuidDuid(uri: Uri): Pair<String, String>? {
        val buid = uri.getQueryParameter("buid")
        val duid = uri.getQueryParameter("duid")

        // Unlike resolveLink, missing or empty values return null here instead of throwing.
        // resolveLink checks only for null, so it accepts empty strings.
        if (buid.isNullOrEmpty() || duid.isNullOrEmpty()) return null

        return Pair(buid, duid)
    }
}
