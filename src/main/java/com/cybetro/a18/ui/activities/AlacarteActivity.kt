/*
 * Shows one à la carte menu as a searchable grid of dishes, with a cart button and a call-waiter
 * button. onCreate wires the buttons, toolbar, dish adapter and search view, then asks
 * AlacarteViewModel to load the menu from the two intent extras. The view model's LiveData then
 * feeds the toolbar title, header image and dish list through the observers set in setupObservers.
 * Search text goes back to the view model through applyQuery. Adding a dish goes to the inherited
 * orderViewModel, and onOrderReady keeps the cart label showing the order's item count and price.
 */
package com.cybetro.a18.ui.activities

import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ferfalk.simplesearchview.SimpleSearchView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cybetro.a18.GlideApp
import com.cybetro.a18.LogEvent
import com.cybetro.a18.R
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.models.Alacarte
import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.data.models.Order
import com.cybetro.a18.databinding.ActivityAlacarteBinding
import com.cybetro.a18.ui.adapters.DishesAdapter
import com.cybetro.a18.ui.pages.AlacarteDishDialog
import com.cybetro.a18.ui.utils.Utils
import com.cybetro.a18.viewmodels.AlacarteViewModel
import com.cybetro.utils.extensions.visible

class AlacarteActivity : ToolbarActivity<ActivityAlacarteBinding>(R.layout.activity_alacarte, true) {
    private val dishesAdapter = DishesAdapter()
    private val viewModel: AlacarteViewModel by lazy { ViewModelProvider(this).get(AlacarteViewModel::class.java) }

    companion object {
        /**
         * A null alacarte still starts the activity, with null for both the uid and business
         * extras, so loadAlacarte receives two nulls.
         */
        fun start(source: Any?, alacarte: Alacarte?) {
            val router = Router(source, AlacarteActivity::class.java)
            router.putExtra("ARG_UID", alacarte?.uid)
            router.putExtra("ARG_BUSINESS", alacarte?.buid)
            router.start()
        }
    }

