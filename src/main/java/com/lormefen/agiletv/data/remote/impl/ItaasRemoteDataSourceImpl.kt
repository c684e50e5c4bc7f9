/*
 * Fetches content rows, details, providers and topics from the ITAAS service through ItaasAPI and
 * turns its DTOs into domain results. Every public method follows one path: call the API inside a
 * try block, report a thrown exception and return an UNKNOWN error, then parse the response with
 * create into a DTO class and branch on Success or Error. On success the raw response is still
 * handed to checkErrorCode before the DTO items are mapped through transform, with the caller's
 * userProviders everywhere except getProviders. On error the failure is reported and its code,
 * error and exception are copied into a new Result.Error. Reporting helpers and the analytics
 * error type come from BaseRemoteDataSource, which receives the analytics and connectivity
 * dependencies.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.analytics.events.AnalyticsErrors
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.PIPE
import com.lormefen.agiletv.data.api.ItaasAPI
import com.lormefen.agiletv.data.models.dto.ItaasContentDTO
import com.lormefen.agiletv.data.models.dto.ItaasContentListDTO
import com.lormefen.agiletv.data.models.dto.ItaasProvidersDTO
import com.lormefen.agiletv.data.remote.ItaasRemoteDataSource
import com.lormefen.agiletv.data.remote.base.BaseRemoteDataSource
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.ConnectivityChecker

/**
 * The only field is the immutable itaasApi; allowed channels are read again on each request, so a
 * preference change between calls affects the next request.
 */
