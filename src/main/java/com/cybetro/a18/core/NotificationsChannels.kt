/*
 * Registers five notification channels when constructed on Android O or later; on older versions
 * construction does nothing. The init block checks the version, and createChannels fetches
 * NotificationManager from App.app and hands it the channels built by the factory methods. The
 * call and attention channels share the defaultSound URI, resolved once in the companion object.
 */
package com.cybetro.a18.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import com.cybetro.a18.App

class NotificationsChannels {
    companion object {
        private val defaultSound: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    }
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createChannels(App.app)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannels(app: App) {
        val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Re-creating an existing channel id does not update settings such as sound, lights or
        // vibration, so changes here reach existing installs only under a new id.
        listOf(
            defaultChannel(),
            progressChannel(),
            shiftChannel(),
            callChannel(),
            attentionChannel()
        ).forEach { notificationManager.createNotificationChannel(it) }

    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun defaultChannel(): NotificationChannel {
        return NotificationChannel("Default channel", "Default channel", NotificationManager.IMPORTANCE_DEFAULT).apply {
            description = ""
            enableLights(true)
            lightColor = Color.BLUE
            enableVibration(true)
            // A null sound makes this channel silent while vibration stays on.
            setSound(null, null)
            vibrationPattern = longArrayOf(100, 100)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun progressChannel() = NotificationChannel("Progress channel", "Progress channel", NotificationManager.IMPORTANCE_DEFAULT)

    @RequiresApi(Build.VERSION_CODES.O)
    private fun shiftChannel() = NotificationChannel("Shift", "Shift", NotificationManager.IMPORTANCE_LOW).apply {
        enableLights(true)
        lightColor = Color.BLUE
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun callChannel() = NotificationChannel("NOTIFICATION_CALL", "NOTIFICATION_CALL", NotificationManager.IMPORTANCE_LOW).apply {
        enableLights(true)
        setSound(defaultSound, null)
        lightColor = Color.WHITE
        enableVibration(true)
        // Values alternate wait and vibrate durations in milliseconds: wait 100, vibrate 200, wait
        // 1000, vibrate 100, wait 100.
        vibrationPattern = longArrayOf(100, 200, 1000, 100, 100)
    }


    @RequiresApi(Build.VERSION_CODES.O)
    private fun attentionChannel() = NotificationChannel(
        "ATTENTION",
        "ATTENTION", NotificationManager.IMPORTANCE_HIGH).apply {
        enableLights(true)
        lightColor = Color.RED
        enableVibration(true)
        setSound(defaultSound, null)
        vibrationPattern = longArrayOf(100, 200, 100, 200, 400, 400)
    }
}
