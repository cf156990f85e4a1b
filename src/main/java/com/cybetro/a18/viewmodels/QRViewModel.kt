package com.cybetro.a18.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.cybetro.a18.repository.DynamicLinkRepository
import com.cybetro.utils.CoroutineViewModel

class QRViewModel(app: Application) : CoroutineViewModel(app) {
    private val dynamicLinkRepo = DynamicLinkRepository()

    var deviceUid = ""
    var businessUid = ""

    enum class Action {
        SCAN, CREATE_ORDER
    }

    val actionLiveData = MutableLiveData<Action>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * A null result leaves businessUid and deviceUid unchanged and posts no action. The first value
     * goes to businessUid, the second to deviceUid.
     */
    fun onScan(text: String) = execute(
        action = { dynamicLinkRepo.resolveLink(text) },
        onSuccess = {
            if (it != null) {
                businessUid = it.first
                deviceUid = it.second

                actionLiveData.postValue(Action.CREATE_ORDER)
            }
        }
    )

    fun scan() {
        actionLiveData.postValue(Action.SCAN)
    }
}
