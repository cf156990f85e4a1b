/*
 * Finds dishes either in a menu object already in memory or in Realm by business id. getDishes and
 * filter work on the menu's dish list, and filter narrows getDishes' result, while search queries
 * Realm and filters the detached copies in Kotlin.
 */
package com.cybetro.a18.repository

import com.cybetro.a18.data.models.Alacarte
import com.cybetro.a18.data.models.Dish
import com.cybetro.realm.YRealm

class DishRepository {

    /**
     * The menu's active dishes, in menu order; a null menu gives an empty list.
     */
    fun getDishes(alacarte: Alacarte?): List<Dish> =
        alacarte?.dishes?.filter { it.isActive } ?: emptyList()

    /**
     * The menu's active dishes whose name contains the query, ignoring case.
     */
    fun filter(alacarte: Alacarte?, query: String): List<Dish> =
        getDishes(alacarte).filter { it.name.contains(query, ignoreCase = true) }

    /**
     * Active dishes of the business stored in Realm whose name contains the query, ignoring case; a
     * null or blank query gives an empty list. Runs off the main thread, so it opens and closes its
     * own Realm and returns unmanaged copies.
     */
    fun search(query: String?, businessUid: String): List<Dish> {
        if (query.isNullOrBlank()) return emptyList()

        // use closes the Realm when the block ends, even on an exception, which is why the results
        // are copied out before it returns.
        return YRealm.realm.use { realm ->
            val dishes = realm.where(Dish::class.java).equalTo("buid", businessUid).findAll()
            // Activity and name are matched on the copies, not in the query; a dish named "Pasta
            // Bake" matches the query "bake".
            realm.copyFromRealm(dishes)
                .filter { it.isActive && it.name.contains(query, ignoreCase = true) }
        }
    }
}
