/*
 * Drives the end of an order through the real CartActivity. An order is created and the cart
 * opened; then the server closes the order and an OnOrderUpdate event makes the screen show the
 * closed-order dialog. A signed-in client goes on to the review dialog, and the review reaches the
 * server. An anonymous client is first asked to sign in, and declining leads back to the splash.
 * The dialog helpers always read the latest dialog, so each step waits for its expected message
 * before pressing a button.
 */
package com.cybetro.a18

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cybetro.a18.TestSupport.server
import com.cybetro.a18.TestSupport.waitFor
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.repository.OAuthRepository
import com.cybetro.a18.repository.OrderRepository
import com.cybetro.a18.ui.activities.CartActivity
import com.cybetro.a18.ui.activities.SigninActivity
import com.cybetro.a18.ui.activities.SplashActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.greenrobot.eventbus.EventBus

/** The staff closes the order; the client reviews the restaurant, or is sent to sign in first. */
@RunWith(RobolectricTestRunner::class)
class ReviewJobTest {
    @Before
    fun signIn() {
        TestSupport.signIn()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Clicks the button and then runs the queued main-looper work, so whatever the click shows is
     * on screen.
     */
    private fun press(button: Int) = dialog().getButton(button).performClick().also { TestSupport.idle() }
    /**
     * Yields the text "null" when there is no AlertDialog or no message view, so waitFor keeps
     * polling instead of throwing.
     */
    private fun message() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text.toString()
    /**
     * Takes the next started activity off the shadow's queue, so each call sees a later start.
     */
    private fun lastStarted(a: Activity) = shadowOf(a).nextStartedActivity.component!!.className

    /**
     * Kept so leave() can pause the cart after each test.
     */
    private var controller: ActivityController<CartActivity>? = null

    @After
    fun leave() { controller?.pause() }

    /** The cart of an open order; the staff closes it, and its push reloads the screen. */
    private fun closedOrder(table: String): Pair<CartActivity, String> {
        val ouid = OrderRepository().createOrder("lavka", table).uid
        // setup() takes the cart through create, start and resume.
        val cart = Robolectric.buildActivity(CartActivity::class.java).setup().also { controller = it }.get()
        // The checkout button is shown once the cart has loaded the open order.
        assertTrue(waitFor { cart.findViewById<View>(R.id.buttonCheckout).isShown })
        server.closeOrder(ouid)
        // Posts the event a push would bring, so the screen reloads without a real push.
        EventBus.getDefault().post(OnOrderUpdate(ouid))
        assertTrue(waitFor { message() == cart.getString(R.string.label_order_closed_message) })
        return cart to ouid
    }

    @Test
    fun signedInClientReviewsTheRestaurant() {
        TestSupport.offMain {
            // Links a Google account through the repository off the main thread, with the account
            // id, id token and email as intent extras.
            OAuthRepository().onGoogleSignedIn(Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-7")
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID_TOKEN, "tok").putExtra(GoogleSignIn.EXTRA_ACCOUNT_EMAIL, "g7@mail.test"))
        }
        // Precondition: the session is no longer anonymous.
        assertFalse(SessionManager.getInstance().session!!.isAnonimous)
        val (cart, ouid) = closedOrder("lavka-t1")

        // For a signed-in client, the positive button of the closed-order dialog leads to the
        // review dialog.
        press(BUTTON_POSITIVE)
        var review: DialogFragment? = null
        assertTrue(waitFor {
            // Assigned inside the lambda, so the fragment found on the last poll is kept for use
            // after waitFor.
            review = cart.supportFragmentManager.findFragmentByTag("ReviewDialog") as DialogFragment?
            review?.view != null
        })
        val view = review!!.requireView()
        // The title carries the restaurant name the server holds for lavka.
        assertEquals(cart.getString(R.string.label_review_title, "Blue Lavka"), view.findViewById<TextView>(R.id.titleview).text)
        view.findViewById<RatingBar>(R.id.rating).rating = 4f
        view.findViewById<EditText>(R.id.input).setText("Warm syrniki")
        view.findViewById<View>(R.id.btnSubmit).performClick()

        assertTrue(waitFor { server.reviews().isNotEmpty() && cart.isFinishing })
        val sent = server.reviews().single()
        // The rating of 4 set on the RatingBar reaches the server as rate 8, together with the
        // restaurant, the order and the text.
        assertEquals(listOf("lavka", ouid, "8", "Warm syrniki"), listOf(sent.buid, sent.ouid, "${sent.rate}", sent.content))
        // After the review is submitted, the cart finishes and starts the splash.
        assertEquals(SplashActivity::class.java.name, lastStarted(cart))
    }

    @Test
    fun anonymousClientIsAskedToSignInFirst() {
        val (cart, _) = closedOrder("lavka-t2")

        // For an anonymous client, the same button shows the sign-in prompt instead of the review.
        press(BUTTON_POSITIVE)
        assertTrue(waitFor { message() == cart.getString(R.string.label_signin_for_review) })
        press(BUTTON_POSITIVE)
        val signin = shadowOf(cart).nextStartedActivityForResult
        // The cart asks SigninActivity for a result with request code 722.
        assertEquals(722, signin.requestCode)
        assertEquals(SigninActivity::class.java.name, signin.intent.component!!.className)

        // back from sign-in without signing in: asked again; "no, thanks" leaves to the start
        shadowOf(cart).receiveResult(signin.intent, Activity.RESULT_CANCELED, null)
        assertTrue(waitFor { message() == cart.getString(R.string.label_signin_for_review) })
        // The negative button finishes the cart and starts the splash.
        press(BUTTON_NEGATIVE)
        assertTrue(waitFor { cart.isFinishing })
        assertEquals(SplashActivity::class.java.name, lastStarted(cart))
    }
}
