/*
 * Stand-in for io.fabric.sdk.android.Fabric (Fabric, not served; a crash-report and analytics
 * service). with() keeps the kits it is given (and the kits they bring) so that the other
 * stand-ins find them; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {

    private static final String TAG = "Fabric";
    private static volatile Fabric singleton;

    private final Context context;
    private final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();

    private Fabric(Context context) {
        this.context = context;
    }

    public static Fabric with(Context context, Kit... kits) {
        Fabric fabric = new Fabric(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        for (Kit kit : kits) fabric.add(kit);
        // Each call replaces the registered kits, unlike the library, where only the first with
        // call sets Fabric up and later calls are ignored.
        singleton = fabric;
        Log.i(TAG, "Initialized with kits " + fabric.kits.keySet());
        return fabric;
    }

    private void add(Kit kit) {
        kits.put(kit.getClass(), kit);
        for (Kit child : kit.getKits()) add(child);
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    /** The registered kit of that class, or null when Fabric.with did not get it. */
    public static <T extends Kit> T getKit(Class<T> type) {
        Fabric fabric = singleton;
        return fabric == null ? null : type.cast(fabric.kits.get(type));
    }

    public Context getContext() {
        return context;
    }
}
