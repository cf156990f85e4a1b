/*
 * Shows the current order's cart as a swipe-refreshable list, with a styled total and one floating
 * action button whose action depends on the order's state. On resume and on swipe, the activity
 * asks orderViewModel to reload; onOrderReady then sets the toolbar subtitle, the total and the
 * button, and asks CartViewModel for the cart items. The observed item list replaces the adapter's
 * contents. A null or inactive order sets orderNotFound, which stops the reloads in onResume. The
 * toolbar menu either calls a waiter or starts closing the order.
 */
package com.cybetro.a18.ui.activities

import android.os.Bundle
import android.os.Handler
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.cybetro.a18.LogEvent
import com.cybetro.a18.R
import com.cybetro.a18.data.models.DeviceCall
import com.cybetro.a18.data.models.Order
import com.cybetro.a18.databinding.ActivityCartBinding
import com.cybetro.a18.ui.adapters.CartAdapter
import com.cybetro.a18.ui.ext.showAlert
import com.cybetro.a18.ui.utils.Utils
import com.cybetro.utils.extensions.setVisible
import com.cybetro.a18.viewmodels.CartItem
import com.cybetro.a18.viewmodels.CartViewModel
import com.cybetro.a18.viewmodels.OrderViewModel
import com.cybetro.utils.utils.YSpan

class CartActivity : ToolbarActivity<ActivityCartBinding>(R.layout.activity_cart, true) {

    /**
     * Created lazily on first access; it supplies the error, progress and item streams observed in
     * setupObservers.
     */
    private val viewModel: CartViewModel by lazy {
        ViewModelProvider(this).get(CartViewModel::class.java)
    }
    /**
     * The adapter starts in its loading state and stays there until updateItems gives it the first
     * list.
     */
    private val adapter: CartAdapter = CartAdapter().apply { startLoading() }
    /**
     * Set only by onOrderClosed and never cleared here, so once it is set the activity stops
     * reloading the order on resume.
     */
    private var orderNotFound = false

