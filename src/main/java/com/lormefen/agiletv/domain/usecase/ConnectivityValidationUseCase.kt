/*
 * Polls ConnectivityRepository.hasInternetAccess for a URL and port until it reports access or
 * maxTries attempts are used, and returns whether access was found. A probe that throws counts as
 * a failed attempt. The wait between attempts grows each time.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.repository.ConnectivityRepository
import kotlinx.coroutines.delay

class ConnectivityValidationUseCase(
    private val connectivityRepository: ConnectivityRepository
) : UseCase<ConnectivityValidationUseCase.Params, Boolean>() {

    override suspend fun run(params: Params): Boolean
    {
        var requestCounter = 0
        var isAvailable = false
        // With maxTries at zero or below, no probe runs and false is returned.
        while (requestCounter < params.maxTries && !isAvailable)
        {
            try
            {
                isAvailable = connectivityRepository.hasInternetAccess(params.url, params.port, params.timeoutMs)
            }
            catch (e: Throwable)
            {
                // catch and ignore this exceptions
            }
            if (!isAvailable)
            {
                requestCounter += 1
                if (requestCounter < params.maxTries)
                {
                    // For example, with intervalDelayMs of 500 the waits are 500 ms, then 1000 ms;
                    // no wait follows the last attempt.
                    delay(requestCounter * params.intervalDelayMs)
                }
            }
        }
        return isAvailable
    }

    data class Params(
        val intervalDelayMs: Long,
        val maxTries: Int,
        val port: Int,
        val timeoutMs: Int,
        val url: String
    )
}
