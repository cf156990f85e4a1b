/*
 * Checks the cart's order rules against the test server with a signed-in client. The rules are one
 * open order per table, dishes kept local until sent, grouping by dish and status, error reporting
 * on a failed reload, and when a refresh goes to the server. OrderViewModel works in the
 * background and reports through actionLiveData, so done waits for the expected action and then
 * clears it, letting the next wait see a fresh value. Steps that only set up state call
 * OrderRepository directly, and cart and onServer give the local grouped view and the server's
 * item list for comparison.
 */
package com.cybetro.a18

import com.cybetro.a18.TestSupport.server
import com.cybetro.a18.TestSupport.waitFor
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.data.utils.DishStatus
import com.cybetro.a18.data.utils.DishStatus.ORDERED
import com.cybetro.a18.data.utils.DishStatus.PAID
import com.cybetro.a18.data.utils.DishStatus.PENDING
import com.cybetro.a18.data.utils.DishStatus.READY
import com.cybetro.a18.errors.OrderCreateException
import com.cybetro.a18.repository.OrderRepository
import com.cybetro.a18.viewmodels.OrderViewModel
import com.cybetro.a18.viewmodels.OrderViewModel.Action
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** The order rules behind the cart, through OrderViewModel / OrderRepository and the server. */
@RunWith(RobolectricTestRunner::class)
class OrderRulesTest {
    private val repo = OrderRepository()

    @Before
    fun signIn() {
        TestSupport.signIn()
    }

    private fun model() = OrderViewModel(RuntimeEnvironment.getApplication())
    /**
     * Clearing after a match matters: with two DISH_ADDED in a row, the second wait would
     * otherwise pass on the first value.
     */
    private fun OrderViewModel.done(action: Action) = waitFor { actionLiveData.value == action }.also { actionLiveData.value = null }
    /**
     * Throws if no current order is stored, which fails the test at the point where one is
     * expected.
     */
    private fun current() = DbUtils.findCurrentOrder()!!
    private fun onServer(ouid: String) = server.orders().single { it.ouid == ouid }.items.map { it.duid to it.status }
    /**
     * Each cart line is name, status and quantity, so two of the same pending dish read as one
     * line with quantity 2.
     */
    private fun cart() = repo.getCartItems(current()).map { "${it.dish.name} ${it.orderItem.status()} ${it.quantity}" }

    @Test
    fun oneOpenOrderPerTableAndCancelFreesIt() {
        val vm = model()
        vm.createOrder("lavka", "lavka-t1")
        assertTrue(vm.done(Action.ORDER_CREATED))
        val ouid = vm.order!!.uid
        assertEquals(ouid, SessionManager.getInstance().getCurrentOrderId())
        assertEquals("Blue Lavka", current().business!!.name)

        val second = model()
        second.createOrder("lavka", "lavka-t1")
        // A second order for the same table fails with OrderCreateException and leaves the current
        // order id unchanged.
        assertTrue(waitFor { second.error.value is OrderCreateException })
        assertEquals(ouid, SessionManager.getInstance().getCurrentOrderId())

        vm.closeOrder()
        assertTrue(vm.done(Action.CLOSED))
        assertNull(vm.orderLiveData.value)
        assertNull(SessionManager.getInstance().getCurrentOrderId())
        assertEquals("closed", server.orders().single { it.ouid == ouid }.status)
        // Once the order is closed, the same table accepts a new order with a new uid.
        assertTrue(repo.createOrder("lavka", "lavka-t1").uid != ouid)
    }

