/*
 * Fetches all categories from the API, converts them to Category models, and writes them to Realm
 * with insertOrUpdate before returning the list.
 */
package com.cybetro.a18.repository

import com.cybetro.a18.data.models.Category
import com.cybetro.a18.rest.apis.ApiCategory
import com.cybetro.realm.YRealm

class CategoryRepository : AbsRepository() {
    fun listCategories(): List<Category> =
        ApiCategory.create().getCategories()
            .execute().body()?.body!!
            .map { it.toCategory() }
            .also { list -> YRealm.executeTransaction { it.insertOrUpdate(list) } }
}
