/*
 * Stand-in for com.crashlytics.android.answers.CustomEvent (Answers, not served): a named event
 * with string attributes.
 */
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {

    private final String eventName;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public CustomEvent(String eventName) {
        if (eventName == null) throw new NullPointerException("eventName must not be null");
        this.eventName = eventName;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        if (key == null || value == null) {
            Log.w("Answers", "Custom attribute " + (key == null ? "key" : "value") + " must not be null; attribute dropped.");
            return this;
        }
        attributes.put(key, value);
        return this;
    }

    public String getCustomType() {
        return eventName;
    }

    public Map<String, String> getCustomAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    @Override
    public String toString() {
        return "{eventName:\"" + eventName + "\", customAttributes:" + attributes + "}";
    }
}
