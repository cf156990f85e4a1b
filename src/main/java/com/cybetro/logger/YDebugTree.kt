/*
 * Sends each Timber log call to Logcat and to every attached FileLogger. Priorities other than
 * VERBOSE, DEBUG and INFO also go to Crashlytics as a logged exception.
 */
package com.cybetro.logger

import android.util.Log
import com.crashlytics.android.Crashlytics
import timber.log.Timber

internal open class YDebugTree : Timber.DebugTree() {
    private var loggers = mutableListOf<FileLogger>()

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, message, t)

        loggers.forEach {
            // A null vararg makes args a single null element, so no bracketed list is added.
            it.log(priority, tag, message, t, null)
        }

        if (priority != Log.VERBOSE && priority != Log.DEBUG && priority != Log.INFO) {
            Crashlytics.setInt("priority", priority)
            Crashlytics.setString("tag", tag)
            Crashlytics.setString("message", message)
            Crashlytics.logException(t?.let{ Exception(it)} ?: Exception(message))
        }
    }

    fun addLogger(logger: FileLogger) {
        loggers.add(logger)
    }


}
