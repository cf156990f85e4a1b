/*
 * Lets the user call staff for the current order, which is read from the local database at
 * construction and again by reloadOrder. requestTypes turns the business's stored call names into
 * Type values, and call sends CHECKOUT through the order repository and any other type as a push
 * to the order's business and device. Both pass reloadOrder as the second step of execute, while
 * callWaiterOnDuplicateError sends a MANAGER push with ids it is given, outside execute.
 */
package com.cybetro.a18.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.cybetro.a18.data.models.DeviceCall.Type
import com.cybetro.a18.data.models.Order
import com.cybetro.a18.data.utils.DbUtils
import com.cybetro.a18.repository.OrderRepository
import com.cybetro.a18.repository.PushRepository
import com.cybetro.utils.CoroutineViewModel

class CallViewModel(app: Application) : CoroutineViewModel(app) {
    private val pushRepository = PushRepository()
    private val orderRepository = OrderRepository()

    private var order: Order? = DbUtils.findCurrentOrder()

    val callTypes = MutableLiveData<List<Type>>()
    val selectedCallType = MutableLiveData<Type>()

    fun call(type: Type) = execute({
        when (type) {
            Type.CHECKOUT -> orderRepository.requestWaiter(order)
            else -> {
                pushRepository.sendCallDestination(order?.business?.uid, order?.duid, type)
            }
        }
    }, { reloadOrder() }, { selectedCallType.value = type })

    fun callWaiterOnDuplicateError(businessUid: String?, deviceUid: String?) = launch {
        pushRepository.sendCallDestination(businessUid, deviceUid, Type.MANAGER)
    }

    fun reloadOrder(): CallViewModel {
        order = DbUtils.findCurrentOrder()

        return this
    }

    // A single available call type is sent right away; several are offered for selection.
    fun requestTypes() = execute({
        // Type.valueOf throws for a stored name that matches no constant; a null order, business
        // or call list yields null, which the handler below ignores.
        order?.business?.calls?.map { Type.valueOf(it) }
    }, { reloadOrder() }, {
        when {
            it?.size == 1 -> call(it.first())
            !it.isNullOrEmpty() -> callTypes.value = it
        }
    })
}
