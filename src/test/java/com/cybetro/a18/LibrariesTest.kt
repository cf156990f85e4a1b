/*
 * Exercises the in-house libraries under Robolectric: the permission helper and the main screen's
 * grant button, the card form and cost filter on plain EditTexts, the fragment base class, the
 * Realm helpers, and the business screen's keyboard watcher. Permission prompts are answered by
 * hand through answer, which reads the last request Robolectric recorded and replays a result to
 * the activity. form attaches views to a throwaway AppCompatActivity so that focus and selection
 * behave as they would on screen. Tests that open app screens first sign in through TestSupport
 * and then wait on its helpers for background work.
 */
package com.cybetro.a18

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import com.cybetro.a18.TestSupport.idle
import com.cybetro.a18.ui.activities.BusinessActivity
import com.cybetro.a18.ui.activities.MainActivity
import com.cybetro.a18.data.models.Category
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.databinding.PageMenuBinding
import com.cybetro.creditcard.CreditCardForm
import com.cybetro.perms.PermissionResult
import com.cybetro.perms.askPermission
import com.cybetro.realm.YRealm
import com.cybetro.utils.BasePage
import com.cybetro.views.CostInputFilter
import io.realm.Realm
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The in-house libraries, each through its own public call, and as the app uses them. */
@RunWith(RobolectricTestRunner::class)
class LibrariesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun signIn() {
        TestSupport.signIn()
    }

    /** Answers the permission request the activity made, as the system would. */
    private fun answer(activity: Activity, result: Int): Array<String> {
        // Lets queued work run so the activity's request has been made and recorded before it is
        // read.
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        // Every requested permission gets the same result; for example, two permissions answered
        // with PERMISSION_DENIED become an array of two denials.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        // Runs whatever the result posts, so the caller can assert on the callbacks right after
        // this returns.
        idle()
        return request.requestedPermissions
    }

    /**
     * The views are stacked in a LinearLayout set as the content view, which gives them a window
     * to take focus in.
     */
    private fun <T : View> form(vararg views: T): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply {
            setContentView(LinearLayout(this).apply { views.forEach { addView(it) } })
        }

    @Test
    fun permsGrantRunsAcceptedDenialRunsDeclined() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var accepted: PermissionResult? = null
        var declined: PermissionResult? = null
        // The lambda runs on a grant and onDeclined on a denial; each gets a PermissionResult that
        // lists the permissions by outcome.
        activity.askPermission(CAMERA) { accepted = it }.onDeclined { declined = it }
        idle()
        // The permission is also granted on the application, so any check of the held permission
        // after the answer agrees with the result.
        shadowOf(app).grantPermissions(CAMERA)
        assertArrayEquals(arrayOf(CAMERA), answer(activity, PERMISSION_GRANTED))
        assertEquals(listOf(CAMERA), accepted?.accepted)
        assertNull(declined)

        // Resets accepted so the second request can be shown not to call it; declined is still
        // null from before.
        accepted = null
        activity.askPermission(RECORD_AUDIO) { accepted = it }.onDeclined { declined = it }
        answer(activity, PERMISSION_DENIED)
        assertNull(accepted)
        // A denial may be reported as plain or as permanent, so the two lists are joined and must
        // hold exactly the audio permission.
        assertEquals(listOf(RECORD_AUDIO), declined!!.denied + declined!!.foreverDenied)
    }

    @Test
    fun mainActivityGrantButtonAsksLocationAndGrantRefreshesList() {
        signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The grant button appears only after the screen has loaded its list without location,
        // hence the wait.
        assertTrue(TestSupport.waitFor { activity.findViewById<View>(R.id.grantPermissionButton) != null })
        activity.findViewById<View>(R.id.grantPermissionButton).performClick()
        idle()
        // Location is granted before the answer, so the refresh that the grant triggers has
        // coordinates to search near.
        TestSupport.grantLocation(55.75, 37.62)
        assertArrayEquals(arrayOf(ACCESS_FINE_LOCATION), answer(activity, PERMISSION_GRANTED))
        assertTrue(TestSupport.waitFor { "Blue Lavka" in TestSupport.texts(activity.window.decorView) })
    }

    @Test
    fun creditCardFormGroupsLimitsCvcMovesFocusAndValidates() {
        val (number, expiry, cvc, next) = List(4) { EditText(app) }
        form(number, expiry, cvc, next)
        val card = CreditCardForm.create(number, expiry, cvc, next)
        number.requestFocus()
        "4111111111111111".forEach { number.append(it.toString()) }
        assertEquals("4111 1111 1111 1111", number.text.toString())
        assertTrue(expiry.isFocused)
        expiry.setText("12/40")
        assertTrue(cvc.isFocused)
        // Five digits are cut to three for this card type, and focus then moves to the field after
        // the code.
        cvc.setText("12345")
        assertEquals("123", cvc.text.toString())
        assertTrue(next.isFocused)
        assertTrue(card.isValid())
        // valid through the expiry month; a leading zero is a digit of the code
        expiry.setText(SimpleDateFormat("MM/yy", Locale.US).format(Date()))
        cvc.setText("012")
        assertTrue(card.isValid())

        // A 15-digit number is grouped 4-6-5 and takes a four-digit code, so the three-digit code
        // kept from before makes the card invalid until four digits are entered.
        number.setText("378282246310005")
        assertEquals("3782 822463 10005", number.text.toString())
        assertFalse(card.isValid())
        cvc.setText("12345")
        assertEquals("1234", cvc.text.toString())
        assertTrue(card.isValid())
        // An expiry month in the past makes the card invalid.
        expiry.setText("01/20")
        assertFalse(card.isValid())
    }

    @Test
    fun costInputKeepsDecimalLimitAndSelectsOnFirstFocus() {
        val other = EditText(app)
        val cost = AppCompatEditText(app)
        form(other, cost)
        // Two decimals after a comma separator: appending 12,345 one character at a time drops the
        // third decimal, which leaves 12,34.
        CostInputFilter.attach(cost, 2, ",")
        // Focus is on the other field while typing, so the cost field's first focus comes later.
        other.requestFocus()
        "12,345".forEach { cost.append(it.toString()) }
        assertEquals("12,34", cost.text.toString())
        // The first focus selects all five characters, from 0 to 5.
        cost.requestFocus()
        assertEquals(0 to 5, cost.selectionStart to cost.selectionEnd)
        other.requestFocus()
        // A caret placed before a later focus is kept, so select-all happens only on the first
        // focus.
        cost.setSelection(2)
        cost.requestFocus()
        assertEquals(2 to 2, cost.selectionStart to cost.selectionEnd)
        // backspace in the middle leaves the caret where the character was
        cost.text!!.delete(1, 2)
        assertEquals("1,34" to 1, cost.text.toString() to cost.selectionStart)
    }

    /**
     * A minimal page over the menu layout, so the test checks BasePage's inflation with no screen
     * logic involved.
     */
    class MenuPage : BasePage<PageMenuBinding>(R.layout.page_menu)

    @Test
    fun basePageInflatesItsLayout() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = MenuPage()
        /**
         * commitNow attaches the fragment synchronously, so its view exists for the check that
         * follows.
         */
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertTrue(page.requireView().findViewById<View>(R.id.titleview) != null)
    }

    @Test
    fun realmWritesCloseTheirInstancesAndAFailedBlockIsRolledBack() {
        val config = Realm.getDefaultConfiguration()!!
        // The instance count before the calls; each helper below must close whatever it opens for
        // the count to end the same.
        val open = Realm.getLocalInstanceCount(config)
        val category = Category().apply { name = "Tea" }
        category.save().refresh()
        category.saveJson()
        DbUtils.findAllDishes()
        assertEquals("Tea", YRealm.realm.use { it.where(Category::class.java).equalTo("uid", category.uid).findFirst()!!.name })
        category.delete()
        assertEquals(open, Realm.getLocalInstanceCount(config))

        // One instance is held open across the failing transaction, so the state the failure
        // leaves behind can be inspected.
        YRealm.realm.use { held ->
            val failed = runCatching { YRealm.executeTransaction { it.insertOrUpdate(category); error("bad row") } }
            assertEquals("bad row", failed.exceptionOrNull()?.message)
            // The transaction must have been cancelled: no transaction is left open and the
            // inserted row is gone.
            assertFalse(held.isInTransaction)
            assertNull(held.where(Category::class.java).equalTo("uid", category.uid).findFirst())
        }
    }

    @Test
    fun businessButtonsHideWhileKeyboardIsOpen() {
        signIn()
        // Opens the screen for one business, whose uid is passed in the extra the activity reads.
        val activity = Robolectric.buildActivity(BusinessActivity::class.java,
            Intent(app, BusinessActivity::class.java).putExtra("ARG_UID", "lavka")).setup().get()
        idle()
        val button = activity.findViewById<View>(R.id.buttonAction)
        val root = activity.findViewById<View>(android.R.id.content)
        val display = shadowOf(ShadowDisplay.getDefaultDisplay())
        val height = ShadowDisplay.getDefaultDisplay().height
        assertEquals(View.VISIBLE, button.visibility)
        // the keyboard takes the lower part of the window's visible frame
        display.setHeight(height - 300)
        // The watcher reacts on global layout, so each height change is followed by a dispatch;
        // lowering the display by 300 pixels hides the button, and restoring the height brings it
        // back.
        root.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(View.GONE, button.visibility)
        display.setHeight(height)
        root.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(View.VISIBLE, button.visibility)
    }
}
