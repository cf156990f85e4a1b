package com.cybetro.creditcard

import android.view.View
import android.widget.EditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class CreditCardForm {
    private var onValidityChanged: ((Boolean) -> Unit)? = null
    private var onCardTypeChanged: ((CardType?) -> Unit)? = null
    private var cardType: CardType? = null
    private lateinit var cardTypes: List<CardType>

    private lateinit var focusMap: Map<View, View>
    private lateinit var numberField: EditText
    private var cvcField: EditText? = null
    private var expiryField: EditText? = null

    /**
     * Moves focus to the mapped next field only when this field is valid, but whole-form validity
     * is reported on every call.
     */
    private fun updateFocus(text: EditText, validated: Boolean) {
        if (validated)
            focusMap[text]?.requestFocus()

        onValidityChanged?.invoke(isValid())
    }

    fun getCardNumber(): String =
        "[^\\d]".toRegex().replace(numberField.text.toString(), "")

    /**
     * Empty or non-numeric text gives 0; a form with no CVC field gives null.
     */
    fun getCvc(): Int? = try {
        cvcField?.text?.toString()?.toInt()
    } catch (e: Exception) { 0 }


    fun getExpiryDate(): Date? {
        val format = SimpleDateFormat("MM/yy", Locale.getDefault())
        return try {
            format.parse(expiryField?.text.toString())
        } catch (e: Exception) { null }
    }

    /**
     * Only the first four digits are matched against each pattern, in list order; the first match
     * wins, and fewer than four digits give null.
     */
    fun findCardType(number: String): CardType? {
        if (number.length < 4) return null

        cardTypes.forEach {
            if (it.pattern?.matcher(number.subSequence(0,4))?.matches() == true) return it
        }
        return null
    }

    /**
     * With no card type the length is null, which never equals a digit count, so the number is
     * never complete.
     */
    fun isNumberComplete(): Boolean {
        val length = cardType?.length
        return length == getCardNumber().length
    }

    /**
     * A form without a CVC field always passes; without a card type the check fails. The digits
     * are counted as typed, so leading zeros count.
     */
    fun isCvcValid(): Boolean =
        if (cvcField != null) (cvcField?.text?.toString()?.takeIf { it.all(Char::isDigit) }?.length ?: -1) == cardType?.cvcLength else true

    /**
     * A card is valid through the last day of its expiry month. Unparsable text falls back to the
     * epoch, which is never within a month of now, so it fails.
     */
    fun isExpiryValid(): Boolean =
        if (expiryField != null) Calendar.getInstance().apply { time = getExpiryDate() ?: Date(0L); add(Calendar.MONTH, 1) }.time.after(Date())
        else true

    fun isValid(): Boolean = listOf(isNumberComplete(), isExpiryValid(), isCvcValid()).all { it }

    fun setCardType(type: CardType?) {
        cardType = type
    }

    companion object {
        /**
         * Builds a form over the given fields: the number is grouped by its card type, the CVC is
         * limited to that type's length, and focus moves on (number, expiry, CVC, nextField) once
         * a field is complete.
         */
        fun create(
            numberField: EditText,
            expiryField: EditText? = null,
            cvcField: EditText? = null,
            nextField: View? = null,
            cardTypes: List<CardType> = CardType.defaults,
            onValidityChanged: ((Boolean) -> Unit)? = null,
            onCardTypeChanged: ((CardType?) -> Unit)? = null
        ): CreditCardForm {
            val form = CreditCardForm()
            form.numberField = numberField
            form.expiryField = expiryField
            form.cvcField = cvcField
            form.cardTypes = cardTypes
            form.onValidityChanged = onValidityChanged
            form.onCardTypeChanged = onCardTypeChanged
            form.focusMap = listOfNotNull<View>(numberField, expiryField, cvcField, nextField).zipWithNext().toMap()

            numberField.addTextChangedListener(CreditCardTextWatcher(numberField, form).apply {
                this.onCardTypeChanged = CardTypeListener().also { it.form = form }
            })
            numberField.addTextChangedListener(CompleteTextWatcher(numberField).apply {
                onTextChanged = NumberFocusListener().also { it.form = form }
            })
            cvcField?.let { field ->
                field.addTextChangedListener(CompleteTextWatcher(field).apply {
                    onTextChanged = CvcFocusListener().also { it.form = form; it.editText = field }
                })
            }
            expiryField?.let { field ->
                field.addTextChangedListener(CompleteTextWatcher(field).apply {
                    onTextChanged = ExpiryFocusListener().also { it.form = form; it.editText = field }
                })
            }
            return form
        }

        // give the field listeners access to the form's private state
        fun getNumberField(form: CreditCardForm): EditText = form.numberField

        fun getCvcField(form: CreditCardForm): EditText? = form.cvcField

        fun getOnCardTypeChanged(form: CreditCardForm): ((CardType?) -> Unit)? = form.onCardTypeChanged

        fun setFieldFocus(form: CreditCardForm, text: EditText, validated: Boolean) {
            form.updateFocus(text, validated)
        }
    }
}
