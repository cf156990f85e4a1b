package com.cybetro.a18.errors

import com.cybetro.a18.App
import com.cybetro.a18.R

class DynamicLinkException(private val type: Type) : Throwable() {
    enum class Type {
        LINK,
        BUID,
        DUID
    }

    private fun getTypeMessage(): String {
        val resId = when (type) {
            Type.LINK -> R.string.error_dynamic_link_invalid_link
            Type.BUID -> R.string.error_dynamic_link_invalid_buid
            Type.DUID -> R.string.error_dynamic_link_invalid_duid
        }
        return App.app.getString(resId)
    }

    /**
     * The message is looked up in string resources on every read, so App.app must be
     * initialized when it is read.
     */
    override val message: String?
        get() = getTypeMessage()
}
