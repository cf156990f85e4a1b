/*
 * Drives MainActivity's business list under Robolectric with a signed-in client. It covers nearby
 * results in order, category filter taps that start new searches, a failed load, and the row shown
 * when location is not granted. rows forces a large measure and layout so the RecyclerView binds
 * every item, and names and tap read and click those rows. Each tap waits until the adapter's
 * items match the expected list, because the search runs in the background.
 */
package com.cybetro.a18

import android.Manifest
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cybetro.a18.ui.activities.MainActivity
import com.cybetro.a18.ui.adapters.BusinessAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/** The nearby list, its category filters, and the permission row. */
@RunWith(RobolectricTestRunner::class)
class MainListJobTest {
    @Before
    fun setUp() {
        TestSupport.signIn()
    }

    /** The rows a RecyclerView shows when it is given room for all of them. */
    private fun rows(list: RecyclerView): List<View> {
        // At 6000 pixels each way, these short lists lay out every item, so childCount covers all
        // rows and not only the first screen.
        val spec = View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY)
        list.measure(spec, spec); list.layout(0, 0, 6000, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names(list: RecyclerView) =
        rows(list).mapNotNull { it.findViewById<TextView>(R.id.textview)?.text?.toString() }

    /** Taps a category and waits for the list the new search brings. */
    private fun tap(main: MainActivity, category: String, expected: List<String>) {
        val list = main.findViewById<RecyclerView>(R.id.businessList)
        // Finds the category row by its text and clicks it; first throws if no row shows that
        // text.
        rows(main.findViewById(R.id.categoryList))
            .first { TestSupport.texts(it).contains(category) }.performClick()
        val items = (list.adapter as BusinessAdapter).items
        // Compares the adapter's items rather than laid-out rows, so no layout pass is needed
        // while waiting; the assertion message lists what was actually shown.
        val shown = TestSupport.waitFor { items.map { it.name } == expected }
        assertTrue("after $category: ${items.map { it.name }}", shown)
    }

    @Test
    fun nearbyListAndCategoryFilters() {
        // Granted before the activity starts, so the first search already has a position.
        TestSupport.grantLocation(55.7539, 37.6208)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.businessList)
        // nearest first; the lake place (18 km) and the hidden, inactive, deleted ones are left out
        val near = listOf("Blue Lavka", "Corner Bistro", "Ogonek Grill", "Sakura Rolls")
        // The wait's result is ignored here; the assertEquals after it gives a clearer failure
        // that shows the names.
        TestSupport.waitFor { names(list) == near }
        assertEquals(near, names(list))

        val filters = main.findViewById<ViewGroup>(R.id.categoryFilters)
        // After one tap, the filter row holds just that category.
        tap(main, "Coffee", listOf("Blue Lavka", "Corner Bistro"))
        assertEquals(listOf("Coffee"), TestSupport.texts(filters))
        // Filters add up: each tap widens the list to places with any selected category, from two
        // places to three and then four.
        tap(main, "Grill", listOf("Blue Lavka", "Corner Bistro", "Ogonek Grill"))
        tap(main, "Asian", listOf("Blue Lavka", "Corner Bistro", "Ogonek Grill", "Sakura Rolls"))
        // a fourth filter drops the oldest (Coffee): Corner Bistro has only Coffee and Bar
        tap(main, "Bakery", listOf("Blue Lavka", "Ogonek Grill", "Sakura Rolls"))
        // At most three filters are kept, in the order they were tapped.
        assertEquals(listOf("Grill", "Asian", "Bakery"), TestSupport.texts(filters))
        // still nearest first, with the distance of this search (the app formats in ru-RU)
        assertEquals(listOf("Blue Lavka", "Ogonek Grill", "Sakura Rolls"), names(list))
        assertEquals("0,2 km away", rows(list)[0].findViewById<TextView>(R.id.locationTextview).text.toString())
        assertEquals(Locale("ru", "RU"), main.resources.configuration.locales[0])
    }

    @Test
    fun aFailedLoadStopsTheSpinner() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active network the load fails, and it must still stop the refresh spinner and
        // show the no-connection message in a dialog.
        shadowOf(cm).setActiveNetworkInfo(null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipelayout)
        assertTrue(TestSupport.waitFor { !swipe.isRefreshing })
        assertTrue(main.getString(R.string.error_no_internet_connection) in
            TestSupport.texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }

    @Test
    fun withoutPermissionTheListAsksForIt() {
        // No location is granted in this test, so the list holds a single item of view type 150 in
        // place of businesses, and the grant button is found in it.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.businessList)
        assertTrue(TestSupport.waitFor { list.adapter!!.itemCount == 1 && list.adapter!!.getItemViewType(0) == 150 })
        rows(list).single().findViewById<View>(R.id.grantPermissionButton).performClick()
        // The request may be made by a posted step, hence the wait before it is read.
        TestSupport.waitFor { shadowOf(main).lastRequestedPermission != null }
        assertTrue(shadowOf(main).lastRequestedPermission.requestedPermissions
            .contains(Manifest.permission.ACCESS_FINE_LOCATION))
    }
}
