/*
 * Profile body for ApiSession's update, login and link calls: nine optional fields serialized by
 * Gson, with equality and hashing over all of them.
 */
package com.cybetro.a18.rest.requests

import com.google.gson.annotations.SerializedName

class UpdateUserRequest(
    @SerializedName("email") var email: String? = null,
    @SerializedName("username") var username: String? = null,
    @SerializedName("photo") var photo: String? = null,
    @SerializedName("vkId") var vkId: Int? = null,
    @SerializedName("vkToken") var vkToken: String? = null,
    @SerializedName("googleId") var googleId: String? = null,
    @SerializedName("googleToken") var googleToken: String? = null,
    @SerializedName("pushToken") var pushToken: String? = null,
    @SerializedName("ip") var ip: String? = null
) {
    /**
     * Compares every field used by hashCode, so equal requests always share a hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateUserRequest) return false

        if (email != other.email) return false
        if (username != other.username) return false
        if (photo != other.photo) return false
        if (vkId != other.vkId) return false
        if (vkToken != other.vkToken) return false
        if (googleId != other.googleId) return false
        if (googleToken != other.googleToken) return false
        if (pushToken != other.pushToken) return false
        if (ip != other.ip) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field's hash, or 0 for
        // null. A request with only ip set hashes to ip's own hash, since the eight earlier zeros
        // stay zero. Int arithmetic wraps on overflow, which keeps the result deterministic.
        var result = email?.hashCode() ?: 0
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + (photo?.hashCode() ?: 0)
        result = 31 * result + (vkId?.hashCode() ?: 0)
        result = 31 * result + (vkToken?.hashCode() ?: 0)
        result = 31 * result + (googleId?.hashCode() ?: 0)
        result = 31 * result + (googleToken?.hashCode() ?: 0)
        result = 31 * result + (pushToken?.hashCode() ?: 0)
        result = 31 * result + (ip?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UpdateUserRequest(email=$email, username=$username, photo=$photo, vkId=$vkId, " +
                "vkToken=$vkToken, googleId=$googleId, googleToken=$googleToken, pushToken=$pushToken, ip=$ip)"
    }
}
