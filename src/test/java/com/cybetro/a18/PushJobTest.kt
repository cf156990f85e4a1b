/*
 * Feeds data messages straight into FcmService.onMessageReceived under Robolectric and inspects
 * what NotificationManager holds afterwards. push builds a new service for each message from
 * key-value pairs, with the gcm.n keys carrying the notification title, body and channel. The
 * second test first runs with no activity started, where pushes post notifications that open chat
 * or cart. It then signs in and opens a cart, and checks that a push for that order posts nothing
 * and that a status push for a closed order shows the closed dialog.
 */
package com.cybetro.a18

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.cybetro.a18.repository.OrderRepository
import com.cybetro.a18.services.fb.FcmService
import com.cybetro.a18.ui.activities.CartActivity
import com.cybetro.a18.ui.activities.ChatActivity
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

/** Push messages and notification channels. */
@RunWith(RobolectricTestRunner::class)
class PushJobTest {
    private val manager get() = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)

    private fun push(vararg data: Pair<String, String>) = Robolectric.buildService(FcmService::class.java).create().get()
        .onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))

    /**
     * Every notification checked here is read back under id 805, and the second push is found
     * there too, so each new notification replaces the last.
     */
    private fun shown(): Notification? = shadowOf(manager).getNotification(805)

    @Test
    fun channelsAreCreatedAtStart() {
        // All five channels exist before any push is received.
        assertEquals(listOf("ATTENTION", "Default channel", "NOTIFICATION_CALL", "Progress channel", "Shift"),
            manager.notificationChannels.map { it.id }.sorted())
        // The default channel has no sound, while ATTENTION has high importance.
        assertNull(manager.getNotificationChannel("Default channel").sound)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("ATTENTION").importance)
    }

    @Test
    fun pushesNotifyInBackgroundAndReloadTheOpenOrder() {
        // Registers the process lifecycle provider so ProcessLifecycleOwner tracks activities;
        // since no activity has started yet, the app counts as in the background.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.cybetro.a18.lifecycle-process")
        push("event" to "order.message", "ouid" to "o-1", "gcm.n.title" to "Anna", "gcm.n.body" to "Hello")
        assertEquals("Default channel", shown()!!.channelId)
        assertEquals("Anna", shown()!!.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Hello", shown()!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The content intent opens chat and passes the order uid under both ouid and ARG_ORDER.
        val chat = shadowOf(shown()!!.contentIntent).savedIntent
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("o-1", chat.getStringExtra("ouid"))
        assertEquals("o-1", chat.getStringExtra("ARG_ORDER"))

        // The channel named in the message is used in place of the default, and an add_dish event
        // opens the cart.
        push("event" to "order.add_dish", "ouid" to "o-1", "gcm.n.title" to "Dish", "gcm.n.android_channel_id" to "ATTENTION")
        assertEquals("ATTENTION", shown()!!.channelId)
        assertEquals(CartActivity::class.java.name, shadowOf(shown()!!.contentIntent).savedIntent.component!!.className)

        // In the foreground, with the order's cart open
        TestSupport.signIn()
        val ouid = TestSupport.offMain { OrderRepository().createOrder("lavka", "lavka-t1").uid }
        val cart = Robolectric.buildActivity(CartActivity::class.java).setup().get()
        assertTrue(TestSupport.waitFor { cart.findViewById<Toolbar>(R.id.toolbar).subtitle?.contains("Blue Lavka") == true })
        // With the cart started, the process counts as started, so the following pushes are
        // handled in the foreground.
        assertTrue(ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
        // Clears earlier notifications so shown() can only find one that this push posts.
        manager.cancelAll()
        push("event" to "order.remove_dish", "ouid" to ouid, "gcm.n.title" to "Dish")
        // A remove_dish push for the order the open cart shows posts no notification.
        assertNull(shown())

        // The order is closed on the server first, so the status push reloads it and the cart
        // reports the closed order in a dialog.
        TestSupport.server.closeOrder(ouid)
        push("event" to "order.status", "ouid" to ouid)
        val closed = cart.getString(R.string.label_order_closed)
        assertTrue(TestSupport.waitFor {
            ShadowDialog.getShownDialogs().any { it.isShowing && closed in TestSupport.texts(it.window!!.decorView) }
        })
    }
}
