/*
 * Tests, on a signed-in MainActivity, the profile page opened from the header avatar, sign-out to
 * a new anonymous session, the maps intent started from a place's address, and the double back
 * press that leaves the app. Each test finds the page by its ProfilePage tag or reads the activity
 * that Robolectric recorded as started. Work done in the background is awaited through
 * TestSupport.
 */
package com.cybetro.a18

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.repository.OAuthRepository
import com.cybetro.a18.ui.activities.MainActivity
import com.cybetro.a18.ui.activities.SigninActivity
import com.cybetro.a18.ui.adapters.BusinessAdapter
import com.cybetro.a18.ui.pages.ProfilePage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn

/** The profile page, an address that opens a maps app, and a double back to leave. */
@RunWith(RobolectricTestRunner::class)
class ProfileAndNavigationTest {
    @Before
    fun setUp() {
        TestSupport.signIn()
    }

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun avatarOpensProfilePage() {
        val main = main()
        main.findViewById<View>(R.id.headerAvatarView).performClick()
        // The page's view exists only after its transaction runs, hence the wait before the lookup
        // and cast.
        TestSupport.waitFor { main.supportFragmentManager.findFragmentByTag("ProfilePage")?.view != null }
        val page = main.supportFragmentManager.findFragmentByTag("ProfilePage") as ProfilePage
        // an anonymous client is offered sign-in; sign-out stays hidden
        assertEquals(listOf("Profile", "Sign in", "Table Menu, version 1.3.3.619"),
            TestSupport.texts(page.requireView()))
        page.requireView().findViewById<View>(R.id.btnSignin).performClick()
        // Sign-in is started for a result, with request code 720.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(SigninActivity::class.java.name, started.intent.component!!.className)
        assertEquals(720, started.requestCode)
    }

    @Test
    fun signedInProfileSignsOutToANewAnonymousClient() {
        // Feeds onGoogleSignedIn, off the main thread, an intent holding an account id and token,
        // which links the session before the screen opens.
        TestSupport.offMain { OAuthRepository().onGoogleSignedIn(Intent()
            .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "g-7").putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID_TOKEN, "tok")) }
        // Keeps the linked uid to show that sign-out produces a different one.
        val linked = SessionManager.getInstance().session!!.uid
        val main = main()
        main.findViewById<View>(R.id.headerAvatarView).performClick()
        TestSupport.waitFor { main.supportFragmentManager.findFragmentByTag("ProfilePage")?.view != null }
        val page = main.supportFragmentManager.findFragmentByTag("ProfilePage")!!.requireView()
        assertEquals(listOf("Profile", "Sign out", "Table Menu, version 1.3.3.619"), TestSupport.texts(page))
        page.findViewById<View>(R.id.btnSignout).performClick()
        // button1 is the dialog's positive button and confirms the sign-out.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        // After sign-out the session is anonymous with a new uid, and the header goes back to the
        // tap-to-sign-in label.
        assertTrue(TestSupport.waitFor { SessionManager.getInstance().session?.isAnonimous == true })
        assertNotEquals(linked, SessionManager.getInstance().session!!.uid)
        val header = main.findViewById<TextView>(R.id.headerTextView)
        assertTrue(TestSupport.waitFor { header.text.contains(main.getString(R.string.label_tap_avatar_to_signin)) })
    }

    @Test
    fun addressTapOpensMapsApp() {
        TestSupport.grantLocation(55.7539, 37.6208)
        val main = main()
        val list = main.findViewById<RecyclerView>(R.id.businessList)
        assertTrue(TestSupport.waitFor { (list.adapter as BusinessAdapter).items.isNotEmpty() })
        // A 2000-pixel square layout makes the list create its first row so that it can be
        // clicked.
        val spec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)
        list.measure(spec, spec); list.layout(0, 0, 2000, 2000)
        val card = list.getChildAt(0)
        assertEquals("Blue Lavka", card.findViewById<TextView>(R.id.textview).text.toString())
        card.findViewById<View>(R.id.locationTextview).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        // The maps intent is started for a result with request code 500; its geo URI carries
        // coordinates and the address as a URL-encoded query, with spaces as %20 and the comma as
        // %2C.
        assertEquals(Intent.ACTION_VIEW, started.intent.action)
        assertEquals(500, started.requestCode)
        assertEquals("geo:55.752,37.619?q=Nikolskaya%20St%204%2C%20Moscow", started.intent.dataString)
    }

    @Test
    fun backTwiceLeavesFromTheTaskRootOnly() {
        val root = main()
        // The first back press shows the hint and keeps the activity, and the second finishes it.
        root.onBackPressed()
        TestSupport.waitFor { TestSupport.texts(root.window.decorView).contains("Press back again to exit") }
        assertTrue(TestSupport.texts(root.window.decorView).contains("Press back again to exit"))
        assertFalse(root.isFinishing)
        root.onBackPressed()
        assertTrue(root.isFinishing)

        val other = main()
        // When the activity is not the task root, a single back press finishes it at once.
        shadowOf(other).setIsTaskRoot(false)
        other.onBackPressed()
        assertTrue(other.isFinishing)
    }
}
