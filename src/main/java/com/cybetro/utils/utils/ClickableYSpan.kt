package com.cybetro.utils.utils

import android.text.style.URLSpan
import android.view.View

/** Passes the text of the span's last appended segment to the callback on click. */
class ClickableYSpan : URLSpan(null as String?) {
    lateinit var span: YSpan
    lateinit var callback: (text: String) -> Unit

    override fun onClick(widget: View) {
        // The range is read at click time, so anything appended after the span was set changes the
        // text passed.
        callback(span.getSpannable().subSequence(span.getSpanStart(), span.getSpannable().length).toString())
    }
}
