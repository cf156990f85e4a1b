/*
 * Opens the back camera to read barcodes of any supported format and hands the first decoded text
 * back to the caller as an activity result under ARG_SCAN_RESULT. The scanner is built in
 * onCreate, but it is only configured and started once camera permission is granted. A decode
 * stops the preview and finishes the activity on the UI thread. A camera error only shows a toast
 * and leaves the screen open, and onDestroy stops and releases the camera.
 */
package com.cybetro.a18.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.cybetro.a18.R
import com.cybetro.a18.databinding.ActivityQrscannerBinding
import com.cybetro.perms.askPermission
import com.cybetro.utils.BindActivity
import kotlinx.android.synthetic.main.activity_qrscanner.*

class QRScanActivity : BindActivity<ActivityQrscannerBinding>(R.layout.activity_qrscanner) {
    lateinit var codeScanner: CodeScanner

    private fun setupScanner() {
        codeScanner.apply {
            camera = CodeScanner.CAMERA_BACK
            formats = CodeScanner.ALL_FORMATS
            autoFocusMode = AutoFocusMode.CONTINUOUS
            // Scanning is continuous, but the first decode stops the preview and finishes.
            scanMode = ScanMode.CONTINUOUS
            isAutoFocusEnabled = true         // Whether to enable auto focus or not
            isFlashEnabled = false  // Whether to enable flash or not

            // Callbacks
            decodeCallback = DecodeCallback { code ->
                codeScanner.stopPreview()
                // The result and finish() are posted through runOnUiThread rather than done
                // directly in the decode callback.
                runOnUiThread {
                    setResult(Activity.RESULT_OK, Intent().putExtra(ARG_SCAN_RESULT, code.text))
                    finish()
                }
            }
            errorCallback = ErrorCallback { error ->
                runOnUiThread {
                    Toast.makeText(
                        this@QRScanActivity, "Camera initialization error: ${error.message}",
                        Toast.LENGTH_LONG
                    ).show()}
            }
        }

        codeScanner.startPreview()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before the permission check so that onDestroy always finds the lateinit field
        // set, even when permission is declined.
        codeScanner = CodeScanner(this, scannerView)
        askPermission(Manifest.permission.CAMERA) {
            // On decline nothing starts; the screen stays open with no preview and no result.
            if(it.isAccepted)
                setupScanner()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        codeScanner.stopPreview()
        codeScanner.releaseResources()

    }

    companion object {
        /**
         * Callers read the decoded text from the result Intent under this key.
         */
        const val ARG_SCAN_RESULT = "ARG_SCAN_RESULT"
    }
}