    /**
     * Replaces the layout manager on every call: true gives two staggered vertical columns, false
     * gives one.
     */
    private fun setGridColumns(wide: Boolean){
        val columns =  if (wide) 2 else 1
        findViewById<RecyclerView>(R.id.dishesList).layoutManager = StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun setupObservers() {
        super.setupObservers()

        // Each LiveData goes to one binder: errors to showError, the menu to the header, and dish
        // lists to the grid.
        viewModel.error.observe(this, Observer { showError(it) })
        viewModel.alacarteLiveData.observe(this, Observer { bindAlacarte(it) })
        viewModel.dishesLiveData.observe(this, Observer { showDishes(it) })
    }

    override fun onOrderReady(order: Order?) {
        super.onOrderReady(order)

        // A null order makes the elvis yield false, so a missing order and an inactive order both
        // go to onOrderClosed. The !! below cannot fail, because isActive() returned true on a
        // non-null order.
        if (order?.isActive() ?: false) {
            // The label string takes the item count and the price formatted by Utils.format; an
            // active order with three items fills the first placeholder with 3.
            findViewById<ExtendedFloatingActionButton>(R.id.buttonCart)
                .text = getString(R.string.label_order_cart_filled)
                .format(order!!.items().size, Utils.format(order.price()))
        } else
            onOrderClosed()
    }

    override fun onBackPressed() {
        // While the search is open, back closes it and the activity stays open.
        if (findViewById<SimpleSearchView>(R.id.searchView).isSearchOpen )
            findViewById<SimpleSearchView>(R.id.searchView).closeSearch()
        else
            super.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupActionButtons()
        setupToolbar()
        setupDishAdapter()
        setupSearchView()

        // Runs after all setup steps, so the adapter and grid are already attached when the first
        // dish list arrives.
        viewModel.loadAlacarte(intent.getStringExtra("ARG_UID"), intent.getStringExtra(
            "ARG_BUSINESS"
        ))
    }

    override fun onPause() {
        super.onPause()
        // Event bus delivery is on only between onResume and onPause.
        setEventBusRegistered(false)
    }

    override fun onResume() {
        super.onResume()
        setEventBusRegistered(true)
    }

    private fun setupSearchView(){
        findViewById<SimpleSearchView>(R.id.searchView).setOnSearchViewListener(object : SimpleSearchView.SearchViewListener {
            // Closing the search shows the action buttons again, and showing it hides them.
            override fun onSearchViewClosed() {
                animateActionButtons(false, false, true)
            }

            override fun onSearchViewShownAnimation() {
            }

            override fun onSearchViewShown() {
                animateActionButtons(false, true, false)
            }

            override fun onSearchViewClosedAnimation() {
            }
        })

        findViewById<SimpleSearchView>(R.id.searchView).setOnQueryTextListener(object : SimpleSearchView.OnQueryTextListener {
            override fun onQueryTextCleared(): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Every keystroke re-runs the search, including when the text is cleared.
                applyQuery(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })
    }

    /**
     * The menu listener reports every item as handled, but only action_search does anything, which
     * is to open the search view.
     */
    private fun setupToolbar(): Toolbar = findViewById<Toolbar>(R.id.toolbar).apply{
        setNavigationOnClickListener {
            this@AlacarteActivity.finishAfterTransition()
        }
        setOnMenuItemClickListener {
            if (it.itemId == R.id.action_search){
                this@AlacarteActivity.findViewById<SimpleSearchView>(R.id.searchView).showSearch()
            }

            true
        }
    }

    /**
     * Only the first true flag takes effect, in the order translate, hide, show. With no flags
     * set, nothing happens.
     */
    private fun animateActionButtons(translateButtons: Boolean = false, hideButtons: Boolean = false, showButtons: Boolean = false){
        // With a current order, the cart button and call-waiter container are animated; without
        // one, only buttonAction is.
        val buttons = if (SessionManager.getInstance().hasCurrentOrder()) listOf(findViewById<ExtendedFloatingActionButton>(R.id.buttonCart), findViewById<FrameLayout>(R.id.callwaiterContainer)) else listOf( findViewById<ExtendedFloatingActionButton>(R.id.buttonAction) )

        if (translateButtons)
            buttons.forEach{ view ->
                view.animate().translationY(0f).setInterpolator(LinearInterpolator()).start()
            }
        else if (hideButtons)
            buttons.forEach{ view ->
                view.visible(false)
            }
        else if (showButtons)
            buttons.forEach{ view ->
                view.visible(true)
            }
    }

    private fun bindAlacarte(alacarte: Alacarte) {
        findViewById<Toolbar>(R.id.toolbar).title = alacarte.name
        GlideApp.with(this)
            .load(alacarte.picture())
            .into(findViewById<ImageView>(R.id.headerImageview))
    }

    private fun showDishes(dishes: List<Dish>?) {
        // A non-empty list gets two columns, while an empty or null list falls back to one. A null
        // list leaves the adapter's current dishes in place, because clear and insert run only
        // when the list is non-null.
        setGridColumns(!dishes.isNullOrEmpty())
        dishes?.apply {
            dishesAdapter.clear()
            dishesAdapter.insert(this)
        }
    }

    private fun applyQuery(query: String?){
        // Filtering counts as active only for a non-empty query, so an empty string turns it off.
        dishesAdapter.setFilterActive(!query.isNullOrEmpty())
        viewModel.searchDishes(query)
    }

    private fun setupDishAdapter() {
        // Starts with two columns before any dishes arrive; showDishes changes this to match the
        // loaded list.
        setGridColumns(true)

        dishesAdapter.onDishClick = { dish -> AlacarteDishDialog.show(this@AlacarteActivity, dish) }
        // After adding a dish to the order, the action buttons are moved back to their resting
        // position.
        dishesAdapter.onDishAdd = { dish ->
            orderViewModel.addDish(dish)
            animateActionButtons(translateButtons = true)
        }

        findViewById<RecyclerView>(R.id.dishesList).adapter = dishesAdapter
    }


    private fun setupActionButtons() {
        // show buttons only when there is a current order
        findViewById<FloatingActionButton>(R.id.btnCallWaiter).visible(SessionManager.getInstance().hasCurrentOrder())
        findViewById<ExtendedFloatingActionButton>(R.id.buttonCart).visible(SessionManager.getInstance().hasCurrentOrder())


        // callWaiter is inherited, and this button is only visible when a current order exists.
        findViewById<FloatingActionButton>(R.id.btnCallWaiter).setOnClickListener { callWaiter() }
        findViewById<ExtendedFloatingActionButton>(R.id.buttonCart).setOnClickListener {
            // The click is logged before the cart screen is started.
            LogEvent.logQrClick(this)
            CartActivity.start(this@AlacarteActivity)
        }
    }

}
