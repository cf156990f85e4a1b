/*
 * Stand-in for com.crashlytics.android.Crashlytics (Crashlytics, not served; a crash-report
 * service). The kit brings its core and Answers along. The static calls keep what they are given,
 * once Fabric.with got this kit and its core is not disabled (as the service would report it):
 * keys and logged exceptions are written to the log and kept (the last 100 exceptions) for a
 * test to read through recordedKeys() and recordedExceptions(). Nothing is sent anywhere.
 */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";
    private static final int KEPT = 100;

    private final CrashlyticsCore core;
    private final Answers answers = new Answers();
    private final Map<String, String> keys = new LinkedHashMap<>();
    private final List<Throwable> exceptions = new ArrayList<>();

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    protected Collection<? extends Kit> getKits() {
        return Arrays.asList(core, answers);
    }

    public static void setInt(String key, int value) {
        setKey(key, Integer.toString(value));
    }

    public static void setString(String key, String value) {
        setKey(key, value);
    }

    public static void logException(Throwable throwable) {
        Crashlytics kit = reporting("logException");
        if (kit == null) return;
        if (throwable == null) {
            Log.w(TAG, "Crashlytics is ignoring a request to log a null exception.");
            return;
        }
        Log.e(TAG, "Logged exception", throwable);
        synchronized (kit) {
            kit.exceptions.add(throwable);
            if (kit.exceptions.size() > KEPT) kit.exceptions.remove(0);
        }
    }

    /** Stand-in hook: the keys set so far (last value per key) on the registered kit. */
    public static Map<String, String> recordedKeys() {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit == null) return new LinkedHashMap<>();
        synchronized (kit) {
            return new LinkedHashMap<>(kit.keys);
        }
    }

    /** Stand-in hook: the last exceptions logged on the registered kit, oldest first. */
    public static List<Throwable> recordedExceptions() {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit == null) return new ArrayList<>();
        synchronized (kit) {
            return new ArrayList<>(kit.exceptions);
        }
    }

    private static void setKey(String key, String value) {
        Crashlytics kit = reporting("set a key");
        if (kit == null) return;
        if (key == null) {
            Log.w(TAG, "Custom attribute key must not be null.");
            return;
        }
        Log.d(TAG, "Key " + key + " = " + value);
        synchronized (kit) {
            kit.keys.put(key, value);
        }
    }

    private static Crashlytics reporting(String call) {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit == null) {
            Log.w(TAG, "Crashlytics must be initialized by calling Fabric.with(Context) prior to calling Crashlytics to " + call);
            return null;
        }
        return kit.core.isDisabled() ? null : kit;
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
