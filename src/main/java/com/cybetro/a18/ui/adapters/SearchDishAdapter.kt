/*
 * Binds dishes in search results, loading each one's medium image center-cropped with rounded
 * corners and showing its name and price. Taps are passed to the onClick callback.
 */
package com.cybetro.a18.ui.adapters

import androidx.databinding.ViewDataBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.cybetro.a18.GlideApp
import com.cybetro.a18.R
import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.databinding.ItemSearchDishBinding
import com.cybetro.utils.adapters.CoreBindAdapter
import java.text.NumberFormat

class SearchDishAdapter : CoreBindAdapter<Dish>() {
    override fun getItemLayout(viewType: Int) = R.layout.item_search_dish

    /**
     * Must be assigned before any row is tapped; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onClick: (Dish) -> Unit

    override fun onBind(binding: ViewDataBinding, position: Int) {
        val data = items[position]

        (binding as? ItemSearchDishBinding)?.apply {
            // CenterCrop runs before RoundedCorners(16), so the corners are cut on the
            // already-cropped image; the radius is in pixels.
            GlideApp.with(root.context)
                    .load(data.medium())
                    .transform(CenterCrop(), RoundedCorners(16))
                    .into(imageView)

            // bind title
            titleview.text = data.name

            // bind cost
            costview.text = NumberFormat.getCurrencyInstance().format(data.price)

            // The listener captures this row's dish, so rebinding a recycled view replaces it with
            // the new one.
            root.setOnClickListener {
                onClick(data)
            }
        }
    }
}
