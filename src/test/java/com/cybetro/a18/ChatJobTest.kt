/*
 * Tests the order chat screen. orderFor signs in a new client, optionally links a Google account
 * and opens an order at a table, and chat starts the screen for that order. An anonymous client
 * sees a dialog asking it to sign in. A linked client loads the waiter's messages, sends its own
 * through the input's end icon, and sees new ones when a push arrives while the screen is open.
 */
package com.cybetro.a18

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.a18.repository.OrderRepository
import com.cybetro.a18.repository.SessionRepository
import com.cybetro.a18.rest.apis.ApiSession
import com.cybetro.a18.rest.requests.UpdateUserRequest
import com.cybetro.a18.services.fb.FcmService
import com.cybetro.a18.ui.activities.ChatActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The order's chat with the waiter, for signed-in clients only. */
@RunWith(RobolectricTestRunner::class)
class ChatJobTest {
    private val server = TestSupport.server

    /** A fresh client (linked to Google when [googleId] is given) with an open order at [table]. */
    private fun orderFor(table: String, googleId: String? = null): String = TestSupport.offMain {
        // The execute calls below block until the server answers, which is why the whole setup
        // runs through offMain.
        SessionRepository().signIn()
        googleId?.let { ApiSession.api.linkGoogle(UpdateUserRequest(googleId = it, googleToken = "t")).execute() }
        OrderRepository().createOrder("lavka", table).uid
    }

    private fun chat(ouid: String) =
        Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("ARG_ORDER", ouid)).setup().get()

    @Test
    fun anonymousClientIsAskedToSignIn() {
        val chat = chat(orderFor("lavka-t1"))
        // The restriction text is searched in every shown dialog, since the test does not depend
        // on which dialog class holds it.
        val text = chat.getString(R.string.label_messages_restrict_anonims)
        assertTrue(TestSupport.waitFor {
            ShadowDialog.getShownDialogs().any { it.isShowing && text in TestSupport.texts(it.window!!.decorView) }
        })
    }

    @Test
    fun signedInClientReadsSendsAndGetsPushedMessages() {
        val ouid = orderFor("lavka-t2", "g-chat")
        server.postWaiterMessage(ouid, "Anna", "Hello")
        val chat = chat(ouid)
        val list = chat.findViewById<RecyclerView>(R.id.recyclerview)
        // texts(list) yields one string per message row, so counting strings counts messages.
        fun shows(count: Int) = TestSupport.waitFor { TestSupport.texts(list).size == count }
        assertTrue(shows(1))
        // A row holds the sender and an HH:MM time joined by a middle dot, then the text on a new
        // line; the clock varies, so a regex matches it.
        assertTrue(TestSupport.texts(list).single().matches(Regex("Anna · \\d\\d:\\d\\d\nHello")))

        chat.findViewById<TextInputLayout>(R.id.textInputLayout).apply {
            editText!!.setText("Two teas")
            // The input layout's end icon works as the send button.
            findViewById<View>(com.google.android.material.R.id.text_input_end_icon).performClick()
        }
        assertTrue(shows(2))
        assertEquals("Two teas", server.messages(ouid).last().text())
        // fromClient marks the last message as written by this client rather than the waiter.
        assertTrue(server.messages(ouid).last().fromClient())

        server.postWaiterMessage(ouid, "Anna", "Coming")
        // The push names the event, the order uid and a body; handing it to FcmService should make
        // the open chat reload.
        Robolectric.buildService(FcmService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("event", "order.message"); putString("ouid", ouid); putString("gcm.n.body", "Coming") }))
        assertTrue(shows(3))
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // While the chat for this order is open, no notification with id 805 is posted.
        assertNull(shadowOf(notifications).getNotification(805))
    }
}
