/*
 * Persists, through Realm, the user's auth tokens, profile data, social ids and last known
 * coordinates in one record, keyed by default as "session". Saving also stores its uid in
 * Preferences. The getters fill in a fallback photo URL and a fallback name, and rebuild an
 * Android Location from the stored pair.
 */
package com.cybetro.a18.data.models

import android.location.Location
import com.cybetro.a18.Preferences
import com.cybetro.realm.DataModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.util.Date

@RealmClass
open class Session(
    @PrimaryKey var uid: String = "session",

    var token: String? = null,
    var refreshToken: String? = null,

    var username: String? = null,
    var email: String? = null,

    var timeCreated: Date? = null,
    var timeUpdated: Date? = null,

    var vkId: String? = null,
    var vkToken: String? = null,

    var photo: String? = null,

    var googleId: String? = null,

    var latitude: Double? = null,
    var longitude: Double? = null
) : DataModel {

    /**
     * Always overwrites token, and a null token clears it. A null refresh keeps the old refresh
     * token. The record is saved, and this is returned so calls can be chained.
     */
    fun saveToken(token: String?, refresh: String? = null): Session {
        this.token = token
        if (refresh != null) this.refreshToken = refresh
        save()

        return this
    }

    val isAnonimous: Boolean
        get() = !isDeanonymized

    /**
     * True once either social id is non-empty; isAnonimous is simply its negation.
     */
    val isDeanonymized: Boolean
        get() = !googleId.isNullOrEmpty() || !vkId.isNullOrEmpty()

    fun photo(): String? {
        return if (!photo.isNullOrEmpty()) photo

        else "https://i.imgur.com/Uy1IxHw.png"
    }

    fun username() = username ?: "Mister Nobody"

    fun location(location: Location): Session {
        latitude = location.latitude
        longitude = location.longitude

        return this
    }

    /**
     * Returns null unless both coordinates are set; the rebuilt Location has an empty provider
     * name.
     */
    fun location(): Location? {
        if (latitude == null || longitude == null) return null

        val location = Location("")
        location.latitude = latitude!!
        location.longitude = longitude!!
        return location
    }

    override fun onSave(): Boolean {
        // The uid reaches Preferences before the base save runs, whatever super.onSave returns.
        Preferences.sessionUid(uid)
        return super.onSave()
    }

    /**
     * Shows only the first five characters of uid, so uid must be at least five characters long.
     */
    override fun toString() = "Session(uid='${uid.substring(0, 5)}b',  username=$username)"

    override fun delete(): DataModel {
        super.delete()
        return this
    }
}
