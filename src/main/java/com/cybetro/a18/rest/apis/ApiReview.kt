/*
 * Declares the Retrofit endpoint that posts a rating and text review to a URL built from two
 * identifiers. It also gives a factory and a shared instance that is built lazily.
 */
package com.cybetro.a18.rest.apis

import com.google.gson.annotations.SerializedName
import com.cybetro.a18.rest.ApiFactory
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiReview {

    data class ReviewRequest(
        @SerializedName("rate") private val rate: Int,
        @SerializedName("content") private val content: String)

    @POST("v2/clients/reviews/{buid}/{ouid}")
    fun postReview(@Path("buid") buid: String?, @Path("ouid") ouid: String?, @Body request: ReviewRequest): Call<Any?>

    companion object {
        fun create(): ApiReview = ApiFactory.create(ApiReview::class.java, HttpLoggingInterceptor.Level.BODY)
        /**
         * The shared instance is built on first access, while create() calls the factory again on
         * every call.
         */
        val api by lazy { create() }
    }
}
