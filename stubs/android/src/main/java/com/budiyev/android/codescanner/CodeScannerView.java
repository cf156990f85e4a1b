/*
 * Stand-in for com.budiyev.android.codescanner.CodeScannerView (code-scanner library, not served):
 * the view the camera preview would fill. It shows nothing; deliverDecodedText hands a decoded
 * text to the scanner attached to it, as its camera would.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {

    private CodeScanner codeScanner;

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setCodeScanner(CodeScanner codeScanner) {
        this.codeScanner = codeScanner;
    }

    /**
     * Stand-in hook: delivers text as a decoded QR code to this view's scanner (see
     * CodeScanner.deliverDecodedText). False when no scanner is attached or it takes nothing.
     */
    public boolean deliverDecodedText(String text) {
        return codeScanner != null && codeScanner.decode(text);
    }
}
