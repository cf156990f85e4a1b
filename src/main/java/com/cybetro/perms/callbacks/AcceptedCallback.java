/*
 * Single-method interface whose onAccepted receives a PermissionResult; a lambda can implement it.
 */
package com.cybetro.perms.callbacks;

import com.cybetro.perms.PermissionResult;

public interface AcceptedCallback {
    void onAccepted(PermissionResult result);
}
