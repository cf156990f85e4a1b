/*
 * Holder that cannot be instantiated; its companion initializer builds a Gson instance.
 */
package com.cybetro.a18.utils

import com.google.gson.GsonBuilder

class QRCode private constructor() {
    companion object {
        init{ GsonBuilder()
                .create()
        }

    }
}
