package com.cybetro.views

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText

class CostInputFilter : TextWatcher {
    private var decimalLimit = 0
    private lateinit var separator: String
    private var cursorPosition = 0
    internal lateinit var editText: AppCompatEditText
    internal var selectedOnFocus = false


    /**
     * Remembers the position just before the end of the new text: for a typed character this is
     * the insert position, for a deleted one the position before it.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        cursorPosition = start + after - 1
    }

    /**
     * Detached while setText runs, otherwise setText would call this method again.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        editText.removeTextChangedListener(this)
        var financeStr = s.toString()
        if (financeStr.contains(separator)) {
            val decimalPosition = financeStr.indexOf(separator)
            val decimalLength: Int = financeStr.length - (decimalPosition + 1)
            // Example with separator "." and limit 2: "12.345" is cut to "12.34" and the caret
            // goes to 5.
            if (decimalLength > decimalLimit) {
                financeStr = financeStr.substring(startIndex = 0, endIndex = decimalPosition + 1 + decimalLimit)
                cursorPosition = financeStr.length - 1
            }
        }
        try {
            editText.setText(financeStr)
            // The +1 puts the caret after the character just typed. An out-of-range index throws,
            // so the caret falls back to the end.
            editText.setSelection(cursorPosition + 1)
        } catch (e: Exception) {
            editText.setSelection(financeStr.length)
        }
        editText.addTextChangedListener(this)
    }

    override fun afterTextChanged(s: Editable?) {}

    companion object {
        /**
         * Limits editText to decimalLimit digits after separator and selects its text on the first
         * focus.
         */
        fun attach(editText: AppCompatEditText, decimalLimit: Int = 2, separator: String = "."): CostInputFilter {
            val filter = CostInputFilter()
            filter.decimalLimit = decimalLimit
            filter.separator = separator
            filter.editText = editText
            editText.addTextChangedListener(filter)
            editText.onFocusChangeListener = CostInputFocusListener().also { it.filter = filter }
            return filter
        }
    }
}
