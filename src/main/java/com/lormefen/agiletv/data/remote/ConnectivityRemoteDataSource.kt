/*
 * Suspend checks for general reachability, an ad URL, a multicast URL and an Ethernet link, each
 * answering with a Boolean in Result.
 */
package com.lormefen.agiletv.data.remote

import com.lormefen.agiletv.domain.utils.Result

interface ConnectivityRemoteDataSource {
    suspend fun hasInternetAccess(host: String, port: Int, timeout: Int): Result<Boolean>
    suspend fun checkAdUrl(url: String): Result<Boolean>
    suspend fun checkMulticastUrl(url: String): Result<Boolean>
    suspend fun hasEthernetConnection(): Result<Boolean>
}
