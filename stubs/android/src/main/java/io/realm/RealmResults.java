/*
 * Stand-in for io.realm.RealmResults (Realm Java), part of the Realm replacement in this folder:
 * the managed objects a query found, as a read-only list taken when the query ran.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Fixed when the query ran, unlike Realm's auto-updating results.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
