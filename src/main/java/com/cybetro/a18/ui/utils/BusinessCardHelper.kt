/*
 * Fills one business card view from a Business: name, logo, location, category chips, distance and
 * a favorite toggle. The constructor looks up each child view once, and any of them may be
 * missing, so every step skips views that are absent. The public methods return the helper, so a
 * caller can chain only the steps its layout needs. showDistance replaces the location text, so it
 * belongs after bindDetails. Click listeners read the business property when tapped, so
 * reassigning it changes what they act on.
 */
package com.cybetro.a18.ui.utils

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.cybetro.a18.GlideApp
import com.cybetro.a18.R
import com.cybetro.a18.data.models.Business
import com.cybetro.a18.data.models.Category
import com.cybetro.utils.extensions.visible

class BusinessCardHelper(
    var business: Business,
    view: View
) {
    private val chipGroup: ChipGroup? = view.findViewById(R.id.chipGroup)
    private val nameTextView: TextView? = view.findViewById(R.id.textview)
    private val locationTextView: TextView? = view.findViewById(R.id.locationTextview)
    private val emailButton: ImageView? = view.findViewById(R.id.btnEmail)
    private val phoneButton: ImageView? = view.findViewById(R.id.btnPhone)
    private val favoriteButton: ImageView? = view.findViewById(R.id.btnFavorite)
    private val logoImageView: ImageView? = view.findViewById(R.id.logoImageView)

    /**
     * The favorite button starts hidden; setupFavorite only sets its icon and listener, not its
     * visibility.
     */
    init {
        favoriteButton?.visible(false)
    }

    fun bindDetails(): BusinessCardHelper {
        nameTextView?.text = business.name

        locationTextView?.setOnClickListener {
            NaviUtils(it.context).navigate(business.latitude, business.longitude, business.address)
        }

        // The logo loads only if the view is already visible at bind time, cropped to fill and
        // drawn with a corner radius of 16.
        logoImageView?.run {
            if (this.visibility == View.VISIBLE)
                GlideApp.with(this).load(business.image())
                    .transforms(CenterCrop(), RoundedCorners(16))
                    .into(this)
        }


        return this
    }

    fun setCategories(limit: Int?): BusinessCardHelper {
        bindCategories(chipGroup, business, limit)
        return this
    }

    fun showDistance(): BusinessCardHelper {
        locationTextView?.run {
            // The distance is divided by 1000 before formatting, so 2500 becomes 2.5.
            val distance = business.distance / 1000F
            this.text = String.format(this.context.getString(R.string.label_distance_to), distance)
        }

        return this
    }

    fun setupFavorite(): BusinessCardHelper {
        updateFavoriteIcon()

        favoriteButton?.setOnClickListener {
            business.favorite()
            updateFavoriteIcon()
        }

        return this
    }

    private fun updateFavoriteIcon(){
        favoriteButton?.setImageResource(
            if (business.favorite) R.drawable.ic_heart_filled else R.drawable.ic_heart
        )
    }

    companion object {

        /**
         * Old chips are removed first, so binding again never stacks duplicates. A null limit
         * keeps every category. take returns the whole list when the limit exceeds its size and
         * throws for a negative limit.
         */
        fun bindCategories(chipGroup: ChipGroup?, business: Business, limit: Int?) {
            chipGroup?.run {
                removeAllViews()
                val data: List<Category> =
                    if (limit != null) business.categories.take(limit) else business.categories
                data.forEach { category ->
                    val chip =
                        LayoutInflater.from(this.context).inflate(R.layout.list_business_category, this, false)
                            as Chip
                    chip.text = category.name
                    addView(chip)
                }
            }
        }
    }
}
