/*
 * Shows a dish dialog whose add action puts the dish into the OrderViewModel shared with the
 * hosting activity; show() passes only the dish uid, under ARG_ITEM.
 */
package com.cybetro.a18.ui.pages

import androidx.lifecycle.ViewModelProvider
import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.utils.put
import com.cybetro.a18.utils.showFragmentDialog
import com.cybetro.a18.viewmodels.OrderViewModel
import com.cybetro.utils.BaseActivity

class CartDishDialog : AbsDishDialog() {
    /**
     * The activity scope lets the dialog and its host share one cart. activity!! throws if this is
     * first used after the dialog has detached.
     */
    private val viewModel by lazy { ViewModelProvider(activity!!).get(OrderViewModel::class.java) }

    override fun onAddDish(dish: Dish) {
        viewModel.addDish(dish)
    }

    companion object {
        fun show(activity: BaseActivity, dish: Dish) {
            val page = CartDishDialog().apply {
                put("ARG_ITEM", dish.uid)
            }

            activity.showFragmentDialog("AlacarteDishDialog", page)
        }
    }
}
