/*
 * Stand-in for com.budiyev.android.codescanner.ErrorCallback (code-scanner library, not served).
 */
package com.budiyev.android.codescanner;

public interface ErrorCallback {
    void onError(Exception error);
}
