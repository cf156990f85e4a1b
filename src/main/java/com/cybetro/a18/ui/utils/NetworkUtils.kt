/*
 * Reports one local IPv4 address as text by walking the device's network interfaces.
 */
package com.cybetro.a18.ui.utils

import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

object NetworkUtils {
    /**
     * The first IPv4 address of this device that is not a loopback address, or null when there is
     * none or the interfaces cannot be read.
     */
    fun getIpAddress(): String? = try {
        // getNetworkInterfaces returns null when the device has no interfaces, hence the safe
        // calls; the first match in the system's listing order wins.
        NetworkInterface.getNetworkInterfaces()?.toList()
            ?.flatMap { it.inetAddresses.toList() }
            ?.firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
            ?.hostAddress
    } catch (e: SocketException) {
        null
    }
}
