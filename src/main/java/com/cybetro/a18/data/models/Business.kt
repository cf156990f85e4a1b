/*
 * Realm model for a business listing with location, categories, gallery and call list. distance is
 * @Ignore, so Realm does not store it.
 */
package com.cybetro.a18.data.models

import com.cybetro.realm.DataModel
import io.realm.RealmList
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
 open class Business(
    @PrimaryKey
    var uid: String = "",
    var name: String = "",
    var description: String = "",
    var phone: String = "",
    var categories: RealmList<Category> = RealmList(),
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var address: String = "",
    var gallery: RealmList<Media> = RealmList(),
    var favorite: Boolean = false,
    var calls: RealmList<String> = RealmList(),
    @Ignore
    var distance: Int = 0
) : DataModel {

    fun image(): String {
        // Takes the first gallery item at medium size, otherwise a fixed placeholder URL.
        return gallery.firstOrNull()?.medium() ?: "https://i.imgur.com/F2O6Ccn.jpg"
    }

    /**
     * Flips the flag and calls save(), so two calls restore the original value.
     */
    fun favorite(): Business {
        favorite = !favorite
        save()
        return this
    }

    override fun toString(): String {
        // take(3) shows only the first three uid characters and does not throw on shorter ids.
        return "Business(name='$name',  uid=${uid.take(3)})"
    }
}
