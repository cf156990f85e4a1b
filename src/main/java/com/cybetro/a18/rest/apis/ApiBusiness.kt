/*
 * Retrofit interface for searching businesses and fetching one by uid, logged at BASIC level; api
 * is a shared instance built on first use, while create() returns a new one on each call.
 */
package com.cybetro.a18.rest.apis

import com.cybetro.a18.rest.ApiFactory
import com.cybetro.a18.rest.responses.BusinessListResponse
import com.cybetro.a18.rest.responses.BusinessResponse
import com.cybetro.a18.rest.responses.YResponse
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiBusiness {
    companion object {
        fun create(): ApiBusiness {
            return ApiFactory.create(
                ApiBusiness::class.java,
                level = HttpLoggingInterceptor.Level.BASIC
            )
        }
        val api by lazy { create() }
    }

    /**
     * Retrofit leaves null query values out, so a null latitude, longitude, tags or rating drops
     * that parameter; by default the search returns 100 results within 15 km, sorted by rating,
     * descending.
     */
    @GET("v2/clients/search")
    fun search(
        @Query("lat") latitude: Double?,
        @Query("lng") longitude: Double?,
        @Query("r") radiusMeters: Int = 15_000,
        @Query("limit") limit: Int = 100,
        @Query("offset") offset: Int = 0,
        @Query("tags") tags: String? = null,
        @Query("rating") rating: Int? = null,
        @Query("sort") sort: String = "rating",
        @Query("sd") sortDirection: String = "desc"
    ): Call<YResponse<BusinessListResponse>>

    @GET("business/{uid}")
    fun getBusiness(
        @Path("uid") businessUid: String?
    ): Call<YResponse<BusinessResponse>>
}
