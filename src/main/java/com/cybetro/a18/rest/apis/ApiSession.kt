/*
 * Declares the Retrofit client-session endpoints: reading and updating the current profile,
 * anonymous sign-in, Google and VK login or linking, and token refresh. Sign-in and login calls
 * return a SigninResponse wrapped in YResponse, and update and link calls return a YResponse of
 * String. AuthInterceptor calls refreshToken on a fresh instance from create() after a 401 or 410,
 * then saves the returned body as the new access token.
 */
package com.cybetro.a18.rest.apis

import com.cybetro.a18.rest.ApiFactory
import com.cybetro.a18.rest.requests.RefreshTokenRequest
import com.cybetro.a18.rest.requests.SigninRequest
import com.cybetro.a18.rest.requests.UpdateUserRequest
import com.cybetro.a18.rest.responses.SigninResponse
import com.cybetro.a18.rest.responses.UserResponse
import com.cybetro.a18.rest.responses.YResponse
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface ApiSession {

    @GET("v2/clients/me")
    fun getMe(): Call<YResponse<UserResponse>>

    @PUT("v2/clients/me")
    fun updateMe(@Body request: UpdateUserRequest): Call<YResponse<String>>

    @POST("v2/clients/anonymous")
    fun signinAnonymous(@Body request: SigninRequest): Call<YResponse<SigninResponse>>

    @POST("v2/clients/login/google")
    fun loginGoogle(@Body request: UpdateUserRequest): Call<YResponse<SigninResponse>>

    @POST("v2/clients/login/vk")
    fun loginVk(@Body request: UpdateUserRequest): Call<YResponse<SigninResponse>>

    @PUT("v2/clients/social/vk")
    fun linkVk(@Body request: UpdateUserRequest): Call<YResponse<String>>

    @PUT("v2/clients/social/google")
    fun linkGoogle(@Body request: UpdateUserRequest): Call<YResponse<String>>

    /**
     * The default argument builds its request when the call is made, so it carries the refresh
     * token stored at that moment.
     */
    @POST("employees/refresh")
    fun refreshToken(@Body request: RefreshTokenRequest = RefreshTokenRequest()): Call<YResponse<String>>

    companion object {
        fun create(): ApiSession = ApiFactory.create(ApiSession::class.java, HttpLoggingInterceptor.Level.BODY)
        val api by lazy { create() }
    }
}
