/*
 * Builds service clients on a base URL of api/ under the host, with 15-second timeouts, the app
 * context and AuthInterceptor added to every client.
 */
package com.cybetro.a18.rest

import com.cybetro.a18.App
import com.cybetro.a18.rest.interceptors.AuthInterceptor
import okhttp3.logging.HttpLoggingInterceptor

object ApiFactory {
    /**
     * This is re-read on each access, so the api.host system property overrides the default.
     */
    private val host: String get() = System.getProperty("api.host", "https://api.restaurant-app.example/")
    fun <T> create(cl: Class<T>, level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY): T = createBase(cl, level).build()

     private fun <T> createBase(cl: Class<T>, level: HttpLoggingInterceptor.Level): Api<T> {
        return Api(
            cl,
            "${host}api/",
            15,
            App.app,
            { it.addInterceptor(AuthInterceptor()) },
            level
        )
    }

    fun buildUploadUrl(path: String?): String?  = path?.let { "${host}uploads/$it" }
}
