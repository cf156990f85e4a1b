/*
 * Sends named events with string attributes to both Crashlytics Answers and Firebase Analytics.
 * logCallWaiter and logQrClick build attribute maps tagged with the calling context's class name
 * and pass them to logEvent. initAnalytics must run first for Firebase events, or they are skipped
 * through the null analytics field while Answers events still go out.
 */
package com.cybetro.a18

import android.content.Context
import android.os.Bundle
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.google.firebase.analytics.FirebaseAnalytics

object LogEvent {
    private var analytics: FirebaseAnalytics? = null

    fun initAnalytics(context: Context) {
        analytics = FirebaseAnalytics.getInstance(context)
    }
    fun logCallWaiter(context: Context, type: String) {
        val params = mapOf(
            "screen" to context.javaClass.simpleName,
            "type" to type
        )

        logEvent("call waiter", params)
    }
    fun logQrClick(context: Context, isLabel: Boolean = false) {
        val params = mapOf(
            "screen" to context.javaClass.simpleName,
            "tap target" to isLabel.toString()
        )

        logEvent("click qr", params)
    }

    fun logEvent(eventName: String, params: Map<String, String>? = null) {
        // Each non-word character becomes one underscore, e.g. "call waiter" becomes "call_waiter"
        // and "a  b" becomes "a__b".
        val event = eventName.replace(Regex("[\\W+]"), "_")

        // Logging exceptions are swallowed so analytics never breaks the calling screen.
        try {
            Answers.getInstance().logCustom(CustomEvent(event).apply {
                params?.keys?.forEach { key ->
                    putCustomAttribute(key, params[key])
                }
            })

            analytics?.logEvent(event, Bundle().also { bundle ->
                params?.keys?.forEach { key ->
                    bundle.putString(key, params[key])
                }
            })
        } catch (e: Exception) {
        }
    }
}
