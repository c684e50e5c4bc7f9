/*
 * Answers connectivity questions by wrapping a URL and host checker and the Android
 * ConnectivityManager in the app's Result type. The two URL checks log the outcome and turn a
 * failed check into an error with the UNKNOWN response code. The Ethernet and internet-access
 * checks always return Success, even when the check fails. The methods share no mutable state and
 * can be called in any order.
 */
package com.lormefen.agiletv.data.remote.impl

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.lormefen.agiletv.data.remote.ConnectivityRemoteDataSource
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.ConnectivityChecker
import timber.log.Timber

/**
 * Implementation of [ConnectivityRemoteDataSource]
 */
class ConnectivityRemoteDataSourceImpl(
    private val connectivityChecker: ConnectivityChecker,
    private val connectivityManager: ConnectivityManager,
) : ConnectivityRemoteDataSource {
    override suspend fun checkAdUrl(url: String): Result<Boolean> {
        val validationResult = connectivityChecker.checkUrlConnection(url)

        return when {
            validationResult.isFailure -> {
                // A Throwable that is not an Exception becomes null here, so the returned error
                // then carries no exception.
                val exception = validationResult.exceptionOrNull() as? Exception
                Timber.e("Check Ad url error: $exception")
                Result.Error(ResponseCode.UNKNOWN.code, exception = exception)
            }
            else -> {
                Timber.d("Ad url validation success")
                // A successful check that yields no value is reported as false.
                Result.Success(validationResult.getOrNull() ?: false)
            }
        }
    }

    override suspend fun checkMulticastUrl(url: String): Result<Boolean> {
        Timber.d("Checking multicast url: $url")
        val validationResult = connectivityChecker.checkMulticastConnection(url)
        return when {
            validationResult.isFailure -> {
                val exception = validationResult.exceptionOrNull() as? Exception
                Timber.e("Check multicast error: $exception")
                // Same mapping as the ad check: any failure, whatever its cause, yields the
                // UNKNOWN code.
                Result.Error(ResponseCode.UNKNOWN.code, exception = exception)
            }
            else -> {
                Timber.d("Multicast validation success")
                Result.Success(validationResult.getOrNull() ?: false)
            }
        }
    }

    override suspend fun hasEthernetConnection(): Result<Boolean> {
        val hasEthernet =
            connectivityManager.activeNetwork?.let {
                // Gives false when there is no active network or its capabilities are unavailable.
                connectivityManager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } ?: false
        return Result.Success(hasEthernet)
    }

    override suspend fun hasInternetAccess(host: String, port: Int, timeout: Int): Result<Boolean> {
        val result = connectivityChecker.checkInternetAccess(host, port, timeout)
        // Only whether the check succeeded counts and its value is not read, so a failed check
        // becomes Success(false) rather than an error.
        if (result.isSuccess) {
            return Result.Success(true)
        } else {
            return Result.Success(false)
        }
    }
}
