/*
 * Loads businesses from the local database or the business API and stores fetched results in
 * Realm, returning nearby results sorted by distance.
 */
package com.cybetro.a18.repository

import com.cybetro.a18.data.models.Business
import com.cybetro.a18.data.models.Category
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.rest.apis.ApiBusiness
import com.cybetro.realm.YRealm

class BusinessRepository : AbsRepository() {

    fun getBusiness(id: String?): Business? {
        // The API is called only on a cache miss, and the result is saved. A failed response is
        // not checked and gives null.
        return DbUtils.findBusiness(id) ?: ApiBusiness.create().getBusiness(id).execute().body()?.body?.toBusiness()?.apply {
            save()
        }

    }

    /**
     * Category uids are joined by commas, so uids a and b become "a,b". Null or empty categories
     * pass null tags.
     */
    fun listNearby(latitude: Double?, longitude: Double?, categories: List<Category>?): List<Business> =
        ApiBusiness.create().search(
            latitude = latitude,
            longitude = longitude,
            tags = categories?.takeIf { it.isNotEmpty() }?.map { it.uid }
                ?.joinToString(",")
        )
            .execute().also { checkResponse(it) }
            .body()?.body?.getBusinesses()!!
            .toMutableList()
            .also { list -> YRealm.executeTransaction { it.insertOrUpdate(list) } }
            .sortedBy { it.distance }
}
