/*
 * Two-method listener: onPermissionsResult gets a PermissionResult with the accepted and denied
 * name lists, while onPermissionsDenied gets only the denied list.
 */
package com.cybetro.perms.callbacks;

import com.cybetro.perms.PermissionResult;

import java.util.List;

public interface PermissionListener {
    void onPermissionsResult(PermissionResult result, List<String> accepted, List<String > denied);
    void onPermissionsDenied(PermissionResult result, List<String> denied);
}
