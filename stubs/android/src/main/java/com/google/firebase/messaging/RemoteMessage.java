/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, left off the class
 * path: its service classes do not load without firebase-iid, which is not served). A push message
 * read from the Bundle the messaging service delivers, in FCM's keys: the data are the entries
 * that are not FCM's own ("google.*", "gcm.*", "from", "message_type", "collapse_key"); the
 * notification part, present when "gcm.n.e" is "1" or a title or body is given, reads
 * "gcm.n.title", "gcm.n.body" and "gcm.n.android_channel_id" (or the same under "gcm.notification.").
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new LinkedHashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (!(value instanceof String) || key.startsWith("google.") || key.startsWith("gcm.")
                        || key.equals("from") || key.equals("message_type") || key.equals("collapse_key")) continue;
                map.put(key, (String) value);
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    public Notification getNotification() {
        // Unlike the library, which needs "gcm.n.e" to be "1", a title or body alone also makes a
        // notification here.
        boolean present = "1".equals(notificationValue("e"))
                || notificationValue("title") != null || notificationValue("body") != null;
        return present ? new Notification(notificationValue("title"), notificationValue("body"),
                notificationValue("android_channel_id")) : null;
    }

    private String notificationValue(String name) {
        String value = bundle.getString("gcm.n." + name);
        return value != null ? value : bundle.getString("gcm.notification." + name);
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String channelId;

        Notification(String title, String body, String channelId) {
            this.title = title;
            this.body = body;
            this.channelId = channelId;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
