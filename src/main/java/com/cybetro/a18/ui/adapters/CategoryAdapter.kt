/*
 * Binds each category to a row with its name and a centre-cropped, rounded photo. A tap passes
 * that category to onCategorySelected, which must be assigned before any row is tapped.
 */
package com.cybetro.a18.ui.adapters

import androidx.databinding.ViewDataBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.cybetro.a18.GlideApp
import com.cybetro.a18.R
import com.cybetro.a18.data.models.Category
import com.cybetro.a18.databinding.ItemCategoryBinding
import com.cybetro.utils.adapters.CoreBindAdapter
import com.cybetro.utils.utils.YSpan

class CategoryAdapter : CoreBindAdapter<Category>() {
    override fun onBind(binding: ViewDataBinding, position: Int) {
        if (binding is ItemCategoryBinding){
            val category = items[position]

            binding.root.setOnClickListener {
                onCategorySelected(category)
            }

            // The title is built as a spannable from the category name alone.
            binding.titleview.text = YSpan().apply {
                append(category.name)
            }.getSpannable()

            GlideApp.with(binding.imageView)
                .load(category.photo)
                .transform(CenterCrop(), RoundedCorners(16))
                .into(binding.imageView)
        }
    }

    /**
     * lateinit, so a tap before assignment throws.
     */
    lateinit var onCategorySelected: (Category) -> Unit
    override fun getItemLayout(viewType: Int) = R.layout.item_category
}
