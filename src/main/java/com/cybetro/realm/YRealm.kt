package com.cybetro.realm

import android.app.Activity
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.realm.Realm
import io.realm.RealmModel

object YRealm {
    /**
     * Dates use a pattern with a numeric zone offset, for example +0300.
     */
    val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()

    val realm: Realm
        get() = Realm.getDefaultInstance()

    val freshRealm: Realm
        get() {
            // Brings the default instance up to the latest version before returning it.
            return with(realm) {
                refresh()
                this
            }
        }


    // Runs the block inside a transaction, opening one only if none is active, and closes the
    // instance it opened
    fun executeTransaction(execute: (realm: Realm) -> Unit) {
        realm.use { it.apply {
            // Nested calls join the caller's transaction; only the call that began it commits, or
            // cancels it when the block throws.
            val inTransaction = isInTransaction
            if (!inTransaction) beginTransaction()
            try { execute(this) } catch (e: Throwable) { if (!inTransaction) cancelTransaction(); throw e }
            if (!inTransaction) commitTransaction()
        } }
    }

    private class UpdateFromJson(val clazz: Class<RealmModel>, val json: String) : (Realm) -> Unit {
        override fun invoke(realm: Realm) {
            realm.createOrUpdateAllFromJson(clazz, json)
        }
    }

    private class BackupToast(val activity: Activity) : Runnable {
        override fun run() {
            Toast.makeText(activity, "Realm copied", Toast.LENGTH_SHORT).show()
        }
    }
}
