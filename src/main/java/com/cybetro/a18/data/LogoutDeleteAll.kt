/*
 * Function object that deletes every record from the given Realm.
 */
package com.cybetro.a18.data

import io.realm.Realm

internal class LogoutDeleteAll : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        realm.deleteAll()
    }
}
