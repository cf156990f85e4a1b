/*
 * Stand-in for io.realm.RealmObject (Realm Java), part of the Realm replacement in this folder:
 * the static helpers behind the io.realm.kotlin extensions isManaged() and deleteFromRealm().
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** True for the objects a query or copyToRealmOrUpdate handed out. */
    public static <E extends RealmModel> boolean isManaged(E object) {
        return RealmStore.Managed.of(object) != null;
    }

    /** Deletes the row a managed object stands for; needs a write transaction on this thread. */
    public static <E extends RealmModel> void deleteFromRealm(E object) {
        RealmStore.Managed managed = RealmStore.Managed.of(object);
        if (managed == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        // Takes the calling thread's open instance of the store, not the one that read the object,
        // unlike Realm.
        Realm realm = managed.store.currentInstance();
        if (realm == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        realm.delete(managed.type, managed.key);
    }
}
