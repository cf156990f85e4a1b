/*
 * Carries out one permission request for RuntimePermission. The permission names travel in the
 * fragment arguments, so they survive recreation, while the listener lives only in memory.
 * onResume sends the request once, and onRequestPermissionsResult sorts every asked permission
 * into one of three lists, reports them and detaches the fragment.
 */
package com.cybetro.perms;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that asks the system for its permissions once it is resumed, sorts the
 * answer into accepted, denied and denied forever, hands it to its listener and removes itself.
 */
public class PermissionFragment extends Fragment {

    interface Listener {
        void onRequestPermissionsResult(List<String> accepted, List<String> foreverDenied, List<String> denied);
    }

    private static final String LIST_PERMISSIONS = "LIST_PERMISSIONS";
    /**
     * Answers carrying any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 23;

    private final List<String> permissionsList = new ArrayList<>();
    /**
     * Keeps the request from repeating when onResume runs again, as it does when the system dialog
     * closes.
     */
    private boolean requested = false;
    @Nullable
    private Listener listener;

    static PermissionFragment newInstance(List<String> permissions) {
        final Bundle args = new Bundle();
        // Copied into an ArrayList, the type the Bundle stores; the caller's list itself is not
        // kept.
        args.putStringArrayList(LIST_PERMISSIONS, new ArrayList<>(permissions));
        final PermissionFragment fragment = new PermissionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            final List<String> permissions = args.getStringArrayList(LIST_PERMISSIONS);
            // A missing argument leaves the list empty, and onResume then removes the fragment
            // without asking.
            if (permissions != null) permissionsList.addAll(permissions);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested) return;
        // nobody would hear the answer (e.g. a fragment restored without its listener)
        if (permissionsList.isEmpty() || listener == null) {
            removeFragment();
            return;
        }
        // Set before the call, so a resume while the dialog is up cannot send a second request.
        requested = true;
        requestPermissions(permissionsList.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) return;

        final List<String> accepted = new ArrayList<>();
        final List<String> foreverDenied = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        // Walks its own list rather than the system's arrays, so each asked permission lands in
        // exactly one list; with A granted and B refused with a rationale available, accepted is
        // [A] and denied is [B].
        for (String permission : permissionsList) {
            if (isGranted(permission, permissions, grantResults)) accepted.add(permission);
            // without a rationale to show, the user chose "don't ask again" (or policy forbids it)
            else if (shouldShowRequestPermissionRationale(permission)) denied.add(permission);
            else foreverDenied.add(permission);
        }

        // A listener cleared through setListener after the request leaves the answer unheard, but
        // the fragment still removes itself.
        if (listener != null) listener.onRequestPermissionsResult(accepted, foreverDenied, denied);
        removeFragment();
    }

    /**
     * An empty answer (the request was interrupted) leaves the current state to decide.
     */
    private boolean isGranted(String permission, String[] permissions, int[] grantResults) {
        // Both bounds are checked, so arrays of unequal length cannot overrun; the first entry
        // with a matching name decides.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) return grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void removeFragment() {
        // Skipped once detached; commitAllowingStateLoss lets removal go through even after the
        // activity has saved its state.
        if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
