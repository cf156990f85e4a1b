/*
 * Returns the QR scanner screen's camera view, found by id on each read.
 */
package kotlinx.android.synthetic.main.activity_qrscanner

import android.app.Activity
import com.budiyev.android.codescanner.CodeScannerView
import com.cybetro.a18.R

val Activity.scannerView: CodeScannerView get() = findViewById(R.id.scannerView)
