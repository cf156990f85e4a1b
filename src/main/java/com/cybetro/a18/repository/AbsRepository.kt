/*
 * Base for repositories: checkResponse throws an ApiException for a failed response it can parse,
 * otherwise Retrofit's HttpException, and returns normally on success.
 */
package com.cybetro.a18.repository

import com.cybetro.a18.exceptions.ApiException
import retrofit2.HttpException
import retrofit2.Response

abstract class AbsRepository {

    fun <T> checkResponse(response: Response<T>) {
        val error = if (!response.isSuccessful)
            ApiException.fromResponse(response) ?: HttpException(response)
        else null

        error?.let { throw error }
    }

}
