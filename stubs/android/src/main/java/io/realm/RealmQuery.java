/*
 * Stand-in for io.realm.RealmQuery (Realm Java), part of the Realm replacement in this folder:
 * equality conditions on String fields, evaluated against the store when findFirst() or
 * findAll() runs.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String[]> equalTo = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // Only direct fields of clazz are found, so a dotted path through a linked object throws
        // here, while Realm accepts such paths.
        Field field = RealmStore.Schema.of(clazz).byName.get(fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was STRING, expected " + field.getType().getSimpleName() + ".");
        }
        equalTo.add(new String[]{fieldName, value});
        return this;
    }

    public E findFirst() {
        realm.checkIfValid();
        List<Object> keys = realm.store.find(realm.view(), clazz, equalTo);
        if (keys.isEmpty()) return null;
        return realm.readManaged(clazz, keys.get(0), new HashMap<>());
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        List<Object> keys = realm.store.find(realm.view(), clazz, equalTo);
        Map<RealmStore.RowId, Object> cache = new HashMap<>();
        List<E> rows = new ArrayList<>();
        for (Object key : keys) {
            E row = realm.readManaged(clazz, key, cache);
            if (row != null) rows.add(row);
        }
        return new RealmResults<>(rows);
    }
}
