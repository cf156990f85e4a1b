/*
 * Single-method interface whose onDenied receives a PermissionResult; a lambda can implement it.
 */
package com.cybetro.perms.callbacks;

import com.cybetro.perms.PermissionResult;

public interface DeniedCallback {
    void onDenied(PermissionResult result);
}
