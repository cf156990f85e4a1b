/*
 * Configures Realm when constructed: it initializes Realm and installs a default configuration
 * with the given file name and schema version.
 */
package com.cybetro.realm

import android.app.Application
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration

class RealmConfig(
    application: Application,
    migration: RealmMigration? = null,
    version: Long = -1,
    dbname: String = "default.realm"
) {
    init {
        // -1 means unset, so callers must always pass a version explicitly.
        if (version == -1L)
            throw Exception("Version is not set")
        Realm.init(application)
        val builder = RealmConfiguration.Builder().name(dbname).schemaVersion(version)
        // Without a migration, a schema mismatch deletes the stored data instead of migrating it.
        if (migration != null)
            builder.migration(migration)
        else builder.deleteRealmIfMigrationNeeded()

        Realm.setDefaultConfiguration(builder.build())
    }
}
