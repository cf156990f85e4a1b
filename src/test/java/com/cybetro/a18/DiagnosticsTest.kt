/*
 * Checks under Robolectric how Timber calls are routed. A file logger writes only the lines that
 * match its filter, ignoring case, and warnings are also recorded as Crashlytics exceptions with
 * message and priority keys. Adding a logger again appends a session marker to the same file, and
 * an oversized file is started over with a fresh header. The second test checks that one event
 * reaches both Answers and Firebase Analytics under a sanitised name, and that a failing Answers
 * call stays inside logEvent. Both tests rely on state that exists before they run, such as the
 * planted debug tree.
 */
package com.cybetro.a18

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.cybetro.logger.Diagnostics
import com.cybetro.logger.YDebugTree
import com.google.firebase.analytics.FirebaseAnalytics
import io.fabric.sdk.android.Fabric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber
import java.io.File

/** Diagnostics (file loggers, crash reports) and analytics events. */
@RunWith(RobolectricTestRunner::class)
class DiagnosticsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun fileLoggersKeepFilteredLinesAndWarningsReachCrashlytics() {
        // The test plants no tree itself, so this checks that one is already present before any
        // Timber call below is expected to reach the file or Crashlytics.
        assertTrue(Timber.forest().any { it is YDebugTree })
        val file = File(app.cacheDir, "diagnostics/orders.log")
        Diagnostics.instance.addFileLogger("orders", "order")
        assertTrue(file.readText().startsWith("Debug for [order], created at "))

        // Counts the exceptions already recorded, so the info and debug calls can be shown to add
        // none; only the warning adds one.
        val reports = Crashlytics.recordedExceptions().size
        Timber.i("menu loaded")
        Timber.d("order 7 opened")
        assertEquals(reports, Crashlytics.recordedExceptions().size)
        Timber.w("order 7 is late")
        assertEquals("order 7 is late", Crashlytics.recordedExceptions().last().message)
        assertEquals("order 7 is late", Crashlytics.recordedKeys()["message"])
        assertEquals(Log.WARN.toString(), Crashlytics.recordedKeys()["priority"])
        // Each written line ends with a space after the message, hence the endsWith checks with a
        // trailing space; the info line lacks the filter word and stays out.
        val lines = file.readLines()
        assertTrue(lines.any { it.contains(" DEBUG ") && it.endsWith("order 7 opened ") })
        assertTrue(lines.any { it.contains(" WARN ") && it.endsWith("order 7 is late ") })
        assertFalse(lines.any { it.contains("menu loaded") })
        // a filter matches whatever its case
        Diagnostics.instance.addFileLogger("menus", "Menu")
        // The message is lower-case while the filter was given as Menu, so this line only reaches
        // menus.log if matching ignores case.
        Timber.i("menu shown")
        assertTrue(File(app.cacheDir, "diagnostics/menus.log").readLines().any { it.endsWith("menu shown ") })

        // Adding the same logger again keeps the existing file and marks a new session in it
        // instead of overwriting it.
        Diagnostics.instance.addFileLogger("orders", "order")
        assertTrue(file.readText().contains("===Start new session at "))
        // A file of 512000 bytes counts as too large: the next add starts it over with just the
        // header, so it ends up under 1000 bytes.
        file.writeText("x".repeat(512000))
        Diagnostics.instance.addFileLogger("orders", "order")
        assertTrue(file.length() < 1000 && file.readText().startsWith("Debug for [order]"))
    }

    @Test
    fun eventsGoToBothAnalyticsWithSanitisedNames() {
        // The space and the plus in the name both become underscores, giving call_waiter_now in
        // both services, while attribute keys and values pass through unchanged.
        LogEvent.logEvent("call waiter+now", mapOf("screen" to "CartActivity"))
        val answers = Answers.getInstance().recordedEvents().last()
        assertEquals("call_waiter_now", answers.customType)
        assertEquals(mapOf("screen" to "CartActivity"), answers.customAttributes)
        val firebase = FirebaseAnalytics.getInstance(app).recordedEvents().last()
        assertEquals("call_waiter_now", firebase.name)
        assertEquals("CartActivity", firebase.params.getString("screen"))

        Fabric.with(app) // no Answers kit now: logging it fails inside logEvent, not in the caller
        // Passes only if logEvent catches the failure itself; an exception escaping here would
        // fail the test.
        LogEvent.logEvent("open menu")
    }
}
