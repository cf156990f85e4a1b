/*
 * On the first focus gain, selects all of the filter's text and sets selectedOnFocus, so later
 * focus gains leave the selection alone.
 */
package com.cybetro.views

import android.view.View

internal class CostInputFocusListener : View.OnFocusChangeListener {
    lateinit var filter: CostInputFilter
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus && !filter.selectedOnFocus) {
            filter.editText.setSelection(0, filter.editText.text?.length ?: 0)
            filter.selectedOnFocus = true
        }
    }
}
