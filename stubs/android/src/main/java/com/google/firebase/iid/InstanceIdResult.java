/*
 * Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid, left off the class path:
 * it needs Google's services): the instance id and its push token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