    @Test
    fun dishesStayLocalUntilSentAndAreGroupedByDishAndStatus() {
        val ouid = repo.createOrder("lavka", "lavka-t2").uid
        val vm = model()
        listOf("lavka-syrniki", "lavka-latte", "lavka-syrniki").forEach {
            vm.addDish(DbUtils.findDish(it)!!)
            assertTrue(vm.done(Action.DISH_ADDED))
        }
        // Adding dishes sends nothing, so the server's item list for the order stays empty.
        assertEquals(emptyList<Any>(), onServer(ouid))
        // Latte comes first although it was added second, and the two syrniki merge into one line
        // with quantity 2.
        assertEquals(listOf("Latte $PENDING 1", "Syrniki $PENDING 2"), cart())

        // A dish that has not been sent is taken from localItems and removed with no server call.
        vm.removeDish(current().localItems.first { it.dish!!.name == "Latte" })
        assertTrue(vm.done(Action.DISH_REMOVED))
        assertEquals(listOf("Syrniki $PENDING 2"), cart())

        vm.makeOrder()
        assertTrue(vm.done(Action.ORDERED))
        // makeOrder sends each unit as its own server item, so two syrniki become two ordered
        // rows.
        assertEquals(listOf("lavka-syrniki" to "ordered", "lavka-syrniki" to "ordered"), onServer(ouid))
        assertEquals(listOf("Syrniki $ORDERED 2"), cart())

        // the same dish again is its own line until sent; sent but not yet ordered, it is removed on the server
        vm.addDish(DbUtils.findDish("lavka-syrniki")!!)
        assertTrue(vm.done(Action.DISH_ADDED))
        // syncOrderItems sends the new dish without ordering it: it becomes a third server item
        // while staying PENDING locally, on its own line apart from the ordered two.
        repo.syncOrderItems(current())
        assertEquals(listOf("Syrniki $ORDERED 2", "Syrniki $PENDING 1"), cart())
        assertEquals(3, onServer(ouid).size)
        // Removing an item that was sent but is still pending also deletes it on the server,
        // taking the count back to two.
        vm.removeDish(current().items.first { it.status() == PENDING })
        assertTrue(vm.done(Action.DISH_REMOVED))
        assertEquals(listOf("lavka-syrniki" to "ordered", "lavka-syrniki" to "ordered"), onServer(ouid))
        assertEquals(listOf("Syrniki $ORDERED 2"), cart())

        vm.checkout()
        assertTrue(vm.done(Action.CHECKOUT))
        // checkout makes exactly one server call for this order, to the checkout destination.
        assertEquals(listOf("checkout"), server.calls().filter { it.ouid == ouid }.map { it.destination })
    }

    @Test
    fun aFailedReloadKeepsTheOrderAndReportsTheError() {
        val ouid = repo.createOrder("sakura", "sakura-t1").uid
        val vm = model()
        // the server turns the session away: the order cannot be fetched
        val session = SessionManager.getInstance().session!!
        // The access token is expired and the refresh token is replaced with one the server does
        // not know, so the reload cannot renew the session.
        server.expireAccessToken(session.token!!)
        session.saveToken(session.token, "unknown-refresh")
        vm.loadOrderInfo(true)
        // The error arrives through vm.error, while vm.order keeps the order it already had.
        assertTrue(waitFor { vm.error.value?.message == "Invalid order" })
        assertEquals(ouid, vm.order?.uid)
    }

    @Test
    fun refreshAsksTheServerOnlyWhenForcedOrOlderThanFiveMinutes() {
        val created = repo.createOrder("ogonek", "ogonek-t1")
        repo.addDishToCart(created, DbUtils.findDish("ogonek-kvass")!!)
        // The checkout places the order on the server, and its one dish is then ORDERED locally.
        val ouid = repo.checkoutOrder(created)!!.uid
        fun refreshed(minutesAgo: Int, force: Boolean = false): DishStatus {
            val stored = DbUtils.findOrder(ouid)!!
            // Backdating updatedAt by minutesAgo decides whether refreshOrder treats the stored
            // copy as stale; zero leaves the stored time alone.
            if (minutesAgo > 0) stored.apply { updatedAt = Date(System.currentTimeMillis() - minutesAgo * 60_000L) }.save()
            return repo.refreshOrder(stored, force = force)!!.items.single().status()
        }

        server.setOrderStatus(ouid, "ready")
        // With the server at ready, 0 and 4 minutes keep the local ORDERED, while 6 minutes passes
        // the five-minute limit and fetches READY.
        assertEquals(ORDERED, refreshed(0))
        assertEquals(ORDERED, refreshed(4))
        assertEquals(READY, refreshed(6))
        server.setOrderStatus(ouid, "paid")
        // The 6-minute refresh left a fresh copy, so an unforced call keeps READY even though the
        // server says paid; force fetches PAID.
        assertEquals(READY, refreshed(0))
        assertEquals(PAID, refreshed(0, force = true))
    }
}
