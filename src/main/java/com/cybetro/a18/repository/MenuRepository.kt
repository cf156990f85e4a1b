/*
 * Builds a business's menu sections from the remote API, saves them to Realm and returns the
 * displayable ones. getAlacarte reads one section locally and otherwise falls back to loadList,
 * which also refreshes storage.
 */
package com.cybetro.a18.repository

import com.cybetro.a18.App
import com.cybetro.a18.R
import com.cybetro.a18.data.models.Alacarte
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.exceptions.ApiException
import com.cybetro.a18.rest.apis.ApiMenu
import com.cybetro.realm.YRealm

class MenuRepository : AbsRepository() {

	fun getAlacarte(uid: String?, businessUid: String?): Alacarte {
		if (uid == null) throw IllegalStateException("Alacarte uid is null")
		// When the section is not stored locally, the whole menu is loaded and searched by uid,
		// and a missing match throws.
		return DbUtils.findAlacarte(uid) ?: loadList(businessUid).firstOrNull { it.uid == uid }
		?: throw Exception("Alacarte $uid not found for this business")
	}

	fun loadList(businessUid: String?): List<Alacarte> {
		val list = arrayListOf<Alacarte>()
		// execute() runs both calls synchronously, blocking the calling thread.
		val menu = ApiMenu.api.getMenu(businessUid).execute().body()
		val promotionalMenu = ApiMenu.api.getPromotionalMenu(businessUid).execute().body()
		val promoItems = promotionalMenu?.body

		menu?.body?.sortedBy { it.getMenu().getOrderId() }?.forEach { fullMenu ->
			val alacarte = fullMenu.getMenu().toAlacarte(businessUid)
			alacarte?.dishes?.addAll(
				fullMenu.getDishes().sortedBy { it.getMenuOrderId() }.mapNotNull { it.toDish(businessUid) })
			alacarte?.let { list.add(it) }
		}

		// This check runs before the promo section is added, so a business with only promotional
		// items still throws 2002.
		if (list.isEmpty()) throw ApiException.create(2002)

		if (!promoItems.isNullOrEmpty()) {
			val promo = Alacarte()
			promo.uid = "promo_$businessUid"
			promo.buid = businessUid
			promo.isPromo = true
			promo.isActive = true
			// orderId -1 sorts the promo section ahead of sections with higher orderId.
			promo.orderId = -1
			promo.name = App.app.getString(R.string.label_promo_menu_title)

			promo.dishes.addAll(promoItems.mapNotNull { it.toDish(businessUid) })
			list.add(promo)
		}

		// Sections without dishes are saved too, but they are filtered out of the returned list.
		YRealm.executeTransaction { it.insertOrUpdate(list) }
		return list.filter { it.dishes.isNotEmpty() }
				.sortedBy { it.orderId }
	}

}
