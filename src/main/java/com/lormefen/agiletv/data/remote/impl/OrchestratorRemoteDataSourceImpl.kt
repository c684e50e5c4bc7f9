/*
 * Loads navigation screens and paged content lists from the orchestrator API and turns the parsed
 * DTOs into domain results. getScreen builds the screen path, calls the API and, on a thrown
 * exception or an error result, passes control to relaunchGetScreen, which waits and calls
 * getScreen again with a higher retry count. A screen that parses but has no rows goes to
 * getGenericScreen, which requests the same entry point again without the product id.
 * getServiceWithCount and getKeepWatching make one attempt each, report failures through the base
 * class's reportError, and return the content with its total element count.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.analytics.events.AnalyticsErrors
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.SLASH
import com.lormefen.agiletv.data.api.OrchestratorAPI
import com.lormefen.agiletv.data.models.dto.KeepWatchingListDTO
import com.lormefen.agiletv.data.models.dto.NavigationDTO
import com.lormefen.agiletv.data.remote.OrchestratorRemoteDataSource
import com.lormefen.agiletv.data.remote.base.BaseRemoteDataSource
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.data.utils.createAgile
import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.ConnectivityChecker
import com.google.gson.Gson
import kotlinx.coroutines.delay

class OrchestratorRemoteDataSourceImpl(
    analytics: AnalyticsYoubora,
    connectivityChecker: ConnectivityChecker,
    private val api: OrchestratorAPI,
    private val gson: Gson
) : BaseRemoteDataSource(analytics, connectivityChecker),
    OrchestratorRemoteDataSource {

    companion object {
        /**
         * The check is retries >= MAX_RETRIES, so a caller that starts at 0 gets up to four
         * attempts: the first call and three retries.
         */
        private const val MAX_RETRIES = 3
        private const val ERROR_MESSAGE = "Generic screen couldn't be loaded"
        private const val EXCEPTION_ERROR_CODE = -1
        /**
         * The delay grows linearly with the retry count. Starting from 0, the waits are 500, 1000
         * and 1500 ms, for 3000 ms in total before the last error is returned.
         */
        private const val TIME_BETWEEN_RETRIES_MS = 500
    }

    override suspend fun getScreen(
        serviceUrl: String,
        pubFrontalURL: String?,
        entryPoint: String,
        productId: String,
        retries: Int,
        allowedChannels: String,
        offset: Int,
        rowsLimit: Int?,
        userProviders: List<ProviderBO>
    ): Result<NavigationBO> {
        // With a product id the path is pubFrontalURL + productId + String.SLASH + entryPoint;
        // without one it is pubFrontalURL + entryPoint.
        var screenUrl =
                if (!productId.isNullOrEmpty()) "$pubFrontalURL$productId${String.SLASH}$entryPoint"
                else "$pubFrontalURL$entryPoint"

        val apiResponse = try {
            api.getScreen(
                serviceUrl,
                screenUrl,
                limit = rowsLimit,
                offset = offset,
                includeOnlyChannels = allowedChannels
            )
        } catch (e: Exception) {
            // A thrown exception is wrapped with code -1 and the generic message, and it enters
            // the same retry path as an error result.
            return relaunchGetScreen(
                serviceUrl,
                pubFrontalURL,
                entryPoint,
                productId,
                retries,
                allowedChannels,
                offset,
                rowsLimit,
                userProviders,
                Result.Error(EXCEPTION_ERROR_CODE, ERROR_MESSAGE, e)
            )
        }
        // createAgile gives either Success with a NavigationDTO or Error with a code, message and
        // exception. Each branch returns a Result, so the when expression covers both cases.
        return when (val result = apiResponse.createAgile(NavigationDTO::class.java, gson)) {
            is Result.Success -> {
                // A null or empty row list does not count as a failure, so it causes no retry
                // delay. Instead it takes the generic-screen fallback, and the current retry count
                // is passed along unchanged.
                if (result.data.rows.isNullOrEmpty())
                    getGenericScreen(
                        serviceUrl,
                        pubFrontalURL,
                        entryPoint,
                        productId,
                        retries,
                        allowedChannels,
                        offset,
                        rowsLimit,
                        userProviders
                    )
                else Result.Success(
                    result.data.transform(
                        userProviders,
                        offset
                    )
                )
            }
            is Result.Error -> return relaunchGetScreen(
                serviceUrl,
                pubFrontalURL,
                entryPoint,
                productId,
                retries,
                allowedChannels,
                offset,
                rowsLimit,
                userProviders,
                Result.Error(result.code, result.error, result.exception)
            )
        }
    }

    /**
     * When the retry limit is reached, the error built by the caller is returned as it is.
     * Otherwise the call recurses into getScreen, so one chain of calls can mix retries with the
     * product-id fallback.
     */
    private suspend fun relaunchGetScreen(
        serviceUrl: String,
        pubFrontalURL: String?,
        entryPoint: String,
        productId: String,
        retries: Int,
        allowedChannels: String,
        offset: Int,
        rowsLimit: Int?,
        userProviders: List<ProviderBO>,
        error: Result.Error<NavigationBO>
    ): Result<NavigationBO> {
        return if (retries >= MAX_RETRIES) error
        else {
            delay((TIME_BETWEEN_RETRIES_MS * (retries + 1)).toLong())
            getScreen(
                serviceUrl,
                pubFrontalURL,
                entryPoint,
                productId,
                retries + 1,
                allowedChannels,
                offset,
                rowsLimit,
                userProviders
            )
        }
    }

    override suspend fun getServiceWithCount(
        header: String?,
        path: String?,
        page: Int?,
        size: Int?
    ): Result<ServiceContentResponse> {
        val apiResponse = try {
            // A null page becomes 0 and a null size becomes 10 before the request is sent.
            api.getServiceWithCount(header, path, page ?: 0, size ?: 10)
        } catch (e: Exception) {
            // The anonymous object only serves to resolve the enclosing method name for the report
            reportError(
                callerName = object {}.javaClass.enclosingMethod?.name,
                exception = e,
                message = e.message
            )
            // Unlike getScreen, this method does not retry. It returns code -1 with an empty
            // message, and the exception is kept for the caller.
            return Result.Error(EXCEPTION_ERROR_CODE, String.EMPTY, e)
        }
        // create is used here, not createAgile, to parse the body into a KeepWatchingListDTO. Each
        // item in content is transformed on its own, and totalElements is passed through for
        // paging.
        return when (val result = apiResponse.create(KeepWatchingListDTO::class.java, gson)) {
            is Result.Success -> {
                val totalElements = result.data.totalElements
                val content = result.data.content.map { it.transform() }
                Result.Success(ServiceContentResponse(content, totalElements))
            }
            is Result.Error -> {
                // The raw response and the parsed error are both passed to reportError before the
                // error fields are copied into a new Result.Error.
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }

    }

    override suspend fun getKeepWatching(
        header: String?,
        profileId: String?,
        ageRating: String?,
        appVersion: String?,
        deviceType: String?,
        locale: String?,
        page: Int?,
        size: Int?
    ): Result<ServiceContentResponse> {
        val apiResponse = try {
            // This takes the same path as getServiceWithCount: defaults of page 0 and size 10, no
            // retry, a report on failure, and the same DTO mapping.
            api.getKeepWatching(
                header,
                profileId,
                ageRating,
                appVersion,
                deviceType,
                locale,
                page ?: 0,
                size ?: 10
            )
        } catch (e: Exception) {
            // The anonymous object only serves to resolve the enclosing method name for the report
            reportError(
                callerName = object {}.javaClass.enclosingMethod?.name,
                exception = e,
                message = e.message
            )
            return Result.Error(EXCEPTION_ERROR_CODE, String.EMPTY, e)
        }
        return when (val result = apiResponse.create(KeepWatchingListDTO::class.java, gson)) {
            is Result.Success -> {
                val totalElements = result.data.totalElements
                val content = result.data.content.map { it.transform() }
                Result.Success(ServiceContentResponse(content, totalElements))
            }
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * This source sets its BaseRemoteDataSource error type to ORCHESTRATOR.
     */
    override val analyticsErrorType get() = AnalyticsErrors.AnalyticsErrorType.ORCHESTRATOR

    private suspend fun getGenericScreen(
        serviceUrl: String,
        pubFrontalURL: String?,
        entryPoint: String,
        productId: String,
        retries: Int,
        allowedChannels: String,
        offset: Int,
        rowsLimit: Int?,
        userProviders: List<ProviderBO>
    ): Result<NavigationBO> {

        // The fallback is tried only while a product id is present. The repeated call passes
        // String.EMPTY, so at most one fallback happens. For example, productId "p" with empty
        // rows requests pubFrontalURL + entryPoint. If that also comes back with no rows, this
        // method returns code -1 and the generic message, with no exception attached.
        return if (productId.isNotEmpty()) getScreen(
            serviceUrl,
            pubFrontalURL,
            entryPoint,
            productId = String.EMPTY,
            retries,
            allowedChannels,
            offset,
            rowsLimit,
            userProviders
        )
        else Result.Error(EXCEPTION_ERROR_CODE, ERROR_MESSAGE)
    }
}
