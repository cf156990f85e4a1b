/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics, left off the
 * class path: it needs Google's services). logEvent writes the event to the log and keeps the last
 * 100 events for a test to read through recordedEvents(). Nothing is sent anywhere.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static final int KEPT = 100;
    private static volatile FirebaseAnalytics instance;

    private final List<Event> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) instance = new FirebaseAnalytics();
            }
        }
        return instance;
    }

    /**
     * Any name is kept here, unlike the library, which drops events whose names break its rules,
     * such as names over 40 characters or with a reserved prefix.
     */
    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? null : new Bundle(params);
        Log.d("FA", "Logging event: name=" + name + ", params=" + copy);
        synchronized (events) {
            events.add(new Event(name, copy));
            if (events.size() > KEPT) events.remove(0);
        }
    }

    /** Stand-in hook: the last events logged, oldest first. */
    public List<Event> recordedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** One logged event: its name and a copy of its parameters (null when none were given). */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }
}
