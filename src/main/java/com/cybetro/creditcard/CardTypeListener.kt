/*
 * Reacts to a change of card type by limiting the CVC field's length, storing the type on the form
 * and passing it to the form's own listener.
 */
package com.cybetro.creditcard

import android.text.InputFilter

internal class CardTypeListener: (CardType?) -> Unit {

    /**
     * Must be set before the first call, or lateinit throws.
     */
    lateinit var form: CreditCardForm

    /**
     * An unknown type gives a zero-length filter, blocking CVC input; the type is stored before
     * the form's listener hears of it.
     */
    override fun invoke(type: CardType?) {
        val cvc = type?.cvcLength ?: 0

        // Replaces the whole filter array, so any other filter on the CVC field is dropped.
        CreditCardForm.getCvcField(form)?.filters = arrayOf(InputFilter.LengthFilter(cvc))
        form.setCardType(type)

        CreditCardForm.getOnCardTypeChanged(form)?.invoke(type)
    }
}
