/*
 * Forwards each finished edit's text to onTextChanged, which must be assigned before the first
 * edit.
 */
package com.cybetro.creditcard

import android.text.Editable
import android.widget.EditText

class CompleteTextWatcher(editText: EditText): ICreditCardTextWatcher(editText) {
    lateinit var onTextChanged: (String?) -> Unit

    override fun afterTextChanged(s: Editable?) {
        onTextChanged(s?.toString())
    }
}
