/*
 * Ignores the text it gets and lets the form set focus for its number field from whether the
 * number is complete.
 */
package com.cybetro.creditcard

internal class NumberFocusListener: (String?) -> Unit {

    lateinit var form: CreditCardForm

    /**
     * Focus leaves the number field only when its digit count reaches the card type's length.
     */
    override fun invoke(text: String?) {
        CreditCardForm.setFieldFocus(form, CreditCardForm.getNumberField(form), form.isNumberComplete())
    }
}