    private fun setupRecyclerView(){
        // A swipe only asks for a reload; the spinner is then switched on and off by
        // viewModel.progress.
        findViewById<SwipeRefreshLayout>(R.id.swipelayout).setOnRefreshListener {
            orderViewModel.loadOrderInfo(true)
        }

        // Removal waits for confirmation, and the dialog cannot be dismissed, so one of its
        // buttons always runs. Choosing no refreshes the adapter without removing anything.
        adapter.onRemoveItem = {orderItem ->
            showAlert(
                titleRes = R.string.label_remove_dish_from_cart_title,
                message = String.format(getString(R.string.label_remove_dish_from_cart), orderItem.dish?.name ?: ""),
                negativeRes = R.string.label_no,
                positiveRes = R.string.label_yes,
                onPositive = {
                    LogEvent.logEvent("remove item from ther order", mapOf(
                        "dish" to (orderItem.dish?.name ?: "")
                    ))
                    orderViewModel.removeDish(orderItem)
                },
                onNegative = { adapter.refresh() },
                cancelable = false
            )
        }

        findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(this@CartActivity)
            adapter = this@CartActivity.adapter
        }
    }

    private fun setupToolbar() = findViewById<Toolbar>(R.id.toolbar).also {
        it.setNavigationOnClickListener { finishAfterTransition() }
        // Returns true for every item, so clicks on ids not listed are also treated as handled.
        it.setOnMenuItemClickListener { item ->
            when (item.itemId){
                R.id.action_call_waiter -> requestWaiter()
                R.id.action_close_order -> showCloseOrderDialog()
            }
            true
        }
    }

    private fun showCloseOrderDialog(){
        // Does nothing while no order is loaded.
        orderViewModel.order?.also {
            val canClose = it.canClose()
            // canClose picks both the message and what yes does: it closes the order if the order
            // can close, and otherwise calls the manager.
            val message =  if (canClose) R.string.label_confirm_close_order else R.string.label_confirm_close_active_order
            showAlert(
                messageRes = message,
                positiveRes = R.string.label_yes,
                onPositive = {
                    if (canClose){
                        LogEvent.logEvent("close order")
                        orderViewModel.closeOrder()
                    }
                    else callWaiter(DeviceCall.Type.MANAGER)
                }
            )
        }
    }

    private fun updateItems(list: List<CartItem>){
        // Clearing and then inserting replaces the whole list; an empty list leaves the cart
        // empty.
        adapter.clear()
        adapter.insert(list)
    }

    /**
     * All three order actions share one button, so each call replaces its text and listener, and
     * only the last action set runs.
     */
    private fun showActionButton(@StringRes textRes: Int, tag: String? = null, onClick: () -> Unit){
        findViewById<ExtendedFloatingActionButton>(R.id.buttonCheckout).apply {
            setVisible(true)
            setText(textRes)
            // The screen is named by the activity's class.
            setOnClickListener {
                tag?.also {
                    LogEvent.logEvent(it, mapOf("screen" to this@CartActivity.javaClass.simpleName))
                }

                // Hidden on tap to block repeat taps, then shown again after 10000 ms (10 s),
                // whatever onClick did.
                setVisible(false)
                onClick()
                Handler().postDelayed({ setVisible(true) }, 10000)
            }
        }
    }

    /**
     * No tag is passed, so this tap is not logged.
     */
    private fun showCallWaiterButton() = showActionButton(R.string.label_action_call_waiter) {
        requestWaiter()
    }

    private fun showMakeOrderButton() = showActionButton(R.string.label_make_order, "make_order") {
        orderViewModel.makeOrder()
    }

    private fun showCheckoutButton() = showActionButton(R.string.label_checkout, "makeOrder") {
        orderViewModel.checkout()
    }

    override fun setupObservers() {
        super.setupObservers()

        viewModel.error.observe(this) { showError(it) }
        viewModel.progress.observe(this) {
            findViewById<SwipeRefreshLayout>(R.id.swipelayout).isRefreshing = it
        }
        viewModel.items.observe(this) { updateItems(it) }
    }

    override fun onOrderAction(action: OrderViewModel.Action?) {
        when (action) {
            // The when yields a message resource only for ORDERED and CHECKOUT, which then show an
            // OK alert. Other actions go to super and yield null, so no alert is shown.
            OrderViewModel.Action.ORDERED -> R.string.label_on_order_made
            OrderViewModel.Action.CHECKOUT -> {
                // After checkout, the items are rebuilt from the current order.
                viewModel.cartItems(orderViewModel.order)
                R.string.label_on_checkout
            }
            else -> {super.onOrderAction(action); null}
        }?.also { showAlert(messageRes = it, positiveRes = android.R.string.ok)}
    }

    override fun onOrderClosed() {
        super.onOrderClosed()
        orderNotFound = true
    }

    override fun onOrderReady(order: Order?) {
        super.onOrderReady(order)

        // A missing order and an inactive order are both handled as a closed order.
        if (order == null || !order.isActive()) onOrderClosed()
        else {
            // toolbar
            findViewById<Toolbar>(R.id.toolbar).apply {
                subtitle = "${order.business?.name}•${order.tableName}"
            }

            // total sum
            findViewById<TextView>(R.id.totalTextview).setText(YSpan(this).apply {
                appendResource(R.string.label_total_order_sum)
                applySpans(
                    ForegroundColorSpan(ContextCompat.getColor(this@CartActivity,R.color.secondaryTextColorLight)),
                    TypefaceSpan("sans-serif-light"))
                appendNewline()
                append(Utils.format(order.price()))
                applySpans(RelativeSizeSpan(1.3f), TypefaceSpan("sans-serif-medium"))
            }.getSpannable())

            // button
            when {
                order.isReadyMakeOrder() -> showMakeOrderButton()
                order.isReadyCheckout() -> showCheckoutButton()
                else -> showCallWaiterButton()
            }

            viewModel.cartItems(order)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupRecyclerView()
        setupToolbar()
        // Hidden until onOrderReady chooses the button's action.
        findViewById<ExtendedFloatingActionButton>(R.id.buttonCheckout).setVisible(false)
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen comes back to the foreground, unless the order was found
        // closed.
        if (!orderNotFound) orderViewModel.loadOrderInfo(true)
    }

    companion object{
        fun start(caller: Any) = Router(caller, CartActivity::class.java).start()
    }
}
