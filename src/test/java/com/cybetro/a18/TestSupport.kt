/*
 * Helpers shared by the tests and the start runner. They provide a lazily started in-process
 * server whose address goes into api.host, an anonymous sign-in, and a way to drive Robolectric's
 * paused main looper while background threads work. They also read a screen as text or as an
 * image. The server is lazy, so anything that must reach it touches server first, which sets
 * api.host before the app reads it. waitFor is how tests keep in step with the app's background
 * threads.
 */
package com.cybetro.a18

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.cybetro.a18.repository.SessionRepository
import standin.server.StandInServer
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** Shared by the tests and the start: the stand-in server, waiting, and reading a screen. */
object TestSupport {
    /** One in-process stand-in server for the whole test run; the app is pointed at it. */
    val server: StandInServer by lazy {
        // Port 0 lets the system pick a free port; host() then gives the address that is written
        // to api.host.
        StandInServer.start(0).also { System.setProperty("api.host", it.host()) }
    }

    /** Runs blocking repository work off the main thread, as the app does (the push token refuses the main thread). */
    fun <T> offMain(work: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(work)).get()

    /** An anonymous client, signed in against the stand-in server as the app's start does. */
    fun signIn() {
        // Touching server first ensures api.host is set before the sign-in request.
        server
        offMain { SessionRepository().signIn() }
    }

    /** Runs what the main looper has queued. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper and lets background work go on until [done] or the timeout. */
    fun waitFor(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        // With the default 15000 ms and a 20 ms sleep, this allows roughly 750 polls.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Idling before each check runs the callbacks that background work has posted to the
            // main thread.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        // False on timeout; the callers assert the result themselves.
        return false
    }

    /**
     * Grants fine and coarse location, enables GPS, and reports one fix at the given point with 5
     * m accuracy and the current time.
     */
    fun grantLocation(lat: Double, lng: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis(); accuracy = 5f
        })
    }

    /** Starts the activity that [from] asked for, if any, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun nextActivity(from: Activity): Activity? {
        // nextStartedActivity removes the request from the queue, so each request starts at most
        // one activity.
        val intent = shadowOf(from).nextStartedActivity ?: return null
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // The original intent is passed along, so its extras reach the new activity, which is
        // taken up to resumed.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The texts a person sees on the screen, top to bottom. */
    fun texts(view: View): List<String> = when {
        // Views that are not shown, together with their children, add nothing.
        !view.isShown -> emptyList()
        // Blank texts are skipped.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        // Depth first, in child order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun screenshot(activity: Activity, file: File): File {
        val root = activity.window.decorView
        // coerceAtLeast(1) avoids a zero-size bitmap, which createBitmap rejects, for example
        // before layout.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
