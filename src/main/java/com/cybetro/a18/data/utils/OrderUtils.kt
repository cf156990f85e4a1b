/*
 * Maps a dish status to its display string resource. INVALID has no branch of its own, so it
 * reaches status_undefined through else.
 */
package com.cybetro.a18.data.utils

import com.cybetro.a18.R

object OrderUtils {
    fun getStatusResId(status: DishStatus): Int {
        return when (status) {
            DishStatus.PENDING -> R.string.dish_status_pending
            DishStatus.RETURNED -> R.string.dish_status_returned
            DishStatus.READY -> R.string.dish_status_ready
            DishStatus.PREPARING -> R.string.dish_status_preparing
            DishStatus.PAID -> R.string.dish_status_paid
            DishStatus.ORDERED -> R.string.dish_status_ordered
            else -> R.string.status_undefined
        }
    }

}
