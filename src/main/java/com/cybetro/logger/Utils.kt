/*
 * Text helpers for log output: a local timestamp, a device header and names for android.util.Log
 * priority levels.
 */
package com.cybetro.logger

import android.os.Build
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object Utils {
    /**
     * Device-local time with milliseconds; a new formatter per call keeps SimpleDateFormat out of
     * shared use.
     */
    fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())

    /**
     * Device and system lines for a new log file's header, each ending with a newline.
     */
    fun headerInfo(): String =
        "Device: ${Build.MANUFACTURER} ${Build.MODEL}\n" +
        "Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n"

    /**
     * Levels outside the Log constants print as their number, so 9 gives "9".
     */
    fun priorityName(priority: Int): String = when (priority) {
        Log.VERBOSE -> "VERBOSE"
        Log.DEBUG -> "DEBUG"
        Log.INFO -> "INFO"
        Log.WARN -> "WARN"
        Log.ERROR -> "ERROR"
        Log.ASSERT -> "ASSERT"
        else -> priority.toString()
    }
}
