package com.cybetro.a18.rest.interceptors

import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.rest.apis.ApiSession
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class AuthInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        addAuthHeader(builder)
        var request = builder.build()

        var response = chain.proceed(request)
        // Only 401 and 410 start a refresh; any other code is returned unchanged.
        if (listOf(401, 410).contains(response.code)) {
            val manager = SessionManager.getInstance()

            // token was expired
            if (manager.hasTokens()) {
                // The refresh is sent synchronously on the same thread, and the request is retried
                // at most once.
                val refreshResponse = ApiSession.create().refreshToken().execute()
                if (refreshResponse.isSuccessful) {
                    // saving received access token
                    SessionManager.getInstance().session?.saveToken(refreshResponse.body()?.body)

                    // access token update(replace) if exists
                    val builderWithUpdatedToken = request.newBuilder()
                    // addHeader appends rather than replaces, so without this removal the retry
                    // would carry both the old and the new Authorization header.
                    builderWithUpdatedToken.removeHeader("Authorization")
                    addAuthHeader(builderWithUpdatedToken)
                    request = builderWithUpdatedToken.build()

                    // The first response is closed before another call is made on this chain; a
                    // failed refresh leaves it open, so the caller reads its 401 or 410.
                    response.close()
                    response = chain.proceed(request)
                }
            }
        }

        return response
    }

    private fun addAuthHeader(builder: Request.Builder) {
        val manager = SessionManager.getInstance()

        // With an empty token the request goes out with no Authorization header. The token is sent
        // as stored, with no scheme prefix.
        if (manager.getToken().isNotEmpty())
            builder.addHeader("Authorization", manager.getToken())
    }
}
