/*
 * Stand-in for io.realm.Realm (Realm Java), whose native library cannot load on a desktop JVM.
 * A working store of the model objects (see RealmStore): init/default configuration, one cached
 * instance per thread and configuration (closed when every getDefaultInstance is matched by a
 * close; getLocalInstanceCount counts them), write transactions (committed or cancelled),
 * insertOrUpdate/copyToRealmOrUpdate (deep, replacing by @PrimaryKey), queries through where(),
 * copyFromRealm, deleteAll and JSON import through Gson.
 *
 * Objects handed out by queries and copyToRealmOrUpdate are managed copies: they report
 * isManaged() and can be deleted with deleteFromRealm(), but changing them changes nothing stored
 * until they are written again with insertOrUpdate.
 */
package io.realm;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    static final String DEFAULT_REALM_NAME = "default.realm";

    static volatile Context applicationContext;
    private static volatile RealmConfiguration defaultConfiguration;

    final RealmStore store;
    int referenceCount;
    private boolean closed;
    private RealmStore.Tables working;

    Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Each call resets the default configuration, whereas Realm Java sets it up only on the
        // first init and ignores later calls.
        setDefaultConfiguration(new RealmConfiguration.Builder().build());
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return RealmStore.instance(configuration);
    }

    /** How many getDefaultInstance calls on this thread are not yet matched by a close. */
    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        Realm realm = RealmStore.instance(configuration);
        int count = realm.referenceCount - 1;
        realm.close();
        return count;
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    @Override
    public void close() {
        store.release(this);
    }

    /** Called by the store when the last reference closes: an open transaction is dropped. */
    void closeNow() {
        if (working != null) {
            working = null;
            store.cancelWrite();
        }
        closed = true;
    }

    boolean isClosed() {
        return closed;
    }

    // ---------------------------------------------------------------- transactions

    public boolean isInTransaction() {
        return !closed && working != null;
    }

    public void beginTransaction() {
        checkIfValid();
        if (working != null) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + store.configuration.getFile());
        }
        working = store.beginWrite();
    }

    public void commitTransaction() {
        checkIfValid();
        checkInTransaction();
        RealmStore.Tables tables = working;
        working = null;
        store.commitWrite(tables);
    }

    public void cancelTransaction() {
        checkIfValid();
        checkInTransaction();
        working = null;
        store.cancelWrite();
    }

    /** Reads always see the latest commit, so this only checks that it may be called. */
    public void refresh() {
        checkIfValid();
        if (working != null) throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
    }

    // ---------------------------------------------------------------- writing

    public void insertOrUpdate(RealmModel object) {
        checkWrite(object);
        store.write(object, working, new IdentityHashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkIfValid();
        checkInTransaction();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            checkWrite(object);
            store.write(object, working, done);
        }
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite(object);
        Object key = store.write(object, working, new IdentityHashMap<>());
        return readManaged(object.getClass(), key, new HashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkIfValid();
        checkInTransaction();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        List<Object> keys = new ArrayList<>();
        List<Class<?>> types = new ArrayList<>();
        for (E object : objects) {
            checkWrite(object);
            keys.add(store.write(object, working, done));
            types.add(object.getClass());
        }
        Map<RealmStore.RowId, Object> cache = new HashMap<>();
        List<E> managed = new ArrayList<>();
        for (int i = 0; i < keys.size(); i++) managed.add(readManaged(types.get(i), keys.get(i), cache));
        return managed;
    }

    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, String json) {
        checkIfValid();
        checkInTransaction();
        if (clazz == null || json == null || json.isEmpty()) return;
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        RealmStore.Schema schema = RealmStore.Schema.of(clazz);
        for (JsonElement element : array) {
            store.importJson(schema, element.getAsJsonObject(), working);
        }
    }

    public void deleteAll() {
        checkIfValid();
        checkInTransaction();
        working.byClass.clear();
    }

    // ---------------------------------------------------------------- reading

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyFromRealm(realmObject, new HashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        if (realmObjects == null) throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        Map<RealmStore.RowId, Object> cache = new HashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) copies.add(copyFromRealm(object, cache));
        return copies;
    }

    private <E extends RealmModel> E copyFromRealm(E realmObject, Map<RealmStore.RowId, Object> cache) {
        checkIfValid();
        RealmStore.Managed managed = realmObject == null ? null : RealmStore.Managed.of(realmObject);
        if (managed == null) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        RealmStore.Tables tables = managed.store == store ? view() : managed.store.committed();
        RealmStore.Schema schema = RealmStore.Schema.of(managed.type);
        @SuppressWarnings("unchecked")
        E copy = (E) managed.store.read(schema, managed.key, tables, cache, false);
        if (copy == null) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm: the object was deleted.");
        return copy;
    }

    // ---------------------------------------------------------------- for the query and RealmObject

    RealmStore.Tables view() {
        return working != null ? working : store.committed();
    }

    <E> E readManaged(Class<?> type, Object key, Map<RealmStore.RowId, Object> cache) {
        @SuppressWarnings("unchecked")
        E object = (E) store.read(RealmStore.Schema.of(type), key, view(), cache, true);
        return object;
    }

    /** Removes one row; the object stands for it (see RealmObject.deleteFromRealm). */
    void delete(Class<?> type, Object key) {
        checkIfValid();
        checkInTransaction();
        Map<Object, ?> table = working.peek(type);
        if (table != null) table.remove(key);
    }

    void checkIfValid() {
        // Only closing is checked here, unlike Realm Java, whose check also throws when an
        // instance is used from a thread other than the one that opened it.
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private void checkInTransaction() {
        if (working == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void checkWrite(RealmModel object) {
        checkIfValid();
        checkInTransaction();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
    }
}
