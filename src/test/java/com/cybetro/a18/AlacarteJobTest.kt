/*
 * Drives the dish list screen under Robolectric against the test server's data. After signing in
 * and opening an order at a table, it starts the screen for one menu of one business. It then
 * checks the listed dishes, the delayed search, the dish dialog, adding a dish and the photo page.
 * Every UI check polls through waitFor because loading runs in the background. The order is
 * created before the screen starts, because the added dish is later looked up in findCurrentOrder.
 */
package com.cybetro.a18

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cybetro.a18.TestSupport.texts
import com.cybetro.a18.TestSupport.waitFor
import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.data.utils.DishStatus
import com.cybetro.a18.repository.OrderRepository
import com.cybetro.a18.ui.activities.AlacarteActivity
import com.cybetro.a18.ui.adapters.DishesAdapter
import com.cybetro.a18.ui.utils.Utils
import com.cybetro.utils.adapters.CoreBindAdapter
import com.ferfalk.simplesearchview.SimpleSearchView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.text.NumberFormat

/** A menu's dishes, the in-menu search, the dish dialog and adding a dish to the open order. */
@RunWith(RobolectricTestRunner::class)
class AlacarteJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun menuListsSearchesShowsAndAddsDishes() {
        TestSupport.signIn()
        // offMain runs the blocking create off the main thread; the test later expects this order
        // to be the current one.
        TestSupport.offMain { OrderRepository().createOrder("lavka", "lavka-t2") }
        val activity = Robolectric.buildActivity(AlacarteActivity::class.java,
            Intent(app, AlacarteActivity::class.java).putExtra("ARG_UID", "lavka-breakfast")
                .putExtra("ARG_BUSINESS", "lavka")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.dishesList)
        val adapter = list.adapter as DishesAdapter
        // Reads the adapter's items on each call so waitFor can poll it; the cast assumes every
        // item is a Dish.
        fun names() = adapter.items.map { (it as Dish).name }
        // The inactive "Blini with caviar" is not shown.
        val all = listOf("Syrniki", "Oat porridge", "Omelette")
        assertTrue(waitFor { names() == all })

        // Only the last query of a quick series is applied: "syr" never shows.
        val search = activity.findViewById<SimpleSearchView>(R.id.searchView)
        search.showSearch()
        search.searchEditText.setText("syr")
        // This gap must stay shorter than the screen's search delay; otherwise "syr" would be
        // applied and show up in seen.
        Thread.sleep(100)
        search.searchEditText.setText("ome")
        val seen = mutableSetOf<List<String>>()
        // The predicate always returns false, so waitFor runs the whole 1500 ms and seen collects
        // every distinct list shown in that time.
        waitFor(1500) { seen.add(names()); false }
        // Exactly two states are allowed: the full list and the single match for "ome"; a
        // Syrniki-only list would add a third entry.
        assertEquals(setOf(all, listOf("Omelette")), seen)
        search.closeSearch()
        assertTrue(waitFor { names() == all })

        // Closing the search rebinds the list, so this waits for a bound row at position 0 before
        // tapping it.
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(0) != null })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var dialog: DialogFragment? = null
        assertTrue(waitFor {
            dialog = activity.supportFragmentManager.findFragmentByTag("AlacarteDishDialog") as DialogFragment?
            dialog?.view != null
        })
        val shown = texts(dialog!!.requireView())
        // The dialog should show the name, 390 formatted as currency in the default locale, and
        // the calorie, weight and three-part values.
        for (text in listOf("Syrniki", NumberFormat.getCurrencyInstance().format(390f), "320 kcal", "200 g", "14 / 12 / 38 g"))
            assertTrue("$text in $shown", text in shown)

        val add = dialog!!.requireView().findViewById<View>(R.id.btnAddDish)
        assertTrue(add.isShown)
        add.performClick()
        val added = app.getString(R.string.label_dish_added).format("Syrniki")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == added })
        // single() fails if the tap made no line or more than one; the new line starts as PENDING.
        val item = DbUtils.findCurrentOrder()!!.localItems.single()
        assertEquals("lavka-syrniki", item.dish!!.uid)
        assertEquals(DishStatus.PENDING, item.status())
        val cart = activity.findViewById<ExtendedFloatingActionButton>(R.id.buttonCart)
        // The cart button sums one dish at 390, formatted by the same Utils.format the screen
        // uses.
        assertEquals(app.getString(R.string.label_order_cart_filled).format(1, Utils.format(390f)), cart.text.toString())

        // The photo button opens the dish's pictures full screen.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnOpen).performClick()
        // Waits until the photo page's pager holds exactly one picture, the first dish's only
        // image.
        assertTrue(waitFor {
            val page = activity.supportFragmentManager.findFragmentByTag("DishSlideShowPage") as DialogFragment?
            (page?.view?.findViewById<ViewPager2>(R.id.viewpager)?.adapter as CoreBindAdapter<*>?)?.items?.size == 1
        })
    }
}
