/*
 * Ignores the text it receives and has the form decide whether focus moves on from editText, based
 * on the expiry's validity.
 */
package com.cybetro.creditcard

import android.widget.EditText

internal class ExpiryFocusListener: (String?) -> Unit {

    lateinit var form: CreditCardForm

    lateinit var editText: EditText

    /**
     * form and editText must be set first; focus advances from editText once the expiry is valid.
     */
    override fun invoke(text: String?) {
        CreditCardForm.setFieldFocus(form, editText, form.isExpiryValid())
    }
}
