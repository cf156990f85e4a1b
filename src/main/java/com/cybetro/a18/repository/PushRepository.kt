/*
 * Sends a call notification to a device at a business, doing nothing when either uid is missing.
 */
package com.cybetro.a18.repository

import com.cybetro.a18.data.models.DeviceCall
import com.cybetro.a18.rest.apis.ApiNotification

class PushRepository: BasePushRepository() {

    fun sendCallDestination(businessUid: String?, deviceUid: String?, type: DeviceCall.Type) {
        if (businessUid == null || deviceUid == null) return

        val request = ApiNotification.CallDestinationRequest(type.api)
        ApiNotification.api.callClient(businessUid, deviceUid, request).execute()

    }
}
