/*
 * Stand-in for io.realm.annotations.PrimaryKey (Realm Java): the field whose value keys a row;
 * storing an object with a key already present replaces that row.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
