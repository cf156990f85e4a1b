/*
 * Shows one business's menu, loaded from the uid in the launching intent, and lets the user search
 * its dishes. onCreate sets up the search view, the two lists, the toolbar and the floating
 * buttons, then asks BusinessViewModel to load the business. The view model's LiveData streams
 * then fill the toolbar, the menu grid and the search results. Whether the session has a current
 * order decides which floating buttons show and whether a back arrow appears. Any view model error
 * shows a toast and closes the screen.
 */
package com.cybetro.a18.ui.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.ferfalk.simplesearchview.SimpleSearchView
import com.cybetro.a18.LogEvent
import com.cybetro.a18.R
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.models.Business
import com.cybetro.a18.data.models.Order
import com.cybetro.a18.databinding.ActivityBusinessBinding
import com.cybetro.a18.ui.adapters.MenuPagerAdapter
import com.cybetro.a18.ui.adapters.SearchDishAdapter
import com.cybetro.a18.ui.pages.AboutDialog
import com.cybetro.a18.ui.pages.AlacarteDishDialog
import com.cybetro.a18.ui.utils.Utils
import com.cybetro.a18.viewmodels.BusinessViewModel
import com.cybetro.utils.extensions.onKeyboardVisibility
import com.cybetro.utils.extensions.setVisible
import kotlinx.android.synthetic.main.activity_business.*

class BusinessActivity : ToolbarActivity<ActivityBusinessBinding>(R.layout.activity_business, true) {
    private val viewModel by lazy { ViewModelProvider(this).get(BusinessViewModel::class.java) }

    private val pagerAdapter by lazy { MenuPagerAdapter() }

    private val searchAdapter by lazy { SearchDishAdapter() }

    companion object {
        fun startBusiness(caller: Any, uid: String?, notCloseCaller: Boolean = false) {
            // With a null uid nothing is started, so callers can pass a possibly missing uid
            // directly.
            if (uid == null) return

            val router = Router(caller, BusinessActivity::class.java, notCloseCaller = notCloseCaller)
            // The uid is stored under ARG_UID, the same key onCreate reads back.
            router.putExtra("ARG_UID", uid)
            router.start()
        }
    }

    private fun setupFloatingButtons(){
        // With a current order the cart button is shrunk, otherwise the scan button is.
        if (SessionManager.getInstance().hasCurrentOrder()) buttonCart.shrink()
        else buttonAction.shrink()
        // The call-waiter button is visible only while there is a current order.
        btnCallWaiter.setVisible(SessionManager.getInstance().hasCurrentOrder())

        btnCallWaiter.setOnClickListener { callWaiter() }
        buttonAction.setOnClickListener {
            LogEvent.logQrClick(this)
            ScanQRActivity.start(this)
        }
        buttonCart.setOnClickListener { CartActivity.start(this) }
    }
    private fun setupSearch() {
        searchView.setOnSearchViewListener(object : SimpleSearchView.SearchViewListener {
            override fun onSearchViewShown() {
                // Resetting on both show and close keeps results from an earlier query from
                // lingering.
                searchAdapter.reset()
                searchListview.setVisible(true)
            }

            override fun onSearchViewClosed() {
                searchAdapter.reset()
                searchListview.setVisible(false)
            }

            override fun onSearchViewShownAnimation() {}
            override fun onSearchViewClosedAnimation() {}
        })

        // While the keyboard is open the floating buttons are hidden; when it closes, the buttons
        // for the current order state are shown again.
        onKeyboardVisibility { visible -> animateFloatingButtons(hide = visible, show = !visible) }
        searchView.setOnQueryTextListener(object : SimpleSearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Every text change starts a search for the loaded business's uid, which is null
                // until businessLiveData has a value. Results come back through dishesLiveData.
                viewModel.searchDishes(viewModel.businessLiveData.value?.uid, newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean = false
            override fun onQueryTextCleared(): Boolean = false
        })
    }
    private fun setupToolbar() = toolbar.apply {
        // With a current order the navigation icon is removed, so the toolbar shows no back arrow.
        if (SessionManager.getInstance().hasCurrentOrder()) navigationIcon = null
        setNavigationOnClickListener { finishAfterTransition() }
        setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.action_options -> AboutDialog.show(this@BusinessActivity, viewModel.businessLiveData.value)
                R.id.action_search -> searchView.showSearch()
            }

            // The click is reported as handled for every item, including ids not matched above.
            true
        }
    }
    private fun animateFloatingButtons(
        animate: Boolean = false,
        hide: Boolean = false,
        show: Boolean = false
    ){
        // The buttons handled here follow the order state: with an order, the cart button and
        // call-waiter container; without one, only the scan button.
        val views = if (SessionManager.getInstance().hasCurrentOrder())
            listOf(buttonCart, callwaiterContainer)
        else listOf(buttonAction)

        // Only the first true flag acts, so animate wins over hide, and hide wins over show. With
        // all flags false nothing changes.
        when {
            animate -> views.forEach { it.animate().translationY(0f).setInterpolator(LinearInterpolator()).start() }
            hide -> views.forEach { it.setVisible(false) }
            show -> views.forEach { it.setVisible(true) }
        }
    }
    private fun applyBusinessInfo(business: Business){
        toolbar.title = business.name
        toolbar.subtitle = business.address
        // The options item, which opens AboutDialog, shows only when the business has a
        // description.
        toolbar.menu.findItem(R.id.action_options).isVisible = business.description.isNotEmpty()
    }

    private fun setupAdapters() {
        searchAdapter.onClick = { dish ->
            searchView.closeSearch(false)
            AlacarteDishDialog.show(this, dish = dish)
        }

        searchListview.run {
            layoutManager = LinearLayoutManager(this@BusinessActivity)
            adapter = searchAdapter
        }

        viewpager.run {
            // The menu is a vertical grid with two columns.
            layoutManager = GridLayoutManager(this@BusinessActivity, 2, GridLayoutManager.VERTICAL, false)
            adapter = pagerAdapter
        }

        // The snap helper makes a fling settle with an item snapped into place.
        PagerSnapHelper().attachToRecyclerView(viewpager)
    }

    override fun setupObservers() {
        super.setupObservers()

        viewModel.error.observe(this, Observer {
            Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
            // After any error the screen closes, since there is no business to show.
            finish()
        })

        viewModel.businessLiveData.observe(this, Observer {business ->
            applyBusinessInfo(business)
        })

        viewModel.alacartesLiveData.observe(this, Observer{data ->
            pagerAdapter.insert(data)
        })

        viewModel.dishesLiveData.observe(this, Observer {data ->
            searchAdapter.run {
                // Clearing first makes the list show only the latest query's dishes.
                clear()
                insert(data)
            }
        })
    }

    override fun onOrderReady(order: Order?) {
        super.onOrderReady(order)
        // An active order fills the cart label with its item count and formatted price. A null or
        // inactive order is handled by onOrderClosed instead.
        if (order != null && order.isActive()) {
            buttonCart.text = String.format(resources.getString(R.string.label_order_cart_filled), order.items().size, Utils.format(order.price()))
        } else onOrderClosed()
    }

    override fun onBackPressed() {
        // Back first closes an open search and leaves the activity only on a later press.
        if (searchView.isSearchOpen) searchView.closeSearch()
        else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSearch()
        setupAdapters()
        setupToolbar()
        setupFloatingButtons()

        // Loading is started last, after every view it updates has been set up.
        viewModel.loadBusiness(intent.getStringExtra("ARG_UID"))
    }
}
