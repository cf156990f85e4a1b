/*
 * Checks the restaurant screen and the menu loading behind it against the test server's data. open
 * starts the screen for a business uid. The first test walks the menu grid, the about dialog, dish
 * search and opening a menu. The second shows that a business without menus ends with a toast and
 * a finished screen. menuRules calls MenuRepository directly, off the main thread.
 */
package com.cybetro.a18

import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.a18.TestSupport.texts
import com.cybetro.a18.TestSupport.waitFor
import com.cybetro.a18.exceptions.ApiException
import com.cybetro.a18.repository.MenuRepository
import com.cybetro.a18.ui.activities.AlacarteActivity
import com.cybetro.a18.ui.activities.BusinessActivity
import com.ferfalk.simplesearchview.SimpleSearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A restaurant's screen (menus, about, dish search) and the menu rules behind it. */
@RunWith(RobolectricTestRunner::class)
class BusinessJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so each one starts with a signed-in client.
     */
    @Before
    fun signIn() {
        TestSupport.signIn()
    }

    /**
     * setup drives the activity through create, start and resume before get returns it.
     */
    private fun open(buid: String) = Robolectric.buildActivity(BusinessActivity::class.java,
        Intent(app, BusinessActivity::class.java).putExtra("ARG_UID", buid)).setup().get()

    @Test
    fun restaurantShowsMenusAboutAndSearch() {
        val activity = open("lavka")
        val grid = activity.findViewById<RecyclerView>(R.id.viewpager)
        // The promo menu comes first, titled from a string resource rather than from the server's
        // data.
        val menus = listOf(app.getString(R.string.label_promo_menu_title), "Breakfast", "Coffee and tea")
        assertTrue(waitFor { texts(grid) == menus })
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Blue Lavka", toolbar.title)

        // Runs the toolbar item's action as a tap would, which should add the about dialog under
        // its tag.
        toolbar.menu.performIdentifierAction(R.id.action_options, 0)
        var about: DialogFragment? = null
        assertTrue(waitFor {
            about = activity.supportFragmentManager.findFragmentByTag("AboutDialog") as DialogFragment?
            about?.view != null
        })
        val aboutTexts = texts(about!!.requireView())
        assertTrue("Breakfasts all day, fresh pastry and speciality coffee." in aboutTexts)
        assertTrue("Nikolskaya St 4, Moscow" in aboutTexts)
        about!!.dismiss()

        // Search results go to a separate list, not the menu grid; "lat" must match Latte alone.
        toolbar.menu.performIdentifierAction(R.id.action_search, 0)
        activity.findViewById<SimpleSearchView>(R.id.searchView).searchEditText.setText("lat")
        val results = activity.findViewById<RecyclerView>(R.id.searchListview)
        assertTrue(waitFor { "Latte" in texts(results) })
        assertEquals(1, results.adapter!!.itemCount)
        activity.findViewById<SimpleSearchView>(R.id.searchView).closeSearch()

        // Position 1 is Breakfast, the first menu after promo; its tap starts the dish list screen
        // with the menu and business uids.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AlacarteActivity::class.java.name, started.component!!.className)
        assertEquals("lavka-breakfast", started.getStringExtra("ARG_UID"))
        assertEquals("lavka", started.getStringExtra("ARG_BUSINESS"))
    }

    @Test
    fun restaurantWithoutMenuShowsErrorAndCloses() {
        val activity = open("bistro")
        // Loading fails for bistro, and the screen finishes itself after showing the no-menu
        // toast.
        assertTrue(waitFor { activity.isFinishing })
        assertEquals(app.getString(R.string.label_error_no_menu_in_business), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun menuRules() {
        val lavka = TestSupport.offMain { MenuRepository().loadList("lavka") }
        // Menus keep the server's order, with the promo menu placed first.
        assertEquals(listOf("promo_lavka", "lavka-breakfast", "lavka-drinks"), lavka.map { it.uid })
        assertEquals(listOf("lavka-combo", "lavka-croissant"), lavka[0].dishes.map { it.uid })
        // Loaded menus still include inactive dishes such as Blini with caviar; the dish list
        // screen hides them.
        assertEquals(listOf("Syrniki", "Oat porridge", "Omelette", "Blini with caviar"), lavka[1].dishes.map { it.name })
        assertEquals(listOf("Cappuccino", "Latte", "Black tea"), lavka[2].dishes.map { it.name })
        // Without promo dishes there is no promo menu.
        assertEquals(listOf("ogonek-grill", "ogonek-bar"), TestSupport.offMain { MenuRepository().loadList("ogonek") }.map { it.uid })
        // runCatching keeps the failure as a value, so its type and text can be checked.
        val error = TestSupport.offMain { runCatching { MenuRepository().loadList("bistro") }.exceptionOrNull() }
        assertTrue(error is ApiException)
        // toString carries the error code; a business without menus yields 2002 here.
        assertEquals("ApiException(code=2002)", error.toString())
    }
}
