/*
 * Holds one answer built by RuntimePermission: three lists copied from the caller and the
 * RuntimePermission that produced them. The query methods read only the lists, while askAgain and
 * goToSettings call back into that same RuntimePermission, so everything registered on it stays in
 * play.
 */
package com.cybetro.perms;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to one request: which permissions were accepted, denied (may be asked again) or
 * denied forever (only the app settings can grant them).
 */
public class PermissionResult {

    private final RuntimePermission runtimePermission;

    private final List<String> accepted = new ArrayList<>();
    private final List<String> foreverDenied = new ArrayList<>();
    private final List<String> denied = new ArrayList<>();

    PermissionResult(final RuntimePermission runtimePermission, final List<String> accepted, final List<String> foreverDenied, final List<String> denied) {
        this.runtimePermission = runtimePermission;
        // The caller's lists are copied, so later changes to them do not reach this result; the
        // getters hand out these copies directly.
        this.accepted.addAll(accepted);
        this.foreverDenied.addAll(foreverDenied);
        this.denied.addAll(denied);
    }

    /**
     * Asks the same permissions again; the callbacks already set are called with the new answer.
     */
    public void askAgain() {
        runtimePermission.ask();
    }

    /**
     * True when nothing was denied, temporarily or forever.
     */
    public boolean isAccepted() {
        // With no permissions at all, all three lists are empty, so an empty request counts as
        // accepted.
        return foreverDenied.isEmpty() && denied.isEmpty();
    }

    public void goToSettings() {
        // Goes through the owning RuntimePermission, which does nothing once its activity is gone.
        runtimePermission.goToSettings();
    }

    public boolean hasDenied() {
        return !denied.isEmpty();
    }

    public boolean hasForeverDenied() {
        return !foreverDenied.isEmpty();
    }

    public RuntimePermission getRuntimePermission() {
        return runtimePermission;
    }

    public List<String> getAccepted() {
        return accepted;
    }

    public List<String> getForeverDenied() {
        return foreverDenied;
    }

    public List<String> getDenied() {
        return denied;
    }
}
