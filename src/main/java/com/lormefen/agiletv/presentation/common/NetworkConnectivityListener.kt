/*
 * Receives the connectivity status, transport type changes with the probe result, and recovery
 * after a loss.
 */
package com.lormefen.agiletv.presentation.common

interface NetworkConnectivityListener {
    fun onConnectivityChanged(hasConnectivity: Boolean)
    fun onConnectivityTypeChanged(from: String?, to: String?, hasConnectivity: Boolean)
    fun onConnectivityRecovered()
}