class ItaasRemoteDataSourceImpl constructor(
    analytics: AnalyticsYoubora,
    connectivityChecker: ConnectivityChecker,
    private val itaasApi: ItaasAPI
) : BaseRemoteDataSource(analytics, connectivityChecker), ItaasRemoteDataSource {

    /**
     * Loads one row list for path with no paging, so the whole list the server sends is mapped; a
     * missing content block or inner list gives an empty success, not an error.
     */
    override suspend fun callFakeService(
        path: String?,
        filter: String?,
        userProviders: List<ProviderBO>
    ): Result<List<NavigationRowItem>> {
        // Only the network call is guarded; parsing and mapping below run outside the try, so an
        // exception thrown by create or transform reaches the caller instead of becoming a
        // Result.Error.
        val apiResponse = try {
            itaasApi.getContents(
                url = path,
                allowedAgeRating = filter,
                includeChannels = getAllowedChannels()
            )
        } catch (e: Exception) {
            // The anonymous object's class reports the method it is declared in, which names the
            // current method for the report without hard-coding it; enclosingMethod can be null,
            // hence the safe call.
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            // Returning here skips parsing, since there is no response to parse; the error string
            // is empty and the code is UNKNOWN's, while the original exception is kept for the
            // caller.
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = e)
        }

        // create parses the same response object the API returned, here as ItaasContentDTO, whose
        // content wraps an inner list and an optional count.
        return when (val result = apiResponse.create(ItaasContentDTO::class.java)) {
            is Result.Success -> {
                // This is an optional service, so the same removeLastPath flag is passed to
                // checkErrorCode here and to reportError on failure. The flag must stay in step
                // between the two calls.
                checkErrorCode(response = apiResponse, removeLastPath = true)
                // Items keep the server's order, and each one receives userProviders for its
                // conversion.
                val list = result.data.content?.list?.map { it.transform(userProviders) } ?: emptyList()
                Result.Success(list)
            }
            is Result.Error -> {
                reportError(response = apiResponse, result = result, removeLastPath = true)
                // Copies the three fields into a new Result.Error typed for this method's return
                // value.
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Paged variant that returns the mapped page together with a total for the whole set.
     */
    override suspend fun callService(
        path: String,
        limit: Int,
        offset: Int,
        filter: String?,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse> {
        val apiResponse = try {
            // A limit below 1 means no paging: the request goes out without limit and offset, so
            // any offset is dropped. For example limit 0 with offset 20 sends neither value, while
            // limit 10 with offset 20 sends both.
            if (limit >= 1) {
                itaasApi.getContents(
                    url = path,
                    limit = limit,
                    offset = offset,
                    allowedAgeRating = filter,
                    includeChannels = getAllowedChannels()
                )
            } else {
                itaasApi.getContents(
                    url = path,
                    allowedAgeRating = filter,
                    includeChannels = getAllowedChannels()
                )
            }
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = e)
        }

        return when (val result = apiResponse.create(ItaasContentDTO::class.java)) {
            is Result.Success -> {
                // Called without removeLastPath, unlike callFakeService, callSubscriptionService
                // and getProviders.
                checkErrorCode(apiResponse)
                val list = result.data.content?.list?.map { it.transform(userProviders) } ?: emptyList()
                // Prefers the server's count, then the size of the returned list, then 0 when
                // content is missing; a missing count with 12 items gives 12, while a count of 40
                // with 12 items gives 40.
                val total = result.data.content?.count ?: result.data.content?.list?.size ?: 0
                Result.Success(ServiceContentResponse(list, total))
            }
            is Result.Error -> {
                reportError(response = apiResponse, result = result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Fetches contents by pids with the relatedContents flag and no path, filter or paging; the
     * response is parsed as ItaasContentListDTO, whose content is the list itself rather than a
     * wrapper.
     */
    override suspend fun callServiceLive(
        pids: String,
        relatedContents: Boolean,
        userProviders: List<ProviderBO>
    ): Result<List<NavigationRowItem>> {
        val apiResponse = try {
            itaasApi.getContents(
                pids = pids,
                relatedContents = relatedContents,
                includeChannels = getAllowedChannels()
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = e)
        }

        return when (val result = apiResponse.create(ItaasContentListDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(apiResponse)
                // Maps straight over content because this DTO has no inner list; null content
                // yields an empty list.
                val list = result.data.content?.map { it.transform(userProviders) } ?: emptyList()
                Result.Success(list)
            }
            is Result.Error -> {
                reportError(response = apiResponse, result = result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Unlike callService, limit and offset are always sent, even when limit is below 1, and
     * removeLastPath is set in both the success and the error branch.
     */
    override suspend fun callSubscriptionService(
        path: String,
        limit: Int,
        offset: Int,
        filter: String?,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse> {
        val apiResponse = try {
            itaasApi.getContents(
                url = path,
                limit = limit,
                offset = offset,
                allowedAgeRating = filter,
                includeChannels = getAllowedChannels()
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = e)
        }

        return when (val result = apiResponse.create(ItaasContentDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(response = apiResponse, removeLastPath = true)
                val list = result.data.content?.list?.map { it.transform(userProviders) } ?: emptyList()
                // Only the server count is used here, with no fallback to the list size; 8 items
                // and no count give a total of 0.
                val total = result.data.content?.count ?: 0
                Result.Success(ServiceContentResponse(list, total))
            }
            is Result.Error -> {
                reportError(response = apiResponse, result = result, removeLastPath = true)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Artist lookup that forwards productSubscriptionProviders as productSubscriptionTags next to
     * paging; the response is built from the mapped list alone, with no total passed.
     */
    override suspend fun getArtistDetails(
        pid: String,
        limit: Int,
        offset: Int,
        productSubscriptionProviders: String?,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse> {
        val apiResponse = try {
            itaasApi.getArtistDetailByPid(
                pid = pid,
                limit = limit,
                offset = offset,
                includeChannels = getAllowedChannels(),
                productSubscriptionTags = productSubscriptionProviders
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = e)
        }

        return when (val result = apiResponse.create(ItaasContentDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(apiResponse)
                val list = result.data.content?.list?.map { it.transform(userProviders) } ?: emptyList()
                Result.Success(ServiceContentResponse(list))
            }
            is Result.Error -> {
                reportError(response = apiResponse, result = result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Detail lookup by pids with age filter, related contents and subscription tags; parsed as
     * ItaasContentListDTO and wrapped without a total.
     */
    override suspend fun getContentDetails(
        pids: String,
        relatedContents: Boolean,
        filter: String?,
        productSubscriptionProviders: String?,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse> {
        val apiResponse = try {
            itaasApi.getContentDetail(
                pids = pids,
                relatedContents = relatedContents,
                allowedAgeRating = filter,
                includeChannels = getAllowedChannels(),
                productSubscriptionTags = productSubscriptionProviders
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = e)
        }

        return when (val result = apiResponse.create(ItaasContentListDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(apiResponse)
                val list = result.data.content?.map { it.transform(userProviders) } ?: emptyList()
                Result.Success(ServiceContentResponse(list))
            }
            is Result.Error -> {
                reportError(response = apiResponse, result = result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Resolves the contents linked to a playbill value, sending allowed channels but no age filter
     * or subscription tags.
     */
    override suspend fun getContentFromPlaybill(
        playbill: String,
        userProviders: List<ProviderBO>
    ) : Result<ServiceContentResponse> {
        val apiResponse = try {
            itaasApi.getContentFromPlaybill(
                playbill = playbill,
                includeChannels = getAllowedChannels()
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = e)
        }

        return when (val result = apiResponse.create(ItaasContentDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(apiResponse)
                val list = result.data.content?.list?.map { it.transform(userProviders) } ?: emptyList()
                Result.Success(ServiceContentResponse(list))
            }
            is Result.Error -> {
                reportError(response = apiResponse, result = result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Takes no path or paging; only allowed channels and subscription tags shape the request, and
     * the result is a plain list.
     */
    override suspend fun getMostVisitedContents(
        productSubscriptionProviders: String?,
        userProviders: List<ProviderBO>
    ): Result<List<NavigationRowItem>> {
        val apiResponse = try {
            itaasApi.getMostVisitedContents(
                includeChannels = getAllowedChannels(),
                productSubscriptionTags = productSubscriptionProviders
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = e)
        }

        return when (val result = apiResponse.create(ItaasContentDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(apiResponse)
                val list = result.data.content?.list?.map { it.transform(userProviders) } ?: emptyList()
                Result.Success(list)
            }
            is Result.Error -> {
                reportError(response = apiResponse, result = result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Same parameters, parsing and mapping as getMostVisitedContents, against the
     * popular-in-searches call.
     */
    override suspend fun getPopularInSearches(
        productSubscriptionProviders: String?,
        userProviders: List<ProviderBO>
    ): Result<List<NavigationRowItem>> {
        val apiResponse = try {
            itaasApi.getPopularInSearches(
                includeChannels = getAllowedChannels(),
                productSubscriptionTags = productSubscriptionProviders
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = e)
        }

        return when (val result = apiResponse.create(ItaasContentDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(apiResponse)
                val list = result.data.content?.list?.map { it.transform(userProviders) } ?: emptyList()
                Result.Success(list)
            }
            is Result.Error -> {
                reportError(response = apiResponse, result = result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Needs no arguments: the URL comes from configuration, items are mapped with the
     * argument-free transform, and removeLastPath is set in both branches.
     */
    override suspend fun getProviders(): Result<List<ProviderBO>> {
        val apiResponse = try {
            itaasApi.getProviders(
                url = getGetAllContentsUrl()
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = e)
        }

        return when (val result = apiResponse.create(ItaasProvidersDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(response = apiResponse, removeLastPath = true)
                // A missing or empty provider list gives Success with an empty list, so callers
                // see no difference between the two.
                val list = result.data.content?.list?.map { it.transform() } ?: emptyList()
                Result.Success(list)
            }
            is Result.Error -> {
                reportError(response = apiResponse, result = result, removeLastPath = true)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    override suspend fun getTopicsFromProviders(
        providers: String,
        limit: Int,
        offset: Int,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse> {
        val apiResponse = try {
            // The only request here that sends no includeChannels; the provider string and paging
            // values pass through unchanged.
            itaasApi.getTopicsFromProviders(
                providers = providers,
                limit = limit,
                offset = offset
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = e)
        }

        return when (val result = apiResponse.create(ItaasContentDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(apiResponse)
                val list = result.data.content?.list?.map { it.transform(userProviders) } ?: emptyList()
                // As in callSubscriptionService, a missing count gives 0 no matter how many topics
                // were mapped.
                val total = result.data.content?.count ?: 0
                Result.Success(ServiceContentResponse(list, total))
            }
            is Result.Error -> {
                reportError(response = apiResponse, result = result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Read from PreferencesHelper on every request, joined with the PIPE separator and with VOD
     * included, so each call sends the allowed set as it stands at that moment.
     */
    private fun getAllowedChannels() = PreferencesHelper.getAllowedChannelsSorted(
        separator = String.PIPE,
        includeVod = true
    )

    /**
     * Used only by getProviders.
     */
    private fun getGetAllContentsUrl(): String {
        // Plain concatenation with no separator added, so itaasLiveUrl needs its own trailing
        // slash; a base ending in a slash yields that base followed by contents/all.
        return AppConfiguration.itaasLiveUrl + "contents/all"
    }

    /**
     * Supplies the ITAAS error type for the property declared by BaseRemoteDataSource; the getter
     * is evaluated on each access.
     */
    override val analyticsErrorType get() = AnalyticsErrors.AnalyticsErrorType.ITAAS

}
