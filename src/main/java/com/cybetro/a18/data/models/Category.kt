/*
 * Realm category model whose identity is its uid alone. equals and hashCode both use only uid, so
 * same-uid instances with different names compare equal.
 */
package com.cybetro.a18.data.models

import com.cybetro.realm.DataModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.util.UUID

@RealmClass
 open class Category : DataModel {
    @PrimaryKey
    var uid: String = UUID.randomUUID().toString()
    var name: String = ""
    var photo: String = ""

    override fun hashCode(): Int {
        return uid.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so subclasses never equal a Category.
        if (javaClass != other?.javaClass) return false

        other as Category

        if (uid != other.uid) return false

        return true
    }
}
