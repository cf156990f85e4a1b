/*
 * Builds and runs a runtime-permission request: request sets the names, the on methods register
 * callbacks, and ask starts it. ask splits the names into already granted and still to ask, then
 * either answers at once or adds a PermissionFragment whose listener merges the granted ones back
 * in. Every answer, immediate or late, ends in onReceivedPermissionResult, which wraps it in a
 * PermissionResult and runs the callback lists in a fixed order. Callbacks stay registered, so
 * askAgain on a result reaches the same ones.
 */
package com.cybetro.perms;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cybetro.perms.callbacks.AcceptedCallback;
import com.cybetro.perms.callbacks.DeniedCallback;
import com.cybetro.perms.callbacks.ForeverDeniedCallback;
import com.cybetro.perms.callbacks.PermissionListener;
import com.cybetro.perms.callbacks.ResponseCallback;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the system for runtime permissions through a headless PermissionFragment added to the
 * activity. Permissions already granted are answered as accepted at once, without a fragment;
 * any other answer arrives later, from the fragment.
 */
public class RuntimePermission {

    /**
     * The one tag the fragment is added under, so a new ask finds and replaces an unfinished one.
     */
    private static final String TAG = "RUNTIME_PERMISSION_FRAGMENT";

    /**
     * Held weakly, so a pending request does not keep a destroyed activity alive; every use checks
     * it for null first.
     */
    private final Reference<FragmentActivity> activityReference;

    /**
     * Replaced, not extended, by each request call with a non-null list.
     */
    private final List<String> permissionsToRequest = new ArrayList<>();

    /**
     * The callback lists only grow; a callback added twice runs twice for each answer.
     */
    private final List<ResponseCallback> responseCallbacks = new ArrayList<>();
    private final List<AcceptedCallback> acceptedCallbacks = new ArrayList<>();
    private final List<ForeverDeniedCallback> foreverDeniedCallbacks = new ArrayList<>();
    private final List<DeniedCallback> deniedCallbacks = new ArrayList<>();
    private final List<PermissionListener> permissionListeners = new ArrayList<>();

    public RuntimePermission(@Nullable final FragmentActivity activity) {
        this.activityReference = new WeakReference<>(activity);
    }

    public static RuntimePermission askPermission(@Nullable final FragmentActivity activity, String... permissions) {
        // Registers nothing and asks nothing; the caller chains callbacks and then calls ask.
        return new RuntimePermission(activity).request(Arrays.asList(permissions));
    }

    public RuntimePermission request(@Nullable final List<String> permissions) {
        // A null list keeps the previous names, while an empty one makes ask answer at once with
        // three empty lists, which counts as accepted.
        if (permissions != null) {
            permissionsToRequest.clear();
            permissionsToRequest.addAll(permissions);
        }
        return this;
    }

    public RuntimePermission onResponse(@Nullable final ResponseCallback callback) {
        if (callback != null) responseCallbacks.add(callback);
        return this;
    }

    public RuntimePermission onResponse(@Nullable final PermissionListener listener) {
        // Listeners are kept apart from response callbacks because they are called with a separate
        // accepted and denied list, built in onReceivedPermissionResult.
        if (listener != null) permissionListeners.add(listener);
        return this;
    }

    public RuntimePermission onAccepted(@Nullable final AcceptedCallback callback) {
        if (callback != null) acceptedCallbacks.add(callback);
        return this;
    }

    public RuntimePermission onDenied(@Nullable final DeniedCallback callback) {
        if (callback != null) deniedCallbacks.add(callback);
        return this;
    }

    public RuntimePermission onForeverDenied(@Nullable final ForeverDeniedCallback callback) {
        if (callback != null) foreverDeniedCallbacks.add(callback);
        return this;
    }

    /**
     * Does nothing without a live activity.
     */
    public void ask() {
        final FragmentActivity activity = activityReference.get();
        // A finishing activity also stops the request: no fragment is added and no callback runs.
        if (activity == null || activity.isFinishing()) return;

        final List<String> granted = new ArrayList<>();
        final List<String> toAsk = new ArrayList<>();
        // With A granted and B not, granted is [A] and toAsk is [B], and only B reaches the system
        // dialog.
        for (String permission : permissionsToRequest) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) granted.add(permission);
            else toAsk.add(permission);
        }

        // When everything is already granted, the callbacks run synchronously, before ask returns.
        if (toAsk.isEmpty()) {
            onReceivedPermissionResult(granted, new ArrayList<String>(), new ArrayList<String>());
            return;
        }

        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Found before the new fragment is created, so any fragment from an earlier ask is removed
        // in its own transaction ahead of the add.
        final Fragment previous = fragmentManager.findFragmentByTag(TAG);
        final PermissionFragment fragment = PermissionFragment.newInstance(toAsk);
        fragment.setListener(new PermissionFragment.Listener() {
            @Override
            public void onRequestPermissionsResult(List<String> accepted, List<String> foreverDenied, List<String> denied) {
                // Puts the already granted names first, ahead of those granted in the dialog; the
                // fragment does not read this list after handing it over.
                accepted.addAll(0, granted);
                onReceivedPermissionResult(accepted, foreverDenied, denied);
            }
        });
        if (previous != null) fragmentManager.beginTransaction().remove(previous).commitAllowingStateLoss();
        // Allowing state loss, an ask after the activity saved its state still adds the fragment;
        // a fragment restored later has no listener and removes itself in onResume.
        fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Opens this app's page in the system settings, where forever-denied permissions can be granted.
     */
    public void goToSettings() {
        // Unlike ask, a finishing activity still opens the settings screen.
        final FragmentActivity activity = activityReference.get();
        if (activity == null) return;
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    private void onReceivedPermissionResult(List<String> accepted, List<String> foreverDenied, List<String> denied) {
        // The three lists come either straight from ask or from the fragment's listener.
        final PermissionResult result = new PermissionResult(this, accepted, foreverDenied, denied);

        // The order is fixed: accepted, forever denied, denied, then listeners, then response
        // callbacks; accepted callbacks run only when nothing was denied, and a result with both
        // kinds of denial runs both denial lists.
        if (result.isAccepted()) {
            for (AcceptedCallback callback : acceptedCallbacks) callback.onAccepted(result);
        }
        if (result.hasForeverDenied()) {
            for (ForeverDeniedCallback callback : foreverDeniedCallbacks) callback.onForeverDenied(result);
        }
        if (result.hasDenied()) {
            for (DeniedCallback callback : deniedCallbacks) callback.onDenied(result);
        }

        // the listener's denied list holds both kinds of denial
        final List<String> allDenied = new ArrayList<>(denied);
        // Denied [A] and forever denied [B] give [A, B], temporary denials first.
        allDenied.addAll(foreverDenied);
        for (PermissionListener listener : permissionListeners) {
            listener.onPermissionsResult(result, result.getAccepted(), allDenied);
            // Runs only when something was denied, right after that listener's
            // onPermissionsResult.
            if (!allDenied.isEmpty()) listener.onPermissionsDenied(result, allDenied);
        }

        // Run last, for every answer, whatever it holds.
        for (ResponseCallback callback : responseCallbacks) callback.onResponse(result);
    }
}
