/*
 * Retrofit interface for the message dialog of an order: start one, post messages to it and list
 * them, all with body logging.
 */
package com.cybetro.a18.rest.apis

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.rest.ApiFactory
import com.cybetro.a18.rest.responses.MessagesResponse
import com.cybetro.a18.rest.responses.YResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiDialog {
    companion object {
        fun create(): ApiDialog = ApiFactory.create(ApiDialog::class.java)
    }

    @POST("v2/clients/orders/{ouid}/dialogs")
    fun startDialog(@Path("ouid") ouid: String?): Call<YResponse<String>>

    /**
     * Gson skips null fields by default, so a null message is sent as an empty object.
     */
    data class MessageRequest(
        @SerializedName("message") val message: String?
    )

    /**
     * Returns the raw body unparsed; the caller must close it.
     */
    @POST("v2/clients/orders/{ouid}/dialogs/{duid}")
    fun sendMessage(
        @Path("ouid") ouid: String?,
        @Path("duid") duid: String?,
        @Body message: MessageRequest
    ): Call<ResponseBody>

    @GET("v2/clients/orders/{ouid}/dialogs")
    fun getDialogs(@Path("ouid") ouid: String?): Call<YResponse<List<MessagesResponse>>>
}
