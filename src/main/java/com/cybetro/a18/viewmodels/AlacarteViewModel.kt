/*
 * Loads one à la carte menu with its dishes and filters those dishes by a typed query. The menu
 * fetched by loadAlacarte is kept in a field that later searches filter against.
 */
package com.cybetro.a18.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cybetro.a18.data.models.Alacarte
import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.repository.DishRepository
import com.cybetro.a18.repository.MenuRepository
import com.cybetro.utils.CoroutineViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AlacarteViewModel(app: Application) : CoroutineViewModel(app) {
    private val menuRepository = MenuRepository()
    private val dishRepository = DishRepository()

    /**
     * Stays null until a load delivers its result, so an earlier search filters a null menu.
     */
    private var alacarte: Alacarte? = null

    val alacarteLiveData = MutableLiveData<Alacarte>()
    val dishesLiveData = MutableLiveData<List<Dish>>()

    fun loadAlacarte(alacarteId: String?, businessId: String?) = runAsync({
        menuRepository.getAlacarte(alacarteId, businessId)
    }, result = {
        alacarte = it
        alacarteLiveData.postValue(alacarte)
        dishesLiveData.postValue(dishRepository.getDishes(alacarte))
    })

    private var searchJob: Job? = null
    /**
     * A null query returns early and keeps the current dish list.
     */
    fun searchDishes(query: String?) {
        if (query == null) return

        // Cancelling the previous job means only a query left unchanged for 500 ms posts results.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.Default) {
            // debounce the input
            delay(500)
            dishesLiveData.postValue(dishRepository.filter(alacarte, query))
        }
    }
}
