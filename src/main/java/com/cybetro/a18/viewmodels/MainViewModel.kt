/*
 * Backs the main screen, loading categories and the session, then businesses near the last known
 * location filtered by the chosen categories. create must run first because it builds the location
 * repository from the activity. refresh starts location updates whose first callback calls
 * loadBusinesses, and toggleCategory edits the filters list in place before setting it again.
 */
package com.cybetro.a18.viewmodels

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.cybetro.a18.data.SessionManager
import com.cybetro.a18.data.models.Business
import com.cybetro.a18.data.models.Category
import com.cybetro.a18.data.models.Session
import com.cybetro.a18.repository.BusinessRepository
import com.cybetro.a18.repository.CategoryRepository
import com.cybetro.a18.repository.LocationRepository
import com.cybetro.a18.repository.OAuthRepository

class MainViewModel(application: Application) : AbsViewModel(application) {
    /**
     * Set only in create. loadBusinesses and onLocationSettingsResult throw if called before
     * create; refresh checks first.
     */
    private lateinit var locationRepository: LocationRepository

    private val categoryRepository = CategoryRepository()
    private val businessRepository = BusinessRepository()
    private val oAuthRepository by lazy { OAuthRepository() }

    val categories = MutableLiveData<List<Category>>()
    val businesses = MutableLiveData<List<Business>>()
    val filters = MutableLiveData<MutableList<Category>>(mutableListOf())
    val session = MutableLiveData<Session>()

    fun signout() = execute({ oAuthRepository.getCurrentSession() }, null, { session.value = it })

    fun loadBusinesses() = execute({
        if (locationRepository.isLocationReady) {
            val requestedCategories = filters.value ?: mutableListOf()
            businessRepository.listNearby(locationRepository.lastLocation.latitude, locationRepository.lastLocation.longitude, requestedCategories)
        } else {
            // Without a ready location, businesses is set to an empty list instead of keeping the
            // previous results.
            listOf()
        }
    }, null, { businesses.postValue(it) })

    fun create(activity: Activity) = execute({
        session.postValue(SessionManager.getInstance().session)
        categoryRepository.listCategories()
    }, {
        locationRepository = LocationRepository(activity)
        Unit
    }, { categories.value = it })

    fun toggleCategory(category: Category) {
        // The same list object is changed and then set again, so observers are notified only by
        // the assignment below.
        val items = filters.value ?: mutableListOf()

        if (items.contains(category))
            items.remove(category)
        else {
            // At most three filters are kept; the oldest one is dropped first.
            if (items.size == 3)
                // With filters A, B and C, toggling D removes A and leaves B, C and D.
                items.removeAt(0)
            items.add(category)
        }

        filters.value = items
    }

    fun onLocationSettingsResult(resultCode: Int) {
        locationRepository.onActivityResult(resultCode)
    }

    fun refresh() {
        if (::locationRepository.isInitialized)
            // The first callback reloads businesses and the second posts any error to the error
            // LiveData.
            locationRepository.startLocationUpdates({ loadBusinesses() }, { error.postValue(it) }, false)
        else
            progress.postValue(false)
    }

    fun refreshSession() {
        session.postValue(SessionManager.getInstance().session)
    }
}
