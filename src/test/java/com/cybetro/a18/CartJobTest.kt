/*
 * Takes the cart screen through an order's life against the test server: listing local lines
 * grouped by dish, removing a line, sending the order, reacting to server status changes and
 * closing. Helpers format prices as the rows do, read the latest alert's message and run the
 * toolbar's close-order item. Close-order takes one of two paths: with dishes in work it calls the
 * manager, and with nothing in work it closes the order.
 */
package com.cybetro.a18

import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.a18.TestSupport.server
import com.cybetro.a18.TestSupport.texts
import com.cybetro.a18.TestSupport.waitFor
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.repository.OrderRepository
import com.cybetro.a18.ui.activities.CartActivity
import com.cybetro.a18.ui.utils.Utils
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The cart lists the order's lines, sends them, asks for the bill and closes the order. */
@RunWith(RobolectricTestRunner::class)
class CartJobTest {
    private val repo = OrderRepository()

    @Before
    fun signIn() {
        TestSupport.signIn()
    }

    /**
     * Goes through Utils.format so expected prices follow the same locale formatting as the rows.
     */
    private fun p(price: Int) = Utils.format(price.toFloat())
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * With no alert shown, the as? cast and toString yield the text "null", so waitFor keeps
     * polling instead of throwing.
     */
    private fun message() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text.toString()
    private fun closeFromToolbar(cart: CartActivity) =
        cart.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_close_order, 0)

    @Test
    fun cartSendsItemsAsksForTheBillAndCallsTheManager() {
        val order = repo.createOrder("lavka", "lavka-t1")
        // Two Syrniki and one Latte are added locally, giving two lines, one of them with quantity
        // 2.
        listOf("lavka-syrniki", "lavka-syrniki", "lavka-latte").forEach { repo.addDishToCart(order, DbUtils.findDish(it)!!) }
        val controller = Robolectric.buildActivity(CartActivity::class.java).setup()
        val cart = controller.get()
        val list = cart.findViewById<RecyclerView>(R.id.recyclerview)
        // Reads only the laid-out children, which is enough for the few short rows here.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        fun lines() = rows().map { texts(it).joinToString(" | ") }
        val button = cart.findViewById<ExtendedFloatingActionButton>(R.id.buttonCheckout)

        assertTrue(lines().toString(), waitFor { lines().size == 2 })
        // Latte is listed before Syrniki even though it was added last; each row reads name,
        // quantity x price = total, then status.
        assertEquals(listOf("Latte | 1 x ${p(240)} = ${p(240)} | In the cart", "Syrniki | 2 x ${p(390)} = ${p(780)} | In the cart"), lines())
        assertEquals(cart.getString(R.string.label_make_order), button.text.toString())

        // a local line goes after the confirmation, without the server
        rows().first { "Latte" in texts(it) }.findViewById<View>(R.id.btnRemove).performClick()
        // Confirming drops the Latte line locally; it was never sent, so the server is not
        // involved.
        dialog().getButton(BUTTON_POSITIVE).performClick()
        assertTrue(lines().toString(), waitFor { lines().size == 1 })

        button.performClick()
        assertTrue(waitFor { message() == cart.getString(R.string.label_on_order_made) })
        val sent = server.orders().first { it.ouid == order.uid }.items
        // The server gets each Syrniki as its own item with status ordered, not one item with
        // quantity 2.
        assertEquals(listOf("lavka-syrniki" to "ordered", "lavka-syrniki" to "ordered"), sent.map { it.duid to it.status })
        assertTrue(lines().toString(), waitFor { lines() == listOf("Syrniki | 2 x ${p(390)} = ${p(780)} | Ordered") })
        // Once ordered, a line no longer shows its remove button.
        assertFalse(rows()[0].findViewById<View>(R.id.btnRemove).isShown)

        // dishes in work: "close order" calls the manager instead
        closeFromToolbar(cart)
        // With dishes in work the confirmation text differs, and confirming sends a manager call
        // instead of closing.
        assertEquals(cart.getString(R.string.label_confirm_close_active_order), message())
        dialog().getButton(BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { server.calls().any { it.ouid == order.uid && it.destination == "manager" } })

        // the staff brings the dishes; back on the screen, it reloads the order
        server.setOrderStatus(order.uid, "ready")
        // Pausing and resuming makes the screen reload the order and pick up the server's ready
        // status.
        controller.pause().resume()
        // With a ready dish the main button switches from placing the order to asking for the
        // bill.
        assertTrue(waitFor { button.text.toString() == cart.getString(R.string.label_checkout) })
        assertTrue(lines().toString(), waitFor { lines() == listOf("Syrniki | 2 x ${p(390)} = ${p(780)} | Ready") })
        button.performClick()
        assertTrue(waitFor { server.calls().any { it.ouid == order.uid && it.destination == "checkout" } })
        assertTrue(waitFor { message() == cart.getString(R.string.label_on_checkout) })
    }

    @Test
    fun closeOrderCancelsAnOrderWithNothingInWork() {
        val order = repo.createOrder("lavka", "lavka-t2")
        // A single local tea that is never sent, so nothing is in work when the order is closed.
        repo.addDishToCart(order, DbUtils.findDish("lavka-tea")!!)
        val cart = Robolectric.buildActivity(CartActivity::class.java).setup().get()
        assertTrue(waitFor { "Black tea" in texts(cart.window.decorView) })

        closeFromToolbar(cart)
        assertEquals(cart.getString(R.string.label_confirm_close_order), message())
        dialog().getButton(BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { server.orders().first { it.ouid == order.uid }.status == "closed" })
        // Closing also clears the session's current order id, not only the server's status.
        assertTrue(waitFor { SessionManager.getInstance().getCurrentOrderId() == null })
        assertTrue(waitFor { message() == cart.getString(R.string.label_order_closed_message) })
    }
}
