/*
 * A Realm-stored media entry keyed by raw, with paths for several sizes. Equality and hashing use
 * raw only. Each size accessor resolves server paths through ApiFactory.buildUploadUrl.
 */
package com.cybetro.a18.data.models

import com.cybetro.a18.rest.ApiFactory
import com.cybetro.realm.DataModel
import io.realm.annotations.PrimaryKey
import io.realm.internal.Keep

@io.realm.annotations.RealmClass
@Keep
open class Media : DataModel {

    @PrimaryKey var raw: String? = null
    var small: String? = null
    var medium: String? = null
    var thumb: String? = null
    var ext: String? = null
    var isServer: Boolean = false

    /**
     * Comparison is case-sensitive, and a null ext gives false, so "JPG" is not an image.
     */
    fun isImage() = ext.equals("jpg") || ext.equals("png")

    /**
     * Two instances with null raw are equal, and both hash to 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Media
        if (raw != other.raw) return false

        return true
    }

    override fun hashCode(): Int {
        return raw?.hashCode() ?: 0
    }

    fun small(): String? {
        // Falls back to the stored path when buildUploadUrl returns null.
        return if (isServer) ApiFactory.buildUploadUrl(small) ?: small
        else small
    }

    fun medium(): String? {
        return if (isServer) ApiFactory.buildUploadUrl(medium) ?: medium
        else medium
    }

    fun thumb(): String? {
        return if (isServer) ApiFactory.buildUploadUrl(thumb) ?: thumb
        else thumb
    }
    fun raw(): String? {
        return if (isServer) ApiFactory.buildUploadUrl(raw) ?: raw
        else raw
    }

    enum class Size {
        SMALL,
        THUMB,
        MEDIUM,
        RAW
    }
}
