/*
 * Turns incoming push messages into a system notification and an EventBus event. The service
 * observes the process lifecycle from onCreate to onDestroy, and the ON_START and ON_STOP
 * callbacks keep a foreground flag current. onMessageReceived checks that flag through
 * shouldNotify before it builds the notification. Order status and order message events are posted
 * on the EventBus whether or not a notification was shown.
 */
package com.cybetro.a18.services.fb

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cybetro.a18.OnMessageReceived
import com.cybetro.a18.OnOrderUpdate
import com.cybetro.a18.R
import com.cybetro.a18.ui.activities.CartActivity
import com.cybetro.a18.ui.activities.ChatActivity
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class FcmService : FirebaseMessagingService(), LifecycleObserver {

    /**
     * Runs when the whole app process comes to the foreground, not when a single activity starts.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForegroundStart() {
        inForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onForegroundStop() {
        inForeground = false
    }

    /**
     * Written only by the two lifecycle callbacks and read by shouldNotify.
     */
    private var inForeground = false

    // dish changes and messages without data are not notified while the app is in the foreground
    private fun shouldNotify(data: Map<String, String>?): Boolean {
        // For example, "order.add_dish" while the app is in the foreground gives false, and
        // "order.status" gives true in any state. With null data the result depends only on the
        // foreground flag.
        return data?.let {
            when(data["event"]) {
                "order.add_dish",
                "order.remove_dish" -> !inForeground
                else -> true
            }
        } ?: !inForeground
    }

    override fun onMessageReceived(msg: RemoteMessage) {
        Timber.d("onMessageReceived data=${msg.data}")
        if (shouldNotify(msg.data)) {
            // A message that carries only data and no notification payload shows nothing, but it
            // can still post an event below.
            msg.notification?.let { notification ->
                val channel = notification.channelId ?: "Default channel"
                val intent = when (msg.data["event"]) {
                    "order.message" -> Intent(this, ChatActivity::class.java)
                    else -> Intent(this, CartActivity::class.java)
                }
                // Every data key is copied as an extra, so the chat or cart screen can read the
                // event fields.
                msg.data.forEach { d -> intent.putExtra(d.key, d.value) }
                // This is set after the copy, so it overrides any "ARG_ORDER" key in the data. A
                // missing "ouid" stores null, and AbsChatActivity then passes that null to its
                // view model.
                intent.putExtra("ARG_ORDER", msg.data["ouid"])
                // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent for the
                // same activity and replaces its extras with this message's.
                val pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)

                val notificationBuilder = NotificationCompat.Builder(this, channel).apply {
                    setSmallIcon(R.drawable.ic_main)
                    setContentTitle(notification.title)
                    setContentText(notification.body)
                    setColorized(true)
                    setAutoCancel(true)
                    setContentIntent(pendingIntent)
                }


                val notificationManager = NotificationManagerCompat.from(this)
                // The fixed id 805 makes each new notification replace the previous one.
                // AbsChatActivity cancels this same id.
                notificationManager.notify(805, notificationBuilder.build())
            }
        }

        // event
        val event = when(msg.data["event"]) {
            "order.status" -> OnOrderUpdate(msg.data["ouid"])
            "order.message" -> OnMessageReceived(msg.data["ouid"])
            else -> null
        }
        // The event is posted even when the notification was suppressed, so open screens still
        // learn of the update.
        event?.let { EventBus.getDefault().post(it)  }


    }

    override fun onNewToken(token: String) {}

    /**
     * Lazy, so the process lifecycle is first looked up in onCreate.
     */
    private val processLifecycle by lazy { ProcessLifecycleOwner.get().lifecycle }

    override fun onCreate() {
        super.onCreate()
        // Without this observer the flag stays false, and every message would count as background.
        processLifecycle.addObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the observer keeps the process lifecycle from holding on to this destroyed
        // service.
        processLifecycle.removeObserver(this)
    }
}
