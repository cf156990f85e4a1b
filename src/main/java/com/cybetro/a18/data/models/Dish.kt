/*
 * A Realm-stored dish keyed by uid. create() prepares a new instance for a buid. The has* checks
 * and image accessors read its nutrition values and the first gallery Media.
 */
package com.cybetro.a18.data.models

import com.cybetro.a18.rest.ApiFactory
import com.cybetro.realm.DataModel
import io.realm.RealmList
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.util.Date

@RealmClass
open class Dish(

    @PrimaryKey var uid: String = "",
    var name: String = "",
    var buid: String = "",
    var description: String = "",

    var energy: Int? = null,
    var nutrients: RealmList<Int> = RealmList(),
    var weight: Int? = null,

    var price: Float = 0f,
    var isActive: Boolean = true,

    var createdAt: Date? = null,
    var updatedAt: Date? = null,
    var gallery: RealmList<Media> = RealmList()

) : DataModel {


    fun create(buid: String): Dish {
        this.buid = buid
        this.isActive = true
        // Appends three zero slots, so hasNutrients() stays false until all three are set above
        // zero. Each call to create appends three more.
        this.nutrients.addAll(arrayOf(0, 0, 0).toList())

        return this
    }

    fun hasEnergy() = (energy ?: 0) > 0
    /**
     * Counts positive entries and needs exactly three, so [10, 5, 0] gives 2 and false.
     */
    fun hasNutrients() = nutrients.filter { it > 0 }.size == 3
    fun hasWeight() = (weight ?: 0) > 0

    override fun toString(): String {
        return "Dish(name='$name')"
    }

    /**
     * Server-hosted media go through ApiFactory.buildUploadUrl. An empty gallery yields a fixed
     * placeholder image URL.
     */
    fun medium(): String {
        return gallery.firstOrNull()?.let {
            if (it.isServer) ApiFactory.buildUploadUrl(it.medium)
            else it.medium
        } ?: "https://cdn2.iconfinder.com/data/icons/map-locations-filled-pixel-perfect/64/pin-map-location-19-512.png"
    }
    fun thumb(): String {
        return gallery.firstOrNull()?.let {
            if (it.isServer) ApiFactory.buildUploadUrl(it.thumb)
            else it.thumb
        } ?: "https://cdn2.iconfinder.com/data/icons/map-locations-filled-pixel-perfect/64/pin-map-location-19-512.png"
    }
}
