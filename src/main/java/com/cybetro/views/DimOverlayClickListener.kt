/*
 * A click collapses the dim's owning sheet; nothing happens when helper is null.
 */
package com.cybetro.views

import android.view.View

internal class DimOverlayClickListener : View.OnClickListener {
    lateinit var dim: BottomsheetHelper.Dim

    override fun onClick(view: View) {
        dim.helper?.collapse()
    }
}
