/*
 * Single callback raised when the IPTV player reports a network timeout.
 */
package com.lormefen.agiletv.presentation.common

interface IptvNetworkListener {
    fun onIptvNetworkTimeout()
}
