package com.cybetro.a18.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.cybetro.a18.repository.DynamicLinkRepository
import com.cybetro.utils.CoroutineViewModel

class QRViewModel(app: Application) : CoroutineViewModel(app) {
    private val dynamicLinkRepo = DynamicLinkRepository()

    var orderKey = ""
    var orderId = ""

    enum class Action {
        SCAN, CREATE_ORDER
    }

    val actionLiveData = MutableLiveData<Action>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * A null result leaves orderId and orderKey unchanged and posts no action. The first value
     * goes to orderId, the second to orderKey.
     */
    fun onScan(text: String) = execute(
        action = { dynamicLinkRepo.resolveLink(text) },
        onSuccess = {
            if (it != null) {
                orderId = it.first
                orderKey = it.second

                actionLiveData.postValue(Action.CREATE_ORDER)
            }
        }
    )

    fun scan() {
        actionLiveData.postValue(Action.SCAN)
    }
}
