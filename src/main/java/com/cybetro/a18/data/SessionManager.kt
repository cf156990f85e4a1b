/*
 * Process-wide singleton session manager that also keeps the current order id in shared
 * preferences; passing null to setCurrentOrderId removes the stored id.
 */
package com.cybetro.a18.data

import com.cybetro.a18.Preferences

class SessionManager : BaseSessionManager() {
    companion object {
        fun getInstance() = sessionManager
        private val sessionManager = SessionManager()
    }

    fun getCurrentOrderId(): String? = Preferences.prefs.getString("current_order_id", null)
    fun hasCurrentOrder() = getCurrentOrderId() != null
    fun setCurrentOrderId(orderId: String?) {
        Preferences.prefs.edit().putString("current_order_id", orderId).apply()
    }
}
