/*
 * Checks the view models' rules, with real view models talking to the server. Results must arrive
 * on the main thread, and a failure must reach error only, with progress still switched on and
 * off. Dish search must deliver only the last query. The category filter keeps at most three, and
 * a restaurant with a single call type sends it at once while several types are offered. record()
 * subscribes with observeForever and collects each value with a flag telling whether it arrived on
 * the main thread; the observer is never removed.
 */
package com.cybetro.a18

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import com.cybetro.a18.data.models.Category
import com.cybetro.a18.data.models.DeviceCall.Type
import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.errors.OrderCreateException
import com.cybetro.a18.viewmodels.AlacarteViewModel
import com.cybetro.a18.viewmodels.CallViewModel
import com.cybetro.a18.viewmodels.MainViewModel
import com.cybetro.a18.viewmodels.OrderViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

/** The view models' rules, through the real view models against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ViewModelRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Every value the live data takes, with whether it arrived on the main thread. */
    private fun <T> LiveData<T>.record() = mutableListOf<Pair<T, Boolean>>().also { seen ->
        observeForever { seen.add(it to (Looper.myLooper() == Looper.getMainLooper())) }
    }

    @Before
    fun signIn() {
        TestSupport.signIn()
    }

    @Test
    fun resultReachesLiveDataOnMainThreadAndFailureReachesErrorOnly() {
        val main = MainViewModel(app)
        val categories = main.categories.record()
        val progress = main.progress.record()
        main.create(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        // Progress goes true and then false, so two values mean the work is over.
        TestSupport.waitFor { progress.size == 2 }
        // The categories arrive once, as a single list in the server's order.
        assertEquals(listOf("Coffee", "Grill", "Bakery", "Asian", "Bar", "Vegetarian"), categories.single().first.map { it.name })
        assertTrue(categories.single().second)
        // Each pair is the value and whether it arrived on the main thread.
        assertEquals(listOf(true to true, false to true), progress)

        // The first order for lavka-t2 succeeds and sets ORDER_CREATED.
        val created = OrderViewModel(app).apply { createOrder("lavka", "lavka-t2") }
        TestSupport.waitFor { created.orderLiveData.value != null }
        assertEquals(OrderViewModel.Action.ORDER_CREATED, created.actionLiveData.value)

        // the table has an open order now: the server refuses a second one
        val refused = OrderViewModel(app)
        val orders = refused.orderLiveData.record()
        val errors = refused.error.record()
        val refusedProgress = refused.progress.record()
        refused.createOrder("lavka", "lavka-t2")
        // The same two progress values mark the end of the refused request.
        TestSupport.waitFor { refusedProgress.size == 2 }
        assertTrue(errors.single().first is OrderCreateException)
        assertTrue(errors.single().second)
        assertEquals(listOf(true, false), refusedProgress.map { it.first })
        // Neither an order value nor an action is set when creation fails.
        assertTrue(orders.isEmpty())
        assertNull(refused.actionLiveData.value)
    }

    @Test
    fun dishSearchDeliversOnlyTheLastQuery() {
        val vm = AlacarteViewModel(app)
        vm.loadAlacarte("lavka-breakfast", "lavka")
        TestSupport.waitFor { vm.dishesLiveData.value != null }
        // clear() drops the value delivered on subscription, leaving only the search results.
        val results = vm.dishesLiveData.record().apply { clear() }
        vm.searchDishes("syr")
        // A condition that is always false turns waitFor into a pause that keeps the looper
        // running: 200 ms between the two queries, then 1500 ms for results.
        TestSupport.waitFor(200) { false }
        vm.searchDishes("ome")
        TestSupport.waitFor(1500) { false }
        // Only the result for "ome" arrives; the "syr" search delivers nothing.
        assertEquals(listOf(listOf("Omelette")), results.map { r -> r.first.map(Dish::name) })
    }

    @Test
    fun toggleCategoryKeepsThreeDroppingTheOldest() {
        val vm = MainViewModel(app)
        // Four categories told apart only by uid.
        val (a, b, c, d) = listOf("a", "b", "c", "d").map { Category().apply { uid = it } }
        listOf(a, b, c, d).forEach(vm::toggleCategory)
        // Toggling d while a, b and c are selected drops a, the oldest, leaving [b, c, d].
        assertEquals(listOf(b, c, d), vm.filters.value)
        vm.toggleCategory(c)
        // Toggling c while it is selected removes it, leaving [b, d].
        assertEquals(listOf(b, d), vm.filters.value)
    }

    @Test
    fun callTypesSingleIsSentAtOnceSeveralAreOffered() {
        // An open order at sakura-t1 gives CallViewModel a table to call from.
        val first = OrderViewModel(app).apply { createOrder("sakura", "sakura-t1") }
        TestSupport.waitFor { first.orderLiveData.value != null }
        val single = CallViewModel(app)
        val singleTypes = single.callTypes.record()
        single.requestTypes()
        TestSupport.waitFor { single.selectedCallType.value != null }
        assertEquals(Type.WAITER, single.selectedCallType.value)
        assertEquals(listOf("sakura-t1" to "waiter"), TestSupport.server.calls().map { it.duid() to it.destination() })
        // With one type, the waiter call is sent at once and callTypes is never set.
        assertTrue(singleTypes.isEmpty())

        // The new order at ogonek becomes the current one.
        val order = OrderViewModel(app).apply { createOrder("ogonek", "ogonek-t1") }
        TestSupport.waitFor { order.orderLiveData.value != null }
        val several = CallViewModel(app)
        several.requestTypes()
        TestSupport.waitFor { several.callTypes.value != null }
        // All four types are offered and none is selected.
        assertEquals(listOf(Type.WAITER, Type.HOOKAH, Type.MANAGER, Type.CHAT), several.callTypes.value)
        assertNull(several.selectedCallType.value)
        // Still one call: offering the types sent nothing.
        assertEquals(1, TestSupport.server.calls().size)
    }
}
