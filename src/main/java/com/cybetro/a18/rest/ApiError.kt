/*
 * Turns a failed Retrofit response into an ApiError by parsing its error body as a YResponse
 * envelope.
 */
package com.cybetro.a18.rest

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.cybetro.a18.rest.responses.YResponse
import retrofit2.Response

class ApiError {
    var statusCode = 0
    var message = ""

    companion object {
        fun <T> create(response: Response<T>): ApiError? {
            // A missing or unparsable body ends in an exception, so the result is null rather than
            // a half-filled error.
            return try {
                val gson = GsonBuilder().create()
                val errorResponse: YResponse<*> =
                    gson.fromJson(response.errorBody()?.string(), object : TypeToken<YResponse<*>>() {}.type)

                ApiError().apply {
                    statusCode = errorResponse.code
                    message = errorResponse.error ?: "unknown error"
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
