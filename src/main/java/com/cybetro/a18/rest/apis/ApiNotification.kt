/*
 * Retrofit interface with a single POST to call/client-custom for a buid and duid pair, logged at
 * BODY level; api is built lazily on first access and then reused.
 */
package com.cybetro.a18.rest.apis

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.rest.ApiFactory
import com.cybetro.a18.rest.responses.YResponse
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiNotification {
    companion object {
        fun create(): ApiNotification {
            return ApiFactory.create(ApiNotification::class.java, level = HttpLoggingInterceptor.Level.BODY)
        }
        val api by lazy { create() }
    }

    /**
     * Serialised as a destination field; the value is non-null, so it is always sent.
     */
    data class CallDestinationRequest(
        @SerializedName("destination") val destination: String
    )

    @POST("call/client-custom/{buid}/{duid}")
    fun callClient(
        @Path("buid") buid: String?,
        @Path("duid") duid: String?,
        @Body request: CallDestinationRequest
    ): Call<YResponse<String>>
}
