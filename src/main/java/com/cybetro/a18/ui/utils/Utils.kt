/*
 * Formats a price as currency in the default locale, treating null as zero.
 */
package com.cybetro.a18.ui.utils

import java.text.NumberFormat
import java.util.Locale

object Utils {

    fun format(price : Float?) : String
            = NumberFormat.getCurrencyInstance(Locale.getDefault()).format(price ?: 0f) ?: ""
}
