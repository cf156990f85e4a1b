package com.cybetro.utils.extensions

/** Page selection callback that does nothing. */
object PageSelectedAction : (Int) -> Unit {
    override fun invoke(position: Int) {

    }
}
