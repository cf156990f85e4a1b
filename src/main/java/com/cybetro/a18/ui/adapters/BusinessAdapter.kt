/*
 * Shows businesses as cards in a list, or, while the location request flag is set, swaps the whole
 * list for one row that asks for location permission. Tapping a card logs the event and opens that
 * business's screen. The permission button calls onRequestLocationPermission, so that callback
 * must be assigned before the request row is bound. setShowLocationRequest stores the flag,
 * refreshes the list and returns the adapter so calls can be chained.
 */
package com.cybetro.a18.ui.adapters

import androidx.databinding.ViewDataBinding
import com.cybetro.a18.LogEvent
import com.cybetro.a18.R
import com.cybetro.a18.data.models.Business
import com.cybetro.a18.databinding.ItemBusinessBinding
import com.cybetro.a18.databinding.ItemRequestLocationBinding
import com.cybetro.a18.ui.activities.BusinessActivity
import com.cybetro.a18.ui.utils.BusinessCardHelper
import com.cybetro.a18.ui.utils.setViewEnabled
import com.cybetro.utils.adapters.CoreBindAdapter

class BusinessAdapter : CoreBindAdapter<Business>() {
    private var loading = false
    private var showLocationRequest = false
    private var emptyStateEnabled = true
    private val emptyLayoutRes = R.layout.item_no_business
    /**
     * lateinit, so binding the request row before this is assigned throws when the button is
     * tapped.
     */
    lateinit var onRequestLocationPermission: () -> Unit

    override fun getEmptyLayout() = emptyLayoutRes
    override fun isEmptyEnabled() = emptyStateEnabled
    override fun isLoading() = loading

    override fun onBind(binding: ViewDataBinding, position: Int) {
        super.onBind(binding, position)
        if (binding is ItemBusinessBinding) {
            val business = items[position]
            BusinessCardHelper(business, binding.root).also {
                it.bindDetails().setCategories(3).showDistance().setupFavorite()
            }

            binding.root.setOnClickListener {
                LogEvent.logEvent(
                    "open the business",
                    mapOf("business" to business.name)
                )
                // Only the business uid is passed on, not the Business object.
                BusinessActivity.startBusiness(binding.root.context, business.uid)
            }
        }
        if (binding is ItemRequestLocationBinding){
            // The binding field may be null, in which case the row gets no click handler.
            // Otherwise the button is re-enabled on every bind.
            binding.grantPermissionButton?.let {
                it.setViewEnabled(true)
                it.setOnClickListener {
                onRequestLocationPermission()
            }}
        }
    }

    override fun getItemCount(): Int {
        // While the request is shown the count is fixed at 1, so the business items are neither
        // counted nor bound, whatever the list holds.
        return if (showLocationRequest) 1 else super.getItemCount()
    }

    // 150 is the view type of the single location permission request row
    override fun getItemViewType(position: Int): Int {
        return if (showLocationRequest) 150 else super.getItemViewType(position)
    }

    fun setShowLocationRequest(show : Boolean): BusinessAdapter {
        showLocationRequest = show
        // Both the item count and the view type change with this flag, so the whole list is
        // redrawn instead of single rows.
        notifyDataSetChanged()
        return this
    }

    /**
     * Only 150 maps to the request layout. Any other view type, including those from the base
     * class, gets the business card.
     */
    override fun getItemLayout(viewType: Int) = when (viewType) {
        150 -> R.layout.item_request_location
        else -> R.layout.item_business
    }
}
