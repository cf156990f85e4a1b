/*
 * Passes the clicked view, cast to TextView, to the callback if one is set.
 */
package com.cybetro.utils.extensions

import android.view.View
import android.widget.TextView

class SubtitleDropdownListener : View.OnClickListener {
    var callback: ((TextView) -> Unit)? = null
    override fun onClick(v: View?) {
        callback?.invoke(v as TextView)
    }
}
