/*
 * Retrofit interface that fetches business tags as categories; create() builds a new client with
 * body logging on every call, and there is no shared instance.
 */
package com.cybetro.a18.rest.apis

import com.cybetro.a18.rest.ApiFactory
import com.cybetro.a18.rest.responses.CategoryResponse
import com.cybetro.a18.rest.responses.YResponse
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.http.GET

interface ApiCategory {
    companion object {
        fun create(): ApiCategory = ApiFactory.create(ApiCategory::class.java, level = HttpLoggingInterceptor.Level.BODY)
    }

    @GET("business/tags")
    fun getCategories(): Call<YResponse<List<CategoryResponse>>>
}
