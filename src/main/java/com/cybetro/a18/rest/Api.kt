/*
 * Turns a Retrofit service interface into a working client. Each build() creates a new OkHttp
 * client and a new Retrofit instance. Application interceptors run in the order they are added:
 * the offline check runs first, then the header rewrite, then whatever clientBuilder adds. Logging
 * runs as a network interceptor.
 */
package com.cybetro.a18.rest

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cybetro.a18.utils.isNetworkAvailable
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit

class Api<T>(
    private val cl: Class<T>,
    private val endPoint: String,
    private val timeout: Long,
    private val context: Context?,
    private val clientBuilder: ((OkHttpClient.Builder) -> Unit)?,
    private val logLevel: HttpLoggingInterceptor.Level
) {
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, GsonUTCDateAdapter())
        .create()

    fun build(): T {
        val loggingInterceptor =
            HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    // Every log line goes out at error level, tagged with the interface's simple
                    // name, for example ApiOrder.
                    Timber.tag(cl.simpleName).e(message)
                }
            })
                .apply { level = logLevel }

        // timeout is in seconds for both read and connect; ApiFactory passes 15.
        val httpClient = OkHttpClient().newBuilder()
            .readTimeout(timeout, TimeUnit.SECONDS)
            .connectTimeout(timeout, TimeUnit.SECONDS)

        httpClient
            // Fails the request early when the device is offline
            .addInterceptor(Interceptor { chain ->
                val request = chain.request()

                if (context.isNetworkAvailable().not())
                    throw NoInternetConnection(request.url.toString())
                chain.proceed(request)
            })
            .addInterceptor(Interceptor { chain ->
                val newRequest = chain.request().newBuilder()
                    .addHeader("Accept-Encoding", "")
                    .build()
                chain.proceed(newRequest)
            })
            .addNetworkInterceptor(loggingInterceptor)

        // This runs after the defaults are set, so any interceptors it adds run after the two
        // above, and it can override the timeouts.
        clientBuilder?.invoke(httpClient)

        val retrofitBuilder = Retrofit.Builder()
        // Relative paths in the interface resolve against this URL, so it must end with a slash.
        retrofitBuilder.baseUrl(endPoint)
        retrofitBuilder.client(httpClient.build())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        val retrofit = retrofitBuilder.build()
        return retrofit.create(cl)
    }
}
