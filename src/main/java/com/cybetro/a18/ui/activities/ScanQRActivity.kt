/*
 * Drives a QR-based order flow: once camera permission is granted it asks QRViewModel to scan, and
 * the actions the view model emits decide whether to start the camera or create an order.
 * startCameraScan shows flipper child 1 and runs a single-shot scan whose text goes to
 * viewmodel.onScan. That displayed child is the state onResume reads to restart the preview after
 * onPause has released the camera. A created order opens the business screen, and an
 * order-creation error offers a waiter call before closing.
 */
package com.cybetro.a18.ui.activities

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.cybetro.a18.LogEvent
import com.cybetro.a18.R
import com.cybetro.a18.databinding.ActivityScanQrBinding
import com.cybetro.a18.errors.OrderCreateException
import com.cybetro.a18.ui.ext.showAlert
import com.cybetro.a18.viewmodels.OrderViewModel
import com.cybetro.a18.viewmodels.QRViewModel
import com.cybetro.perms.askPermission
import com.cybetro.utils.extensions.visible
import kotlinx.android.synthetic.main.activity_scan_qr.*

class ScanQRActivity : ToolbarActivity<ActivityScanQrBinding>(R.layout.activity_scan_qr, orderWorkflow = true) {

    private val viewmodel by lazy { ViewModelProvider(this).get(QRViewModel::class.java) }
    // Lazy, so scannerView is read only on first use; onPause and onDestroy also touch it, which
    // creates it even if no scan ever started.
    private val codeScanner by lazy { CodeScanner(this, scannerView) }


    private fun finishWithWaiterCalled(){
        Toast.makeText(this, R.string.label_waiter_call_success, Toast.LENGTH_LONG).show()
        finish()
    }

    private fun handleAction(action: QRViewModel.Action?) {
        // A null action returns early; values other than SCAN and CREATE_ORDER are ignored.
        when (action ?: return) {
            QRViewModel.Action.SCAN -> startCameraScan()
            QRViewModel.Action.CREATE_ORDER -> orderViewModel.createOrder(
                viewmodel.businessUid,
                viewmodel.deviceUid
            )
            else -> Unit
        }
    }

    private fun openBusinessScreen() {
        BusinessActivity.startBusiness(this, viewmodel.businessUid)
    }

    private fun requestCameraPermission() {
        // The grant callback only asks the view model to scan; the camera starts only through
        // handleAction when SCAN is emitted.
        askPermission(Manifest.permission.CAMERA) {
            viewmodel.scan()
        }.onDeclined {
            showAlert(
                titleRes = R.string.label_perm_camera_title,
                messageRes = R.string.label_perm_camera_error,
                positiveRes = android.R.string.ok,
                negativeRes = android.R.string.cancel,
                onPositive = {requestCameraPermission()},
                onNegative = {finishAfterTransition()},
                cancelable = false
            )
        }
    }

    private fun startCameraScan() {
        // Child 1 is the scanner page; onResume checks this index before restarting the preview.
        viewflipper.displayedChild = 1
        scannerView.visible(true)

        codeScanner.apply {
            camera = CodeScanner.CAMERA_BACK
            formats = CodeScanner.ALL_FORMATS
            autoFocusMode = AutoFocusMode.CONTINUOUS
            // SINGLE mode stops after one decode, so another scan needs startPreview again.
            scanMode = ScanMode.SINGLE
            isAutoFocusEnabled = true         // Whether to enable auto focus or not
            isFlashEnabled = false  // Whether to enable flash or not

            errorCallback = ErrorCallback {
                // postValue can be called from any thread; the observer routes the error to
                // onOrderError.
                viewmodel.error.postValue(it)
            }

            decodeCallback = DecodeCallback {
                // Only the UI changes go through runOnUiThread; onScan below runs on the thread
                // that delivered the decode.
                runOnUiThread {
                    viewflipper.displayedChild = 0
                    scannerView.visible(false)
                    codeScanner.stopPreview()
                }

                viewmodel.onScan(it.text)
            }
        }

        codeScanner.startPreview()

    }

    override fun setupObservers() {
        super.setupObservers()
        viewmodel.error.observe(this, ::onOrderError)
        viewmodel.actionLiveData.observe(this, ::handleAction)
        // Any emission, whatever its value, shows the waiter-call toast and finishes.
        viewmodel.loadingLiveData.observe(this, { finishWithWaiterCalled() })
    }

    override fun onOrderAction(action: OrderViewModel.Action?) {
        when (action) {
            // Opens the business screen for the scanned business; other actions go to the base
            // class.
            OrderViewModel.Action.ORDER_CREATED -> openBusinessScreen()
            else -> super.onOrderAction(action)
        }
    }

    override fun onOrderError(e: Throwable?) {
        super.onOrderError(e)
        // Only the view is hidden; the flipper index stays, so onResume still restarts the preview
        // if child 1 was shown.
        scannerView.visible(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestCameraPermission()

        btnFlash.setOnClickListener {
            // Flips the scanner's flash flag, then picks the icon from the new state.
            codeScanner.isFlashEnabled = !codeScanner.isFlashEnabled
            btnFlash.setImageResource(if (codeScanner.isFlashEnabled) R.drawable.ic_flash_on else R.drawable.ic_flash_off)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        codeScanner.stopPreview()
        codeScanner.releaseResources()
    }

    override fun onPause() {
        // The camera is released whenever the activity leaves the foreground, not only on destroy,
        // and started again in onResume while the scanner is shown.
        codeScanner.releaseResources()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The camera is reopened only while the scanner page is showing.
        if (viewflipper.displayedChild == 1) codeScanner.startPreview()
    }

    override fun onOrderCreateError(throwable: OrderCreateException) {

        // Neither button leaves the activity open: both paths end in finish().
        showAlert(
            messageRes = R.string.label_error_cant_create_order_409,
            positiveRes = R.string.label_call_waiter,
            negativeRes = android.R.string.ok,
            onPositive = {
                callViewModel.callWaiterOnDuplicateError(viewmodel.businessUid, viewmodel.deviceUid)

                Handler().postDelayed({finish()}, 1000)
            },
            onNegative = {
                finish()
            },
            cancelable = false)
    }

    companion object {
        fun start(caller: Any) {
            // The parameter is typed Any, but this cast needs a Context; any other type throws
            // ClassCastException before logging or navigation.
            LogEvent.logQrClick(caller as Context, isLabel = false)
            Router(caller, ScanQRActivity::class.java).start()
        }

    }
}
