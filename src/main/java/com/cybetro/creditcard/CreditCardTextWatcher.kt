/*
 * Reformats the card number after every edit. It strips non-digits, looks up and reports the card
 * type, and rewrites the field with the grouped number. It then moves the cursor past a space that
 * was inserted or removed. The inherited ignoreChanges flag keeps the rewrite from re-entering
 * this method.
 */
package com.cybetro.creditcard

import android.text.Editable
import android.widget.EditText

class CreditCardTextWatcher(editText: EditText, private val form: CreditCardForm): ICreditCardTextWatcher(editText) {
    lateinit var onCardTypeChanged: (CardType?) -> Unit

    private fun formatNumber(sequence: CharSequence, type: CardType?): String {
        val number = "[^\\d]".toRegex().replace(sequence.toString(), "")
        val count = number.count()
        // Four digits or fewer are returned bare, since no type can be known and no group has been
        // passed yet.
        if (count <= 4) return number

        val builder = StringBuilder(20)
        if (type != null) {
            // Groups are built in order from lengths; the first non-null result from appendSegment
            // ends formatting.
            type.lengths.forEachIndexed { i, pair ->
                var formatted = appendSegment(builder, number, count, pair, i == type.lengths.size - 1)

                if (formatted != null) {
                    if (i == type.lengths.size)
                        formatted = formatted.substring(0, formatted.length - 1)
                    return formatted
                }
            }
        } else {
            // With no matching type, the digits stay unspaced, e.g. "12345678".
            builder.append(number)
        }

        return builder.toString()
    }

    override fun afterTextChanged(s: Editable) {
        if (ignoreChanges) return
        ignoreChanges = true

        val number = "[^\\d]".toRegex().replace(s.toString(), "")
        val type = form.findCardType(number)
        onCardTypeChanged(type)

        val formatString = formatNumber(s, type)

        // Replacing the whole Editable triggers this watcher again, which is why ignoreChanges is
        // set above.
        s.replace(0, s.length, formatString)

        val position = this.cursorEnd
        // The cursor is clamped to the new, possibly shorter, text.
        if (cursorEnd >= formatString.length) cursorEnd = formatString.length
        // When typing lands the cursor right after a group space, it steps past that space so the
        // next digit follows it.
        if (changeDelta > 0 && cursorEnd > 0 && formatString[cursorEnd - 1] == ' ')
            cursorEnd++
        if (changeDelta < 0 && cursorEnd > 1 && formatString[cursorEnd - 1] == ' ')
            cursorEnd--

        if (cursorEnd != position)
            editText.setSelection(if (cursorEnd > formatString.length) formatString.length else cursorEnd)

        ignoreChanges = false
    }
}
