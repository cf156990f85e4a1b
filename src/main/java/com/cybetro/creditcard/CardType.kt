package com.cybetro.creditcard

import java.util.regex.Pattern

class CardType{
    var pattern: Pattern? = null
    var name = ""
    var cvcLength = 3
    val lengths: MutableList<Pair<Int, Int>> = mutableListOf()

    /**
     * The second value of the first pair in lengths, or 0 when lengths is empty.
     */
    val length: Int
        get() = lengths.firstOrNull()?.second ?: 0

    /**
     * Equality and hashCode use name only, so two types with the same name match whatever their
     * pattern or lengths.
     */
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
}
