package com.lormefen.agiletv.domain.repository

/**
 * Every check suspends, so callers can use them without blocking the calling thread.
 */
interface ConnectivityRepository {

    /**
     * Returns true in case if network is connected by eternet
     */
    suspend fun hasEthernetConnection(): Boolean

    /**
     * Returns true in case if network is connected to internet
     */
    suspend fun hasInternetAccess(host: String, port: Int, timeout: Int): Boolean

    /**
     * Returns true in case if ad url is reachable
     */
    suspend fun checkAdUrl(url: String): Boolean


    suspend fun checkMulticastUrl(url: String): Boolean
}
