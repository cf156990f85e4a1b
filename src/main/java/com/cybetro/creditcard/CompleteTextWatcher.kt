package com.cybetro.creditcard

import android.text.Editable

class CompleteTextWatcher: ICreditCardTextWatcher() {
    /**
     * Must be assigned before the first text change; a null Editable is passed on as null.
     */
    lateinit var onTextChanged: (String?) -> Unit

    override fun afterTextChanged(s: Editable?) {
        onTextChanged(s?.toString())
    }
}
