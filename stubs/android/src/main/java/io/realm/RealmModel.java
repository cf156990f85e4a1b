/*
 * Stand-in for io.realm.RealmModel (Realm Java): the marker interface of the model classes
 * stored by the Realm replacement in this folder.
 */
package io.realm;

public interface RealmModel {
}
