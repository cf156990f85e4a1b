/*
 * Builds styled text by chaining calls on one SpannableStringBuilder. Each append marks where its
 * segment starts, and applySpans styles from there to the current end. Apply spans right after the
 * segment they target.
 */
package com.cybetro.utils.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder

open class YSpan(private val context: Context? = null) {
    private val spannable = SpannableStringBuilder()
    private var spanStart: Int = 0

    fun append(text: String): YSpan {
        spanStart = spannable.length
        spannable.append(text)
        return this
    }

    /**
     * spanStart is left unchanged, so spans applied afterwards also cover this newline.
     */
    fun appendNewline(): YSpan {
        spannable.append("\n")
        return this
    }

    fun appendResource(textRes: Int?): YSpan {
        try {
            // A null context or id, or a failed lookup, leaves the text unchanged.
            val text = context!!.getString(textRes!!)
            return append(text)
        } catch (e: Exception) {
            return this
        }
    }

    fun applySpans(vararg spans: Any): YSpan {
        spans.forEach {
            try {
                spannable.setSpan(it, spanStart, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Exception) {
            }
        }
        return this
    }

    fun getSpannable(): SpannableStringBuilder {
        return spannable
    }

    fun getSpanStart() = spanStart

}
