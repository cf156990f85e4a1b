package com.cybetro.creditcard

import android.text.TextWatcher
import android.widget.EditText

abstract class ICreditCardTextWatcher(editText: EditText) : TextWatcher {

    /**
     * Indicates if current change was done by code and no additional changes should be made.
     */
    protected var ignoreChanges: Boolean = false

    /**
     * Cursor position right after the last text change.
     */
    protected var cursorEnd = 0

    /**
     * Difference between the number of inserted and removed characters in the last text change.
     */
    protected var changeDelta = 0
        private set

    protected var editText: EditText = editText
        private set



    /**
     * Appends the segment of [cleaned] between the [cursor] bounds to [builder].
     * Returns the finished text once [index] reaches the end of the cursor range, otherwise null.
     */
    protected fun appendSegment(builder: StringBuilder, cleaned: String, index: Int, cursor: Pair<Int, Int>, omitDelimiter: Boolean, delimiter : String = " "): String? {
        // Once index reaches cursor.second, everything from cursor.first to the end is appended
        // and the finished text is returned. For example, cleaned "4111222233334444" with cursor
        // (4, 8) and index 6 appends "222233334444".
        if (index <= cursor.second) {
            val cardNumber = cleaned.substring(cursor.first)
            builder.append(cardNumber)
            return builder.toString()
        } else if (omitDelimiter) {
            val section = cleaned.substring(cursor.first, cursor.second)
            builder.append(section)
        } else {
            val section = cleaned.substring(cursor.first, cursor.second)
            builder.append(section + delimiter)
        }
        return null
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                               count: Int) {

        // Edits made by code are skipped, so changeDelta and cursorEnd keep the values from the
        // last user edit.
        if (ignoreChanges)
            return

        // Replacing 2 characters with 3 at start 4 gives changeDelta 1 and cursorEnd 7.
        changeDelta = count - before
        cursorEnd = start + count
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                   after: Int) {
        // Ignore
    }




}
