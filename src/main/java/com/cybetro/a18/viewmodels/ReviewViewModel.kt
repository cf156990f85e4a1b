/*
 * Sends a review through ReviewRepository and reports progress on stateLiveData. submit sets
 * SENDING in postAction and SENT in onSuccess; the repository's result is not passed on.
 */
package com.cybetro.a18.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.cybetro.a18.repository.ReviewRepository
import com.cybetro.a18.viewmodels.ReviewViewModel.State.*
import com.cybetro.utils.CoroutineViewModel

class ReviewViewModel(app: Application) : CoroutineViewModel(app) {
    private val reviewRepo = ReviewRepository()

    val stateLiveData = MutableLiveData<State>()

    enum class State {
        SENDING, SENT
    }

    /**
     * businessUid and orderUid may be null and are forwarded as given. Rating and message reach
     * sendReview unchanged.
     */
    fun submit(
        message: String,
        rating: Int,
        businessUid: String?,
        orderUid: String?) = execute(
        action = {
            reviewRepo.sendReview(businessUid, orderUid, rating, message)
        },
        postAction = {
            stateLiveData.value = SENDING
        },
        onSuccess = {
            stateLiveData.value = SENT
        }
    )

}
