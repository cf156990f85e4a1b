/*
 * Stand-in for com.crashlytics.android.answers.Answers (Answers, not served; an analytics
 * service), a kit the Crashlytics stand-in brings along. logCustom writes the event to the log and
 * keeps the last 100 events for a test to read through recordedEvents(). Nothing is sent anywhere.
 */
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Answers extends Kit {

    private static final int KEPT = 100;

    private final List<CustomEvent> events = new ArrayList<>();

    /** The registered kit (Fabric.with got Crashlytics), or null. */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logCustom(CustomEvent event) {
        if (event == null) throw new NullPointerException("event must not be null");
        Log.d("Answers", "Logged custom event: " + event);
        synchronized (events) {
            events.add(event);
            if (events.size() > KEPT) events.remove(0);
        }
    }

    /** Stand-in hook: the last custom events logged, oldest first. */
    public List<CustomEvent> recordedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
