/*
 * Base screen for the order flow. It connects the LiveData of OrderViewModel and CallViewModel to
 * overridable callbacks, and it shows toasts and alert dialogs for order actions, errors and
 * waiter calls. When an order closes, it sends the user on to another screen. Observers are
 * attached in createViewModel only when orderWorkflow is true, and YActivity.onCreate calls that
 * method before this class runs applyLocale. While the activity is resumed, it is registered on
 * EventBus, so each OnOrderUpdate calls loadOrderInfo(true). onResume calls loadOrderInfo(false)
 * when a current order exists. The sign-in-for-review path comes back through onActivityResult.
 */
package com.cybetro.a18.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.cybetro.a18.LogEvent
import com.cybetro.a18.OnOrderUpdate
import com.cybetro.a18.R
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.models.DeviceCall.Type
import com.cybetro.a18.data.models.Order
import com.cybetro.a18.errors.OrderCreateException
import com.cybetro.a18.rest.NoInternetConnection
import com.cybetro.a18.ui.ext.showAlert
import com.cybetro.a18.ui.pages.CallWaiterDialog
import com.cybetro.a18.ui.pages.ReviewDialog
import com.cybetro.a18.ui.utils.CloseAppHandler
import com.cybetro.a18.ui.utils.setViewEnabled
import com.cybetro.a18.viewmodels.CallViewModel
import com.cybetro.a18.viewmodels.OrderViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class ToolbarActivity<D : ViewDataBinding>(
    layoutRes: Int,
    private val orderWorkflow: Boolean = false,
    hasDrawer: Boolean = false
) : YActivity<D>(layoutRes) {
    /**
     * Lazy, so the ViewModel is looked up only on first use: in createViewModel when orderWorkflow
     * is true, or later from a waiter, review or event action.
     */
    protected val orderViewModel by lazy { ViewModelProvider(this).get(OrderViewModel::class.java) }
    protected val callViewModel by lazy { ViewModelProvider(this).get(CallViewModel::class.java) }

    private val closeAppHandler by lazy { CloseAppHandler(this) }
    private var errorDialog: AlertDialog? = null
    /**
     * Holds the error from the previous onOrderError call, so showNoInternetError can skip a
     * second dialog for the same error.
     */
    private var lastError: Throwable? = null
    /**
     * Set only by the call-manager button of the order-closed dialog. When it is true,
     * onDeviceCallSent goes to SplashActivity, and nothing here resets it.
     */
    private var closeAfterCall: Boolean = false

    /**
     * The positive button starts sign-in for a result. onActivityResult opens the review on
     * RESULT_OK and reopens this dialog on any other result. The negative button leaves for
     * SplashActivity through the default of navigateTo.
     */
    protected fun showSignInForReview() : AlertDialog? {
        return showAlert(
            messageRes = R.string.label_signin_for_review,
            positiveRes = R.string.label_action_signin,
            negativeRes = R.string.label_order_closed_bye,
            onPositive = { SigninActivity.start(this@ToolbarActivity, REQUEST_SIGNIN_FOR_REVIEW) },
            onNegative = { navigateTo() }
        )
    }

    /**
     * Calls checkout and then locks the call button, without sending anything through
     * callViewModel.
     */
    fun requestWaiter() {
        orderViewModel.checkout()

        onCallWaiter()
    }

    /**
     * With no type, it asks for the available types, which come back through callTypes to
     * onCallTypesUpdated and open CallWaiterDialog. With a type, the call is logged and sent at
     * once.
     */
    fun callWaiter(type: Type? = null) {
        if (type == null) {
            callViewModel.requestTypes()
        } else {
            LogEvent.logCallWaiter(this, type.api)
            callViewModel.call(type)

            onCallWaiter()
        }
    }

    /**
     * Disables the call button and shows its progress bar for 10 000 ms, then restores both and
     * runs the callback. If the layout has no btnCallWaiter, nothing is locked and the callback
     * never runs, but the toast is still shown.
     */
    private fun onCallWaiter(afterCallCallback : (() -> Unit)? = null) {
        val progressBar = findViewById<ProgressBar>(R.id.progressCallWaiter)
        findViewById<View>(R.id.btnCallWaiter)?.apply {
            setViewEnabled(false)
            progressBar?.visibility = View.VISIBLE

            // re-enable the button after 10 seconds
            Handler().postDelayed({
                setViewEnabled(true)
                progressBar?.visibility = View.GONE
                afterCallCallback?.invoke()
            }, 10_000L)
        }

        Toast.makeText(this, R.string.label_call_waiter_send, Toast.LENGTH_SHORT).show()
    }

    @CallSuper
    open fun onOrderReady(order: Order?) {
        Timber.tag(this::class.java.simpleName).e("onOrderReady ${order}")
    }

    @CallSuper
    override fun createViewModel() {
        // Returns before any observer is attached, so on such screens none of the order, action,
        // error or call callbacks ever fire.
        if (!orderWorkflow) return
        orderViewModel.payload = this
        orderViewModel.orderLiveData.observe(this) { onOrderReady(it) }
        orderViewModel.actionLiveData.observe(this) { onOrderAction(it) }
        orderViewModel.error.observe(this) { onOrderError(it) }
        callViewModel.selectedCallType.observe(this) { onDeviceCallSent(it) }
        callViewModel.callTypes.observe(this) { onCallTypesUpdated(it) }
    }

    @CallSuper
    open protected fun onOrderAction(action : OrderViewModel.Action?) {
        when(action) {
            OrderViewModel.Action.DISH_ADDED -> {
                // Treats the local item with the newest createdAt as the one just added. If the
                // order, its items or that dish is null, no toast is shown. Inside apply, name is
                // the dish's name.
                orderViewModel.order
                    ?.localItems
                    ?.maxByOrNull { it.createdAt }
                    ?.dish
                    ?.apply {
                        Toast.makeText(this@ToolbarActivity, String.format(getString(R.string.label_dish_added), name), Toast.LENGTH_SHORT).show()
                    }
            }
            else -> {}
        }
    }

    @CallSuper
    open protected fun onOrderError(error: Throwable?) {
        // A null error reaches the else branch, where showMessage ignores the null message.
        when(error) {
            is NoInternetConnection -> showNoInternetError(error)
            is OrderCreateException -> onOrderCreateError(error)
            else -> showMessage(error?.message)
        }

        // Stored after dispatch, so during the call showNoInternetError still compares against the
        // earlier error.
        lastError = error
    }

    @CallSuper
    protected open fun onOrderClosed() {
        // The positive button opens the review for signed-in sessions and the sign-in prompt when
        // isAnonimous is true; a null session counts as not anonymous. The neutral button marks
        // closeAfterCall and sends a MANAGER call.
        showAlert(
            titleRes = R.string.label_order_closed,
            messageRes = R.string.label_order_closed_message,
            positiveRes = R.string.label_order_closed_review,
            negativeRes = R.string.label_order_closed_bye,
            neutralRes = R.string.label_call_manager,
            onPositive = {
                val isAnonymous = SessionManager.getInstance().session?.isAnonimous
                if (isAnonymous == true) showSignInForReview() else showReview()
            },
            onNeutral = {
                closeAfterCall = true
                callWaiter(Type.MANAGER)
            },
            onNegative = {
                navigateTo()
            }
        )
    }

    protected open fun onOrderCreateError(exception: OrderCreateException) {
        showMessage(exception.message)
    }

    protected fun showReview() {
        ReviewDialog.show(this, orderViewModel.lastOrder)
    }

    protected fun showMessage(message: String?) {
        // Null or empty messages produce no toast.
        if (message.isNullOrEmpty()) return

        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    @CallSuper
    protected open fun onCallTypesUpdated(types: List<Type>?) {
        types?.let { CallWaiterDialog.show(this, it, orderViewModel.order) }
    }

    @CallSuper
    protected open fun onDeviceCallSent(type: Type?) {
        Toast.makeText(this, R.string.label_call_waiter_send, Toast.LENGTH_SHORT).show()

        if (closeAfterCall) {
            navigateTo(SplashActivity::class.java)
        }
    }

    private fun showNoInternetError(error: Throwable?) {
        // Opens a new dialog unless one is already showing for this same error, so a different
        // error or a dismissed dialog gets a fresh one. OK restarts this activity class with its
        // current intent and a cleared stack.
        if (errorDialog?.isShowing != true || lastError != error) {
            errorDialog = showAlert(
                messageRes = R.string.error_no_internet_connection,
                positiveRes = android.R.string.ok,
                onPositive = {
                    Router(this, this::class.java, clearStack = true, intent = intent).start()
                }
            )
        }
    }

    override fun onBackPressed() {
        // The back press goes only to CloseAppHandler; super is not called.
        closeAppHandler.handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d("lifecycle: ${this::class.java.simpleName} onCreate")

        applyLocale()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only REQUEST_SIGNIN_FOR_REVIEW is handled here; every other request code goes to super.
        when(requestCode){
            REQUEST_SIGNIN_FOR_REVIEW ->{
                when{
                    resultCode == Activity.RESULT_OK -> showReview()
                    else -> showSignInForReview()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun navigateTo(c: Class<out Activity> = SplashActivity::class.java) {
        Router(this, c, finishActivity = true).start()
    }

    /**
     * Delivered on the main thread, and only between onResume and onPause, while the activity is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderUpdate(event: OnOrderUpdate) {
        orderViewModel.loadOrderInfo(true)
    }

    override fun onPause() {
        super.onPause()
        setEventBusRegistered(false)
    }

    override fun onResume() {
        super.onResume()
        setEventBusRegistered(true)

        // Skipped on SplashActivity, on screens without orderWorkflow, and when the session has no
        // current order.
        if (orderWorkflow && this !is SplashActivity && SessionManager.getInstance().hasCurrentOrder()) {
            orderViewModel.loadOrderInfo(false)
        }
    }


    companion object {
        private const val REQUEST_SIGNIN_FOR_REVIEW = 722
    }
}
