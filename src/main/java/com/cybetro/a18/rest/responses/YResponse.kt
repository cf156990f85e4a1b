/*
 * Generic reply envelope with a numeric code, a typed body and an error string.
 */
package com.cybetro.a18.rest.responses

import com.google.gson.annotations.SerializedName

open class YResponse<T> {
	@SerializedName("code")
	val code: Int = 0

	@SerializedName("body")
	val body: T? = null

	@SerializedName("error")
	val error: String? = null

}
