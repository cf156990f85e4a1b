/*
 * Sign-in body of four optional strings serialized by Gson, with equality and hashing over all
 * four fields in declaration order.
 */
package com.cybetro.a18.rest.requests

import com.google.gson.annotations.SerializedName

class SigninRequest(
    @SerializedName("email") var email: String? = null,
    @SerializedName("password") var password: String? = null,
    @SerializedName("username") var username: String? = null,
    @SerializedName("pushToken") var pushToken: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SigninRequest) return false

        if (email != other.email) return false
        if (password != other.password) return false
        if (username != other.username) return false
        if (pushToken != other.pushToken) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields contribute 0; for example, email "a" alone gives 97, then 3007, 93217 and
        // finally 2889727 after three multiplications by 31.
        var result = email?.hashCode() ?: 0
        result = 31 * result + (password?.hashCode() ?: 0)
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (pushToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The labels name and push differ from the JSON keys username and pushToken.
        return "SigninRequest(email=$email, password=$password, name=$username, push=$pushToken)"
    }
}
