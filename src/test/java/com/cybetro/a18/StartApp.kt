/*
 * Boots the app from its launcher intent and follows the chain of screens it opens. It stops once
 * no new screen has appeared for five seconds, or after thirty seconds in all. Then it prints the
 * visible texts of the last screen and saves a screenshot. Location permission and a position are
 * granted first. Native graphics mode makes the view draw real pixels into the bitmap.
 */
package com.cybetro.a18

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: boots the app from its manifest under Robolectric (App.onCreate, then the
 * launcher activity), lets it run its own start against the stand-in server named by the system
 * property api.host, follows each screen it opens, then prints the last screen and saves its
 * screenshot to target/start-screen.png. The user's part: the location permission is granted and
 * the device reports a position (start.lat / start.lng).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    @Suppress("UNCHECKED_CAST")
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // These coordinates are used only when start.lat and start.lng are not set.
        TestSupport.grantLocation(System.getProperty("start.lat", "55.7539").toDouble(),
            System.getProperty("start.lng", "37.6208").toDouble())
        // The launch intent comes from the manifest's launcher entry, so the same screen starts as
        // on a device.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(
            Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        println("start: ${activity.javaClass.simpleName}")
        var quietSince = System.currentTimeMillis()
        // The result is ignored: a run that keeps opening screens for the full 30000 ms still
        // prints and captures the last one.
        TestSupport.waitFor(30000) {
            // Each poll starts at most one screen that the current screen asked for, and makes it
            // the current screen.
            TestSupport.nextActivity(activity)?.let {
                activity = it
                quietSince = System.currentTimeMillis()
                println("opened: ${it.javaClass.simpleName}")
            }
            // quietSince is reset with each new screen, so the five seconds count from the last
            // one opened.
            System.currentTimeMillis() - quietSince > 5000
        }
        println("showing: ${activity.javaClass.name}")
        TestSupport.texts(activity.window.decorView).forEach { println("  text: $it") }
        val shot = TestSupport.screenshot(activity, File("target/start-screen.png"))
        println("screenshot: ${shot.absolutePath}")
    }
}
