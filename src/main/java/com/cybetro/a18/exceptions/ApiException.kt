/*
 * Builds exceptions that carry a numeric error code, either straight from a code or from a failed
 * Retrofit response that ApiError can parse. Known codes get localized text through App.app; any
 * other code keeps the server message or an empty string.
 */
package com.cybetro.a18.exceptions

import com.cybetro.a18.App
import com.cybetro.a18.R
import com.cybetro.a18.rest.ApiError
import retrofit2.Response

class ApiException(message: String) : Exception(message) {
    private var code: Int = -1

    fun withCode(code: Int): ApiException {
        this.code = code
        return this
    }

    override fun toString(): String {
        return "ApiException(code=$code)"
    }

    companion object {
        /**
         * Only codes 1, 2001 and 2002 have localized text, and every other code returns the
         * fallback. For example, create(500) yields an empty message with code 500.
         */
        private fun resolveMessage(code: Int, fallback: String = ""): String {
            val resId = when (code) {
                1 -> R.string.label_error_unknown
                2001 -> R.string.label_error_no_devices_in_business
                2002 -> R.string.label_error_no_menu_in_business
                else -> null
            }

            return resId?.let { App.app.getString(it) } ?: fallback
        }

        fun create(code: Int): ApiException {
            return ApiException(resolveMessage(code))
                .withCode(code)
        }

        fun <T> fromResponse(response: Response<T>): ApiException? {
            val parsed = ApiError.create(response)

            if (parsed != null) {
                // the server may override the error code through a header
                val errCode = response.headers()["X-Err-Tip"]?.toInt() ?: parsed.statusCode
                return ApiException(resolveMessage(errCode, parsed.message))
                    .withCode(errCode)
            }

            return null
        }
    }
}
