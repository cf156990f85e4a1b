/*
 * Shows a bottom sheet of call buttons, each visible only when its type was passed in, plus a
 * checkout button that depends on the order's state. show() stores the call types as enum names
 * and the order uid in the arguments, and the lazy fields read them back the first time
 * onViewCreated touches them. A call button hands its type to the hosting ToolbarActivity and
 * closes the sheet, while the chat button closes it and opens chat for the session's current
 * order.
 */
package com.cybetro.a18.ui.pages

import android.os.Bundle
import android.view.View
import com.cybetro.a18.R
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.models.DeviceCall
import com.cybetro.a18.data.models.Order
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.ui.activities.AbsChatActivity
import com.cybetro.a18.ui.activities.ToolbarActivity
import com.cybetro.a18.utils.put
import com.cybetro.a18.utils.putStringList
import com.cybetro.a18.utils.showFragmentDialog
import com.cybetro.utils.BaseActivity
import com.cybetro.utils.extensions.visible
import kotlinx.android.synthetic.main.page_call_waiter.*

class CallWaiterDialog: AbsCuteBottomSheetDialog(R.layout.page_call_waiter) {
    private val order: Order? by lazy { DbUtils.findOrder(arguments?.getString("ARG_ORDER")) }
    // Each stored name is turned back into an enum with valueOf. A missing array leaves this null,
    // which hides all four typed buttons.
    private val types by lazy { arguments?.getStringArray("ARG_DATA")?.map { DeviceCall.Type.valueOf(it) } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btnCallWaiter.visible(types?.contains(DeviceCall.Type.WAITER) == true)
        btnCallHookah.visible(types?.contains(DeviceCall.Type.HOOKAH) == true)
        btnCallManager.visible(types?.contains(DeviceCall.Type.MANAGER) == true)
        btnDialog.visible(types?.contains(DeviceCall.Type.CHAT) == true)
        // Checkout is not one of the passed types; it shows only when the order was found and
        // reports that it is ready for checkout.
        btCheckout.visible(order?.isReadyCheckout() == true)

        btnCallWaiter.setOnClickListener { sendCall(DeviceCall.Type.WAITER) }
        btnCallHookah.setOnClickListener { sendCall(DeviceCall.Type.HOOKAH) }
        btnCallManager.setOnClickListener { sendCall(DeviceCall.Type.MANAGER) }
        btCheckout.setOnClickListener { sendCall(DeviceCall.Type.CHECKOUT) }
        btnDialog.setOnClickListener {
            dismissAllowingStateLoss()
            AbsChatActivity.start(activity, SessionManager.getInstance().getCurrentOrderId())
        }

        // This runs after the buttons are wired, so an empty or missing type list closes the sheet
        // even when the checkout button would have been visible.
        if (types.isNullOrEmpty()) dismiss()
    }

    // If the host is not a ToolbarActivity, the call is skipped, but the sheet still closes.
    private fun sendCall(type: DeviceCall.Type) {
        (activity as? ToolbarActivity<*>)?.callWaiter(type)
        dismissAllowingStateLoss()
    }

    companion object {
        fun show(activity: BaseActivity, types: List<DeviceCall.Type>, activeOrder: Order?) {
            val page = CallWaiterDialog().apply {
                putStringList(
                    "ARG_DATA",
                    types.mapTo(ArrayList()) { it.name }
                )
                put("ARG_ORDER", activeOrder?.uid)
            }
            activity.showFragmentDialog("CallWaiterPage", page)
        }
    }
}
