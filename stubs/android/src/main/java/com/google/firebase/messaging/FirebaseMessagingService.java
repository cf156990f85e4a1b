/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, left
 * off the class path: the served 20.1.5 service does not load without firebase-iid, which is not
 * served). A started service: an Intent with the action com.google.firebase.MESSAGING_EVENT (as
 * FCM delivers a push) reaches onMessageReceived with a RemoteMessage of the Intent's extras; the
 * action com.google.firebase.messaging.NEW_TOKEN with a "token" extra reaches onNewToken. As with
 * the library, the calls run on a background thread of the service, one after the other.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(() -> {
            try {
                if (intent != null) handleIntent(intent);
            } finally {
                new Handler(Looper.getMainLooper()).post(() -> stopSelfResult(startId));
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            String type = intent.getStringExtra("message_type");
            // Other message types are dropped here, where the library calls onDeletedMessages,
            // onMessageSent or onSendError for them.
            if (type == null || "gcm".equals(type)) onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
    }
}
