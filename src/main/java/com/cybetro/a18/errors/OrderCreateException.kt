package com.cybetro.a18.errors

import com.cybetro.a18.App
import com.cybetro.a18.R

/**
 * The message comes from resources on each read and needs App.app.
 */
class OrderCreateException : Throwable() {
    override val message: String?
        get() = App.app.getString(R.string.error_order_not_created)
}
