/*
 * Loads a business together with its menu list and searches that business's dishes as the user
 * types. Searches are debounced: each new query cancels the pending one.
 */
package com.cybetro.a18.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cybetro.a18.data.models.Alacarte
import com.cybetro.a18.data.models.Business
import com.cybetro.a18.data.models.Dish
import com.cybetro.a18.repository.BusinessRepository
import com.cybetro.a18.repository.DishRepository
import com.cybetro.a18.repository.MenuRepository
import com.cybetro.utils.CoroutineViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BusinessViewModel(app: Application) : CoroutineViewModel(app) {
    private val businessRepository = BusinessRepository()
    private val menuRepository = MenuRepository()
    private val dishRepository = DishRepository()

    val businessLiveData = MutableLiveData<Business>()
    val alacartesLiveData = MutableLiveData<List<Alacarte>>()
    val dishesLiveData = MutableLiveData<List<Dish>>()


    fun loadBusiness(businessId: String?) = runAsync({
        // Both fetches run in one block and are paired as menus first, business second; the result
        // handler unpacks them in that order.
        menuRepository.loadList(businessId) to businessRepository.getBusiness(businessId)
    }, result = {
        it?.let {
            businessLiveData.postValue(it.second)
            alacartesLiveData.postValue(it.first)
        }
    })

    private var searchJob: Job? = null
    fun searchDishes(businessId: String?, query: String?) {
        // Only a null business id is rejected; a null query is still passed to the repository
        // search.
        if (businessId == null) return

        // With rapid typing, the results come from the last query alone, about 500 ms after it.
        searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.Default) {
            // debounce the input
            delay(500)
            dishesLiveData.postValue(dishRepository.search(query, businessId))
        }
    }
}
