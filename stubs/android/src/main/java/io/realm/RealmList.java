/*
 * Stand-in for io.realm.RealmList (Realm Java): the list type of the model fields. Outside the
 * Realm replacement it is an ordinary list; the store keeps a list of models as links to their
 * own rows and a list of plain values as the values.
 */
package io.realm;

import java.util.ArrayList;

/**
 * Always a plain ArrayList; Realm's managed lists are live.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }
}
