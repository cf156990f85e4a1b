/*
 * Gives Realm model types default save, delete, refresh and JSON save methods, each returning the
 * receiver for chaining. Writes go through YRealm.executeTransaction, so they join a transaction
 * that is already open. The onSave and onDelete hooks can stop a save or a delete.
 */
package com.cybetro.realm

import androidx.annotation.CallSuper
import io.realm.RealmModel
import io.realm.kotlin.deleteFromRealm
import io.realm.kotlin.isManaged

/**
 * Realm model that can save, delete and refresh itself.
 */
interface DataModel : RealmModel {

    @CallSuper
    fun save(): DataModel {
        if (onSave()) {
            // insertOrUpdate writes a copy, so an unmanaged receiver stays unmanaged after save.
            YRealm.executeTransaction { realm ->
                realm.insertOrUpdate(this)
            }
        }

        return this
    }

    @CallSuper
    fun delete(): DataModel {
        YRealm.executeTransaction { realm ->
            if (onDelete()) {
                var model: DataModel = this
                // deleteFromRealm needs a managed object, so an unmanaged receiver is first copied
                // or merged into Realm, and the managed copy is deleted.
                if (!model.isManaged()) {
                    model = realm.copyToRealmOrUpdate(model)
                }
                model.deleteFromRealm()
            }
        }
        return this
    }

    @CallSuper
    fun refresh(): DataModel {
        // Refreshes the default instance and closes it; this object is returned as is.
        YRealm.freshRealm.close()
        return this
    }

    @CallSuper
    fun saveJson(): DataModel {
        // Wrapping the receiver in a list produces a JSON array, the form
        // createOrUpdateAllFromJson reads.
        val json = YRealm.gson.toJson(listOf(this))
        YRealm.executeTransaction { realm ->
            realm.createOrUpdateAllFromJson(javaClass, json)
        }

        return this
    }

    /**
     * By default every save and delete goes ahead; implementers override these to skip the write.
     */
    fun onSave(): Boolean = true

    fun onDelete(): Boolean = true

    fun allowUpdate() = true
    fun allowSave() = true
    fun allowDelete() = true

}
