/*
 * Retrofit interface for a client's orders: create, read, update, cancel, edit dishes, check out
 * and list activities, all logged at BODY level. api is built lazily once, while create() returns
 * a fresh client.
 */
package com.cybetro.a18.rest.apis

import com.cybetro.a18.rest.ApiFactory
import com.cybetro.a18.rest.responses.OrderDataResponse
import com.cybetro.a18.rest.responses.OrdersActivityResponse
import com.cybetro.a18.rest.responses.YResponse
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ApiOrder {
    companion object {
        fun create(): ApiOrder = ApiFactory.create(ApiOrder::class.java, level = HttpLoggingInterceptor.Level.BODY)
        val api by lazy { create() }
    }

    @HTTP(method = "DELETE", path = "v2/clients/orders/{ouid}")
    fun cancelOrder(@Path("ouid") ouid: String?): Call<YResponse<String>>

    @GET("v2/clients/orders/{ouid}")
    fun getOrder(@Path("ouid") ouid: String?): Call<YResponse<OrderDataResponse>>

    @POST("call/client-checkout/{buid}/{duid}")
    fun checkoutOrder(
        @Path("buid") buid: String?,
        @Path("duid") duid: String?
    ): Call<YResponse<String>>

    @POST("v2/clients/orders")
    fun createOrder(@Body orderRequest: CreateOrderRequest): Call<YResponse<String>>

    @HTTP(method = "DELETE", path = "v2/clients/orders/{buid}/{ouid}", hasBody = true)
    fun removeDishes(
        @Path("ouid") ouid: String?,
        @Path("buid") buid: String?,
        @Body addDishRequest: AddDishRequest
    ): Call<YResponse<String>>

    @PUT("v2/clients/orders/{buid}/{ouid}")
    fun replaceDishes(
        @Path("ouid") ouid: String?,
        @Path("buid") buid: String?,
        @Body addDishRequest: AddDishRequest
    ): Call<YResponse<List<String>>>

    @GET("v2/clients/activities")
    fun getActivities(): Call<YResponse<OrdersActivityResponse>>

    /**
     * Posts with no body to the same path that getOrder reads.
     */
    @POST("v2/clients/orders/{ouid}")
    fun updateOrder(
        @Path("ouid") ouid: String?
    ): Call<YResponse<String>>
}
