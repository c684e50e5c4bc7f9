/*
 * Callbacks for connectivity changes, with transport and type names passed as nullable strings.
 */
package com.lormefen.agiletv.analytics.events

interface NetworkEvents {
    fun onConnectivityRecovered(networkTransport: String?, signalStrength: String?)
    fun onNetworkAvailable()
    fun onNetworkLost()
    fun onNetworkTypeChanged(from: String?, to: String?)
}
