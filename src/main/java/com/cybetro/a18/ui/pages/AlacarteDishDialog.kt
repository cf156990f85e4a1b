/*
 * A-la-carte dish dialog that adds the chosen dish to the OrderViewModel shared at activity scope.
 * show passes only the dish uid and returns the result of showFragmentDialog.
 */
package com.cybetro.a18.ui.pages

import androidx.lifecycle.ViewModelProvider
import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.utils.put
import com.cybetro.a18.utils.showFragmentDialog
import com.cybetro.a18.viewmodels.OrderViewModel
import com.cybetro.utils.BaseActivity

class AlacarteDishDialog : AbsDishDialog() {

    /**
     * Scoping to the activity gives the same OrderViewModel instance its other users hold. The
     * activity!! throws if the fragment is detached on first access.
     */
    private val viewModel : OrderViewModel by lazy { ViewModelProvider(activity!!).get(OrderViewModel::class.java) }

    override fun onAddDish(dish: Dish) {
        viewModel.addDish(dish)
    }

    companion object {
        fun show(activity: BaseActivity, dish: Dish) : Boolean
            =  activity.showFragmentDialog("AlacarteDishDialog", AlacarteDishDialog().apply { put("ARG_ITEM", dish.uid) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
