/*
 * Realm-persisted menu model that groups dishes under a business id. picture() picks one image
 * URL, trying the menu's own gallery, then the first dish that has images, then a fixed
 * placeholder. create() stamps the owning business and activates the record, returning the same
 * instance so calls can be chained.
 */
package com.cybetro.a18.data.models

import com.cybetro.realm.DataModel
import io.realm.RealmList
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.util.Date

@RealmClass
open class Alacarte(
    @PrimaryKey
    var uid: String? = null,
    var buid: String? = null,
    var dishes: RealmList<Dish> = RealmList(),
    var name: String? = null,
    var createdAt: Date? = null,
    var updatedAt: Date? = null,
    var isActive: Boolean = false,
    var orderId: Int = 0,
    var gallery: RealmList<Media> = RealmList(),
    var isPromo: Boolean = false

) : DataModel {

    fun picture(size: Media.Size = Media.Size.RAW): String {
        // Maps the requested size to the matching Media accessor; RAW is the default.
        fun getVal(it: Media) = when (size) {
            Media.Size.RAW -> it.raw()
            Media.Size.MEDIUM -> it.medium()
            Media.Size.THUMB -> it.thumb()
            Media.Size.SMALL -> it.small()
        }

        // own gallery first, then the first dish that has images, then a placeholder
        val mediaGallery = gallery.firstOrNull()?.let { getVal(it) }
        // Dishes with empty galleries are skipped, so an image-less first dish does not hide
        // images on later dishes.
        val mediaDish = dishes.firstOrNull { it.gallery.isNotEmpty() }?.gallery?.firstOrNull()
            ?.let { getVal(it) }

        // isNullOrEmpty treats an empty URL as missing, so a blank gallery entry falls through to
        // the next source.
        return when {
            !mediaGallery.isNullOrEmpty() -> mediaGallery
            !mediaDish.isNullOrEmpty() -> mediaDish
            else -> "https://i.imgur.com/ZTpAceM.jpg"
        }
    }

    /**
     * Mutates this instance rather than building a new one and does not call save itself.
     */
    fun create(buid: String): Alacarte {
        this.buid = buid
        this.isActive = true

        return this
    }
}
