/*
 * Stand-in for io.realm.RealmMigration (Realm Java), used only as a type. The Realm replacement
 * keeps rows by field name, so a configured migration has no schema to convert: when the stored
 * schema version differs, the rows are kept (fields the classes no longer have are dropped, new
 * fields take their defaults) and the new version is stored.
 */
package io.realm;

/**
 * Declares no migrate method, unlike Realm's interface, so no migration code is ever run.
 */
public interface RealmMigration {
}
