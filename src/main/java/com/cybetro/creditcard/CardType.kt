/*
 * Describes a card brand through three things: a pattern tested against the first four digits, a
 * CVC length, and digit groups used to space the number. The companion builds the default brands,
 * turning group sizes into running start and end ranges, and the last end is the full length.
 * Equality and hashing use only the name, so two types with the same name but different patterns
 * or lengths count as equal.
 */
package com.cybetro.creditcard

import java.util.regex.Pattern

class CardType{
    var pattern: Pattern? = null
    var name = ""
    var cvcLength = 3
    val lengths: MutableList<Pair<Int, Int>> = mutableListOf()

    /**
     * The end of the last group in lengths, i.e. the full digit count, or 0 when lengths is empty.
     */
    val length: Int
        get() = lengths.lastOrNull()?.second ?: 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as CardType

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int { return name.hashCode() }

    override fun toString(): String {
        return "CardType(name='$name', cvsLength=$cvcLength, length=$length)"
    }

    companion object {
        // groups are digit counts, e.g. 4, 4, 4, 4 gives lengths (0, 4), (4, 8), (8, 12), (12, 16)
        private fun type(name: String, pattern: String, cvcLength: Int, vararg groups: Int) = CardType().also {
            it.name = name
            it.pattern = Pattern.compile(pattern)
            it.cvcLength = cvcLength
            var start = 0
            groups.forEach { size -> it.lengths.add(start to start + size); start += size }
        }

        /**
         * Patterns match the first four digits.
         */
        val defaults: List<CardType> by lazy {
            // For example, Amex groups 4, 6, 5 give (0, 4), (4, 10), (10, 15), so its length is 15
            // and its CVC has 4 digits.
            listOf(
                type("Visa", "4\\d{3}", 3, 4, 4, 4, 4),
                type("MasterCard", "5[1-5]\\d{2}|222[1-9]|22[3-9]\\d|2[3-6]\\d{2}|27[01]\\d|2720", 3, 4, 4, 4, 4),
                type("Mir", "220[0-4]", 3, 4, 4, 4, 4),
                type("Amex", "3[47]\\d{2}", 4, 4, 6, 5)
            )
        }
    }
}
