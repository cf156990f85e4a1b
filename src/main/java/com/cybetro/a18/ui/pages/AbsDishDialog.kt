/*
 * Base dialog that shows one dish's details, looked up from the ARG_ITEM uid. Subclasses decide
 * what adding the dish means through onAddDish. onViewCreated resolves the dish and shows the add
 * button only while the session has a current order. bindDish fills in the texts and toggles the
 * optional energy, nutrient and weight blocks.
 */
package com.cybetro.a18.ui.pages

import android.os.Bundle
import android.view.View
import com.cybetro.a18.R
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.utils.extensions.enable
import com.cybetro.utils.extensions.visible
import kotlinx.android.synthetic.main.page_dish_info.*
import java.text.NumberFormat

abstract class AbsDishDialog : AbsCuteBottomSheetDialog(R.layout.page_dish_info) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val id = arguments?.getString("ARG_ITEM")
        // A missing argument or an unknown uid throws here, so view creation fails instead of
        // showing an empty dialog.
        val dish = id?.let { DbUtils.findDish(it) } ?: throw Exception("Invalid dish item data")

        btnAddDish.visibility = if(SessionManager.getInstance().hasCurrentOrder()) View.VISIBLE else View.GONE

        bindDish(dish)
    }

    private fun bindDish(dish: Dish) {
        titleview.text = dish.name
        descriptionView.text = dish.description
        // Formatted with the currency of the default locale.
        costview.text = NumberFormat.getCurrencyInstance().format(dish.price)

        energyBlock.visible(dish.hasEnergy())
        calorieBlock.visible(dish.hasNutrients())
        weightBlock.visible(dish.hasWeight())

        if (dish.hasEnergy())
            energyTextview.text = getString(R.string.label_dish_energy_value).format(dish.energy)

        if (dish.hasWeight())
            weightTextview.text = getString(R.string.label_dish_weight_value).format(dish.weight)

        if (dish.hasNutrients())
            // Entries 0, 1 and 2 fill the format string's three placeholders in that order.
            calorieTextview.text = getString(R.string.label_dish_nutrients_value).format(dish.nutrients[0], dish.nutrients[1], dish.nutrients[2])

        btnAddDish.setOnClickListener {
            // Disabling the button first stops a second tap from adding the dish again before the
            // dismissal completes.
            btnAddDish.enable(false)
            onAddDish(dish)
            dismissAllowingStateLoss()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun onAddDish(dish: Dish)
}
