/*
 * Signals a request that was stopped because no network was available; all instances compare equal
 * and hash alike, whatever their url.
 */
package com.cybetro.a18.rest

class NoInternetConnection(private val url: String) : Throwable() {
    override fun equals(other: Any?): Boolean = (NoInternetConnection::class.java == other?.javaClass)

    override fun hashCode(): Int = NoInternetConnection::class.java.hashCode()

    override val message: String?
        get() = "No internet connection for url $url"
}
