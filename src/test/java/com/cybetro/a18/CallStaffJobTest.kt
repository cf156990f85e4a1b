/*
 * Covers calling staff from the cart screen. cart starts the screen and waits until its checkout
 * button shows. calls lists the destinations the test server got for one order. choose opens the
 * call dialog, checks the offered labels, taps one and, for a real call, waits for the server and
 * the sent toast. A business with several call kinds gets the dialog, while one with a single kind
 * sends a waiter call at once.
 */
package com.cybetro.a18

import android.view.View
import androidx.fragment.app.DialogFragment
import com.cybetro.a18.TestSupport.server
import com.cybetro.a18.TestSupport.texts
import com.cybetro.a18.TestSupport.waitFor
import com.cybetro.a18.data.models.DeviceCall
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.repository.OrderRepository
import com.cybetro.a18.ui.activities.CartActivity
import com.cybetro.a18.ui.activities.ChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Calling the staff from an order's screen, with a choice or at once. */
@RunWith(RobolectricTestRunner::class)
class CallStaffJobTest {
    private val repo = OrderRepository()

    @Before
    fun signIn() {
        TestSupport.signIn()
    }

    /**
     * Waiting for the checkout button ensures the order has loaded before a test calls callWaiter.
     */
    private fun cart() = Robolectric.buildActivity(CartActivity::class.java).setup().get()
        .also { cart -> assertTrue(waitFor { cart.findViewById<View>(R.id.buttonCheckout).isShown }) }

    /**
     * Filters by order uid because the shared server also keeps calls from other orders and tests.
     */
    private fun calls(ouid: String) = server.calls().filter { it.ouid == ouid }.map { it.destination }

    @Test
    fun severalCallTypesAreOfferedInTheDialogAndEachIsSent() {
        val order = repo.createOrder("ogonek", "ogonek-t1")
        repo.addDishToCart(order, DbUtils.findDish("ogonek-kvass")!!)
        repo.checkoutOrder(order)
        val cart = cart()

        fun choose(button: Int, expected: List<Int>) {
            // Clearing toasts and counting earlier calls lets each choice be judged alone, without
            // the previous tap's toast or call.
            ShadowToast.reset()
            val before = calls(order.uid).size
            cart.callWaiter()
            var page: DialogFragment? = null
            assertTrue(waitFor {
                page = cart.supportFragmentManager.findFragmentByTag("CallWaiterPage") as DialogFragment?
                page?.dialog?.isShowing == true
            })
            // texts returns the title and every button label in order, so this also proves nothing
            // extra is offered.
            assertEquals(expected.map { cart.getString(it) }, texts(page!!.requireView()))
            page!!.requireView().findViewById<View>(button).performClick()
            // The chat button opens another screen instead of sending a call, so no call or toast
            // is awaited for it.
            if (button != R.id.btnDialog) {
                assertTrue(waitFor { calls(order.uid).size == before + 1 && page!!.dialog?.isShowing != true })
                assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == cart.getString(R.string.label_call_waiter_send) })
            }
        }

        // Expected order: the dialog's title, the three call kinds, then the chat entry.
        val offered = listOf(R.string.title_call_waiter, R.string.label_call_waiter, R.string.label_call_hookah,
            R.string.label_call_manager, R.string.label_open_chat)
        choose(R.id.btnCallWaiter, offered)
        choose(R.id.btnCallHookah, offered)
        choose(R.id.btnCallManager, offered)
        assertEquals(listOf("waiter", "hookah", "manager"), calls(order.uid))

        // the bill is offered once a dish is ready
        server.setOrderStatus(order.uid, "ready")
        // Reloads the order so the cart knows a dish is ready before the dialog opens again, which
        // adds the bill button.
        repo.refreshOrder(DbUtils.findOrder(order.uid), force = true)
        choose(R.id.btCheckout, offered + R.string.label_checkout)
        assertEquals("checkout", calls(order.uid).last())

        choose(R.id.btnDialog, offered + R.string.label_checkout)
        val chat = shadowOf(cart).nextStartedActivityForResult
        // The chat is started for a result with request code 721, and it carries the order uid.
        assertEquals(721, chat.requestCode)
        assertEquals(ChatActivity::class.java.name, chat.intent.component!!.className)
        assertEquals(order.uid, chat.intent.getStringExtra("ARG_ORDER"))
    }

    @Test
    fun serverCallTypesMapToTheirTypes() {
        // Unknown server strings such as "bar" map to INVALID rather than failing.
        assertEquals(listOf(DeviceCall.Type.WAITER, DeviceCall.Type.CHAT, DeviceCall.Type.INVALID),
            listOf("waiter", "chat", "bar").map { DeviceCall(null, it).type })
    }

    @Test
    fun aSingleCallTypeIsSentWithoutTheDialog() {
        // Sakura offers only the waiter call, so callWaiter should send straight away.
        val order = repo.createOrder("sakura", "sakura-t2")
        val cart = cart()
        ShadowToast.reset()
        cart.callWaiter()
        assertTrue(waitFor { calls(order.uid) == listOf("waiter") })
        // The call carries the table uid as its duid.
        assertEquals("sakura-t2", server.calls().single { it.ouid == order.uid }.duid)
        // No dialog fragment is added when only one kind exists.
        assertNull(cart.supportFragmentManager.findFragmentByTag("CallWaiterPage"))
        // the toast follows the server's answer
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == cart.getString(R.string.label_call_waiter_send) })
    }
}
