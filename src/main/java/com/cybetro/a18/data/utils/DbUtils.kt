/*
 * Reads Realm models by class: either all rows, or the first row whose field equals a string.
 * Results are returned as detached copies from copyFromRealm, so they stay usable after use closes
 * the realm taken from YRealm.realm. Each typed finder passes its model class and the "uid" field.
 */
package com.cybetro.a18.data.utils

import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.models.Alacarte
import com.cybetro.a18.data.models.Business
import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.data.models.Order
import com.cybetro.a18.data.models.Session
import com.cybetro.realm.YRealm
import io.realm.RealmModel

object DbUtils {
    /**
     * The cast is unchecked, so a T that does not match c fails only later, when an element is
     * read.
     */
    private fun <T> findAll(c: Class<out RealmModel>): List<T> {
        YRealm.realm.use { realm ->
            val ret = realm.where(c).findAll()
            return realm.copyFromRealm(ret) as MutableList<T>
        }
    }

    private fun <T : RealmModel> findFirstByField(
        c: Class<out RealmModel>,
        field: String,
        value: String?
    ): T? {
        var ret: T? = null

        // A null value skips the query and returns null without opening a realm.
        if (value != null) YRealm.realm.use { realm ->
            val data = realm.where(c).equalTo(field, value).findFirst()
            if (data != null)
                ret = realm.copyFromRealm(data) as T
        }

        return ret
    }

    fun findAlacarte(uid: String?) = findFirstByField<Alacarte>(Alacarte::class.java, "uid", uid)
    fun findBusiness(uid: String?) = findFirstByField<Business>(Business::class.java, "uid", uid)
    fun findDish(uid: String?) = findFirstByField<Dish>(Dish::class.java, "uid", uid)
    fun findAllDishes() = findAll<Dish>(Dish::class.java)
    /**
     * The default is read from SessionManager on each call, and findCurrentOrder relies on it.
     */
    fun findOrder(uid: String? = SessionManager.getInstance().getCurrentOrderId()) =
        findFirstByField<Order>(Order::class.java, "uid", uid)
    fun findCurrentOrder() = findOrder()

    fun findSession(uid: String?) = findFirstByField<Session>(Session::class.java, "uid", uid)
}
