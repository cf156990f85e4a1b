/*
 * Retrofit interface that loads a business's full menu and its promotional dishes, logged at BASIC
 * level; api is built once, on first access.
 */
package com.cybetro.a18.rest.apis

import com.cybetro.a18.rest.ApiFactory
import com.cybetro.a18.rest.responses.FullMenuResponse
import com.cybetro.a18.rest.responses.YResponse
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ApiMenu {
    companion object {
        fun create(): ApiMenu = ApiFactory.create(ApiMenu::class.java, level = HttpLoggingInterceptor.Level.BASIC)
        val api by lazy { create() }
    }

    @GET("v2/clients/menus/{buid}")
    fun getMenu(
        @Path("buid") buid: String?
    ): Call<YResponse<List<FullMenuResponse>>>

    /**
     * Unlike getMenu, this path has no v2 prefix, and it returns dishes directly rather than
     * menus.
     */
    @GET("menus/promotional/{buid}")
    fun getPromotionalMenu(
        @Path("buid") buid: String?
    ): Call<YResponse<List<FullMenuResponse.DishResponse>>>
}
