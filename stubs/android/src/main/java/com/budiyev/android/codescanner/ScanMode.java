/*
 * Stand-in for com.budiyev.android.codescanner.ScanMode (code-scanner library, not served):
 * SINGLE stops the preview after one decoded code, CONTINUOUS keeps decoding, PREVIEW decodes
 * nothing.
 */
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE,
    CONTINUOUS,
    PREVIEW
}
