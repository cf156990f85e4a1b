/*
 * Tests the QR scan screens through the real activities. CodeScanner.deliverDecodedText plays the
 * part of a camera frame, and waitFor repeats the delivery until it is accepted. ScanQRActivity
 * turns a scanned link into an order at the server and opens the restaurant screen. A second scan
 * of the same table gets a 409 and offers a manager call. Text that is not a link yields a toast,
 * and a denied camera yields a dialog. QRScanActivity only returns the scanned text. Camera
 * permission is granted first, except in the test of denial.
 */
package com.cybetro.a18

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.ViewFlipper
import com.budiyev.android.codescanner.CodeScanner
import com.cybetro.a18.TestSupport.server
import com.cybetro.a18.TestSupport.texts
import com.cybetro.a18.TestSupport.waitFor
import com.cybetro.a18.ui.activities.BusinessActivity
import com.cybetro.a18.ui.activities.QRScanActivity
import com.cybetro.a18.ui.activities.ScanQRActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Scanning a table's QR code opens an order; QRScanActivity returns what it scanned. */
@RunWith(RobolectricTestRunner::class)
class ScanJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        TestSupport.signIn()
    }

    /**
     * Must be granted before setup; without it the screen requests the permission instead of
     * starting the scanner.
     */
    private fun grantCamera() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

    /** Opens the scan screen and shows it [text] as the camera would; the screen is left running. */
    private fun scan(text: String): ActivityController<ScanQRActivity> {
        // The screen is returned still running, so callers can inspect it or pause it.
        val controller = Robolectric.buildActivity(ScanQRActivity::class.java).setup()
        assertTrue(waitFor { CodeScanner.deliverDecodedText(text) })
        return controller
    }

    /**
     * Empty when there is no dialog or it is dismissed; otherwise it reads the visible texts of
     * the dialog's window.
     */
    private fun dialogText(): List<String> =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList()

    @Test
    fun scanOpensOrderAndSecondScanOfTheTableCallsManager() {
        grantCamera()
        // The table link is encoded and placed inside the link query parameter of the scanned URL.
        val deepLink = Uri.encode("https://restaurant-app.example/table?buid=lavka&duid=lavka-t1")
        val firstScreen = scan("https://example.page.link/?link=$deepLink")
        val first = firstScreen.get()
        assertTrue(waitFor { shadowOf(first).peekNextStartedActivity() != null })
        val started = shadowOf(first).nextStartedActivity
        assertEquals(BusinessActivity::class.java.name, started.component!!.className)
        assertEquals("lavka", started.getStringExtra("ARG_UID"))
        // Exactly one order exists for this restaurant and table.
        assertEquals(1, server.orders().count { it.buid() == "lavka" && it.duid() == "lavka-t1" })
        // The first screen is paused before the second scan screen opens.
        firstScreen.pause()

        // The table has an open order now: the server answers 409 and the screen offers a call.
        val second = scan("https://example.page.link/?buid=lavka&duid=lavka-t1").get()
        val message = app.getString(R.string.label_error_cant_create_order_409)
        assertTrue(waitFor { message in dialogText() })
        // button1 is the dialog's positive button, which sends a call to the manager.
        ShadowDialog.getLatestDialog().findViewById<Button>(android.R.id.button1).performClick()
        assertTrue(waitFor {
            server.calls().any { it.buid() == "lavka" && it.duid() == "lavka-t1" && it.destination() == "manager" }
        })
        // Still one order: the refused request created none.
        assertEquals(1, server.orders().count { it.duid() == "lavka-t1" })
        // Advances the main looper by one second, so delayed work due in that second runs before
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(second.isFinishing)
    }

    @Test
    fun scannerStartsAgainAfterPauseAndOneCodeMakesOneOrder() {
        grantCamera()
        val text = "https://example.page.link/?buid=ogonek&duid=ogonek-t2"
        val controller = Robolectric.buildActivity(ScanQRActivity::class.java).setup()
        // Waits for the flipper to show child 1 before the pause/resume cycle.
        assertTrue(waitFor { controller.get().findViewById<ViewFlipper>(R.id.viewflipper).displayedChild == 1 })
        controller.pause().resume()
        assertTrue(waitFor { CodeScanner.deliverDecodedText(text) })
        // the next camera frame with the same code is not taken again
        assertFalse(CodeScanner.deliverDecodedText(text))
        assertTrue(waitFor { shadowOf(controller.get()).peekNextStartedActivity() != null })
        assertEquals(1, server.orders().count { it.duid() == "ogonek-t2" })
    }

    @Test
    fun textThatIsNoLinkIsReportedAsAnInvalidLink() {
        grantCamera()
        // Plain text with no link in it.
        scan("table 7")
        val invalid = app.getString(R.string.error_dynamic_link_invalid_link)
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == invalid })
    }

    @Test
    fun deniedCameraShowsPermissionDialog() {
        val activity = Robolectric.buildActivity(ScanQRActivity::class.java).setup().get()
        // Without the permission, the screen asks for the camera.
        assertTrue(waitFor { shadowOf(activity).lastRequestedPermission != null })
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Feeds a denial back, as the system would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(waitFor { app.getString(R.string.label_perm_camera_error) in dialogText() })
        assertTrue(app.getString(R.string.label_perm_camera_title) in dialogText())
    }

    @Test
    fun scanForResultReturnsTheText() {
        grantCamera()
        val activity = Robolectric.buildActivity(QRScanActivity::class.java, Intent()).setup().get()
        // The text comes back unchanged under ARG_SCAN_RESULT, with RESULT_OK.
        assertTrue(waitFor { CodeScanner.deliverDecodedText("table-42") })
        assertTrue(waitFor { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("table-42", shadowOf(activity).resultIntent.getStringExtra(QRScanActivity.ARG_SCAN_RESULT))
    }
}
