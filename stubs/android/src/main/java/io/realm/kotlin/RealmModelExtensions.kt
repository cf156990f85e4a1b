/*
 * Stand-in for the io.realm.kotlin extension functions of Realm Java on RealmModel, part of the
 * Realm replacement in the io.realm folder.
 */
package io.realm.kotlin

import io.realm.RealmModel
import io.realm.RealmObject

fun RealmModel.isManaged(): Boolean = RealmObject.isManaged(this)

fun RealmModel.deleteFromRealm() {
    RealmObject.deleteFromRealm(this)
}
