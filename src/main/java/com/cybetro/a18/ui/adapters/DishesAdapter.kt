/*
 * Binds menu dishes to rows that show the name, description, a price in the device currency and a
 * rounded image. The add button is visible only while the session has a current order. Each tap
 * reports the dish through onDishAdd, logs the event and locks the button for one second. When the
 * list is empty, the message row says whether a filter caused it, based on the flag from
 * setFilterActive.
 */
package com.cybetro.a18.ui.adapters

import android.os.Handler
import android.view.View
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.cybetro.a18.GlideApp
import com.cybetro.a18.LogEvent
import com.cybetro.a18.R
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.databinding.ItemDishBinding
import com.cybetro.a18.databinding.ItemNoDishesInMenuBinding
import com.cybetro.a18.ui.pages.DishSlideShowPage
import com.cybetro.a18.ui.utils.setViewEnabled
import com.cybetro.utils.adapters.CoreBindAdapter
import java.text.NumberFormat

class DishesAdapter : CoreBindAdapter<Dish>() {
    private var filterActive = false
    private var emptyStateEnabled = true
    lateinit var onDishClick: (Dish) -> Unit
    lateinit var onDishAdd: (Dish) -> Unit
    private val emptyLayoutRes = R.layout.item_no_dishes_in_menu

    override fun getEmptyLayout() = emptyLayoutRes
    override fun isEmptyEnabled() = emptyStateEnabled

    override fun onBind(binding: ViewDataBinding, position: Int) {
        if (binding is ItemDishBinding){
            val dish = items[position]
            binding.root.setOnClickListener {
                onDishClick(dish)
            }
            binding.btnAddDish.setOnClickListener {
                // Disabled before the callback and re-enabled 1000 ms later, so quick repeated
                // taps add the dish only once per second.
                binding.btnAddDish.setViewEnabled(false)
                onDishAdd(dish)
                LogEvent.logEvent("put dish to the order", mapOf("dish" to dish.name))
                // The no-argument Handler posts to the current thread's looper, here the main
                // thread handling the click.
                Handler().postDelayed({
                    binding.btnAddDish.setViewEnabled(true)
                }, 1000)
            }
            // Read only at bind time, so starting or ending an order changes the button's
            // visibility only when rows are bound again.
            binding.btnAddDish.visibility = if (SessionManager.getInstance().hasCurrentOrder()) View.VISIBLE else View.GONE

            binding.titleview.text = dish.name
            binding.subtitleview.text = dish.description
            // Formats with the default locale's currency; for example 12.5 might show as "$12.50".
            binding.costview.text = NumberFormat.getCurrencyInstance().format(dish.price)
            binding.btnOpen.setOnClickListener {
                DishSlideShowPage.show(binding.root.context, dish)
            }

            GlideApp.with(binding.root.context)
                .load(dish.medium())
                .transform(CenterCrop(), RoundedCorners(16))
                .into(binding.imageView)
        }
        if (binding is ItemNoDishesInMenuBinding){
            // Chooses the no-results text according to whether a filter is active.
            binding.errorTextView.setText(if (filterActive) R.string.label_no_dishes_found_filter else R.string.label_no_dishes_found)
        }
    }

    /**
     * Every data row uses the dish layout. The empty row comes from getEmptyLayout instead.
     */
    override fun getItemLayout(viewType: Int) = R.layout.item_dish

    /**
     * Does not refresh the list, so the empty message changes only when that row is bound again.
     */
    fun setFilterActive(active: Boolean) {
        filterActive = active
    }
}
