/*
 * Turns the remote connectivity checks into plain Booleans for the domain layer. Each of the four
 * methods calls the matching remote method once and returns its success value. Any Result.Error
 * becomes false, so a failed check looks the same as a negative answer. No state is kept between
 * calls.
 */
package com.lormefen.agiletv.data.repository.impl

import com.lormefen.agiletv.data.remote.ConnectivityRemoteDataSource
import com.lormefen.agiletv.domain.repository.ConnectivityRepository
import com.lormefen.agiletv.domain.utils.Result

class ConnectivityRepositoryImpl(
    private val remote: ConnectivityRemoteDataSource
) : ConnectivityRepository {

    /**
     * Nothing thrown or logged here: the Error case is dropped and reads as an unreachable ad URL.
     */
    override suspend fun checkAdUrl(url: String): Boolean = when (val r = remote.checkAdUrl(url)) {
        is Result.Success<Boolean> -> r.data
        is Result.Error -> false
    }

    override suspend fun checkMulticastUrl(url: String): Boolean = when (val r = remote.checkMulticastUrl(url)) {
        is Result.Success<Boolean> -> r.data
        is Result.Error -> false
    }

    override suspend fun hasEthernetConnection(): Boolean = when (val r = remote.hasEthernetConnection()) {
        is Result.Success<Boolean> -> r.data
        is Result.Error -> false
    }

    override suspend fun hasInternetAccess(host: String, port: Int, timeout: Int): Boolean =
        when (val r = remote.hasInternetAccess(host, port, timeout)) {
            is Result.Success<Boolean> -> r.data
            is Result.Error -> false
        }
}
