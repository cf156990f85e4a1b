/*
 * Lookups for the scan screen: a flash button, the camera view and a flipper that switches panels;
 * scannerView reuses the other scanner screen's id.
 */
package kotlinx.android.synthetic.main.activity_scan_qr

import android.app.Activity
import android.widget.ImageButton
import android.widget.ViewFlipper
import com.budiyev.android.codescanner.CodeScannerView
import com.cybetro.a18.R

val Activity.btnFlash: ImageButton get() = findViewById(R.id.btnFlash)
val Activity.scannerView: CodeScannerView get() = findViewById(R.id.scannerView)
val Activity.viewflipper: ViewFlipper get() = findViewById(R.id.viewflipper)
