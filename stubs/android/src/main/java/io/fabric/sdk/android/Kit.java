/*
 * Stand-in for io.fabric.sdk.android.Kit (Fabric, not served): the base of what Fabric.with is
 * given (the Crashlytics stand-in and the kits it brings).
 */
package io.fabric.sdk.android;

import java.util.Collection;
import java.util.Collections;

public abstract class Kit {

    /** The kits this one brings along, registered with it by Fabric.with. */
    protected Collection<? extends Kit> getKits() {
        return Collections.emptyList();
    }
}
