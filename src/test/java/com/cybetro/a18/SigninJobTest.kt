/*
 * Tests linking the anonymous session to a Google or VK identity through SigninActivity. Instead
 * of the providers' own screens, the tests feed results into the activity by hand. Calling
 * anonymous() again starts a new anonymous client. A second link with the same provider id then
 * shows that the app switches to the client already holding that id rather than linking it twice.
 * The VK test points the VK SDK at the local server over plain HTTP and checks that the linked
 * profile's name reaches the main screen's header.
 */
package com.cybetro.a18

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.ui.activities.MainActivity
import com.cybetro.a18.ui.activities.RC_SIGN_IN
import com.cybetro.a18.ui.activities.SigninActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKDefaultValidationHandler
import com.vk.api.sdk.VKOkHttpProvider
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Linking the anonymous account with Google or VK, and the caller's header afterwards. */
@RunWith(RobolectricTestRunner::class)
class SigninJobTest {
    private val server = TestSupport.server

    @Before
    fun anonymous() = TestSupport.signIn()

    /**
     * Opens sign-in, taps Google, answers the request with the given account id, and waits for the
     * activity to finish with RESULT_OK.
     */
    private fun google(id: String): SigninActivity {
        val signin = Robolectric.buildActivity(SigninActivity::class.java).setup().get()
        signin.findViewById<View>(R.id.btnGoogle).performClick()
        TestSupport.idle()
        // The Google button asks for a result with RC_SIGN_IN and the Google sign-in action.
        val asked = shadowOf(signin).nextStartedActivityForResult
        assertEquals(RC_SIGN_IN, asked.requestCode)
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, asked.intent.action)
        // The result carries the account id, id token and email as extras.
        shadowOf(signin).receiveResult(asked.intent, Activity.RESULT_OK, Intent()
            .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, id).putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID_TOKEN, "tok")
            .putExtra(GoogleSignIn.EXTRA_ACCOUNT_EMAIL, "$id@mail.test"))
        assertTrue(TestSupport.waitFor { signin.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(signin).resultCode)
        return signin
    }

    @Test
    fun googleLinksTheAccountOrLogsInWhenItIsLinkedElsewhere() {
        google("g-1")
        val linked = SessionManager.getInstance().session!!
        assertFalse(linked.isAnonimous)
        // The server's record of this client now holds the Google id.
        assertEquals("g-1", server.clients().single { it.uid() == linked.uid }.googleId())

        anonymous()
        val other = SessionManager.getInstance().session!!.uid
        // A new anonymous client signs in with the same Google id.
        google("g-1")
        // The session switches to the client that already holds g-1.
        assertEquals(linked.uid, SessionManager.getInstance().session!!.uid)
        // The new anonymous client is not given the Google id.
        assertNull(server.clients().single { it.uid() == other }.googleId())
    }

    @Test
    fun vkFromTheMainHeaderLinksTheVkProfile() {
        val app = RuntimeEnvironment.getApplication()
        VK.initialize(app)
        val http = object : VKOkHttpProvider() {
            // Rewrites every request to the http scheme, since the local server is reached over
            // plain HTTP.
            private var client = OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().let { it.newBuilder().url(it.url.newBuilder().scheme("http").build()).build() })
            }.build()
            override fun getClient() = client
            // Rebuilds from the current client, so the scheme interceptor survives the SDK's own
            // updates.
            override fun updateClient(f: BuilderUpdateFunction) { client = f.update(client.newBuilder()).build() }
        }
        VK.setConfig(VKApiConfig(context = app, appId = VK.getAppId(app), validationHandler = VKDefaultValidationHandler(app),
            httpApiHost = lazy { server.host().removePrefix("http://").trimEnd('/') }, okHttpProvider = http))
        // Registers VK user 77 with token vk-tok on the server, so profile requests with that
        // token return Ivan Petrov and a.png.
        server.registerVkUser(77, "Ivan", "Petrov", "a.png", "vk-tok")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val header = main.findViewById<TextView>(R.id.headerTextView)
        val hint = main.getString(R.string.label_tap_avatar_to_signin)
        // While the client is anonymous, the header shows the hint to tap the avatar.
        assertTrue(TestSupport.waitFor { header.text.contains(hint) })
        main.findViewById<View>(R.id.headerAvatarView).performClick()
        TestSupport.idle()
        // The sign-in button on the ProfilePage fragment starts sign-in for a result.
        main.supportFragmentManager.findFragmentByTag("ProfilePage")!!.requireView()
            .findViewById<View>(R.id.btnSignin).performClick()
        val toSignin = shadowOf(main).nextStartedActivityForResult
        // The main screen asks with request code 720.
        assertEquals(720, toSignin.requestCode)

        // SigninActivity is started with the exact intent the main screen built.
        val signin = vk(Robolectric.buildActivity(SigninActivity::class.java, toSignin.intent).setup().get())
        val me = server.clients().single { it.uid() == SessionManager.getInstance().session!!.uid }
        assertEquals("77", me.vkId())
        assertEquals("Ivan Petrov", me.username())
        assertTrue(me.photo().endsWith("a.png"))

        // Hands the sign-in result code back to the main screen, which then reloads the header.
        shadowOf(main).receiveResult(toSignin.intent, shadowOf(signin).resultCode, null)
        assertTrue(TestSupport.waitFor { header.text.contains("Ivan Petrov") })
        assertFalse(header.text.contains(hint))

        anonymous()
        // A new anonymous client links the same VK user and ends up in the first client's session.
        vk(Robolectric.buildActivity(SigninActivity::class.java).setup().get())
        assertEquals(me.uid(), SessionManager.getInstance().session!!.uid)
    }

    /**
     * Taps the VK button, answers request 282 with the VK extras, and waits for sign-in to finish
     * with RESULT_OK.
     */
    private fun vk(signin: SigninActivity): SigninActivity {
        signin.findViewById<View>(R.id.btnVk).performClick()
        TestSupport.idle()
        val vk = shadowOf(signin).nextStartedActivityForResult
        assertEquals(282, vk.requestCode)
        shadowOf(signin).receiveResult(vk.intent, Activity.RESULT_OK, Intent()
            .putExtra("access_token", "vk-tok").putExtra("user_id", "77").putExtra("email", "v@k"))
        assertTrue(TestSupport.waitFor { signin.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(signin).resultCode)
        return signin
    }
}
