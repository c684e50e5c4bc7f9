/*
 * Optional callbacks for network availability, loss and recovery; each one does nothing by
 * default.
 */
package com.lormefen.agiletv.presentation.common

interface NetworkStatusListener {
    fun onNetworkAvailable() {}
    fun onNetworkLost() {}
    fun onNetworkRecovered() {}
}
