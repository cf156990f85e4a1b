/*
 * Launches SplashActivity three times in a single test. The first launch must sign in anonymously,
 * store both tokens and send the push token; the second, built from the stored session, must not
 * sign in again; the third, with an open order, must open that order's restaurant. setUp does not
 * sign in, only starts the server, so the splash performs the first sign-in itself.
 */
package com.cybetro.a18

import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.repository.OrderRepository
import com.cybetro.a18.ui.activities.BusinessActivity
import com.cybetro.a18.ui.activities.MainActivity
import com.cybetro.a18.ui.activities.SplashActivity
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The splash signs in (or restores the stored session) and opens the list or the open order. */
@RunWith(RobolectricTestRunner::class)
class SplashJobTest {
    private val server get() = TestSupport.server

    @Before
    fun setUp() { server }

    /** Launches the splash; returns the intent of the screen it opens. */
    private fun launch(): android.content.Intent {
        // Launches the splash and waits until it starts its next screen.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(TestSupport.waitFor { shadowOf(splash).peekNextStartedActivity() != null })
        // The splash finishes itself once it has opened the next screen.
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun signsInThenRestoresAndResumesOpenOrder() {
        // first launch: anonymous sign-in, tokens stored, push token sent, restaurant list
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
        val session = SessionManager.getInstance().session!!
        val stored = DbUtils.findSession(Preferences.sessionUid())!!
        assertNotNull(stored.token); assertNotNull(stored.refreshToken)
        assertEquals(session.token, stored.token)
        val push = FirebaseInstanceId.getInstance().instanceId.result!!.token
        // One client on the server, holding exactly this push token.
        assertEquals(listOf(push), server.clients().map { it.pushToken })

        // second launch from the stored data: no new sign-in
        SessionManager.getInstance().createSession(force = true)
        assertEquals(MainActivity::class.java.name, launch().component!!.className)
        // Still one client, so no new sign-in happened.
        assertEquals(1, server.clients().size)
        assertEquals(stored.token, SessionManager.getInstance().getToken())

        // an open order: the splash resumes its restaurant
        OrderRepository().createOrder("lavka", "lavka-t1")
        val next = launch()
        assertEquals(BusinessActivity::class.java.name, next.component!!.className)
        assertEquals("lavka", next.getStringExtra("ARG_UID"))
    }
}
