/*
 * Requests one page of recommendations together with a server-side total and turns the response
 * into a Result of ServiceContentResponse. It follows the same flow as GetRecommendedResultCall:
 * prefetch mode checks only the HTTP status, while normal mode parses
 * BraveheartTotalCountResultDTO, maps items.contents through GetRecommendedItemMapper and reports
 * failures to the data source. The difference is that catalogueItems comes from the reported
 * totalCount rather than from the size of the returned page.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.models.dto.BraveheartTotalCountResultDTO
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.parallelMap
import kotlinx.coroutines.CoroutineScope

class GetRecommendedTotalCountCall(
    private val dataSource: BraveheartRemoteDataSourceImpl,
    private val onlyPrefetch: Boolean,
    private val onBuildPrefetchResponse: (() -> ServiceContentResponse)?,
    private val hasParams: Boolean?,
    private val callerName: String,
    private val similarToPid: String,
    private val channelOwner: BraveheartRemoteDataSourceImpl,
    private val path: String,
    private val limit: Int,
    private val offset: Int,
    private val parentalRating: String,
    private val subscriptionPremiumProviders: String,
    private val requestTime: Long?,
    private val userProviders: List<ProviderBO>
) : suspend (CoroutineScope) -> Result<ServiceContentResponse> {

    override suspend fun invoke(scope: CoroutineScope): Result<ServiceContentResponse> {
        return try {
            // A blank similarToPid becomes null, and channel ids are taken from channelOwner's
            // sorted allowed list.
            val response = dataSource.braveheartApi.getRecommendations(
                path = path,
                limit = limit,
                offset = offset,
                similarToPid = similarToPid.takeIf { it.isNotBlank() },
                parentalRating = parentalRating,
                subscriptionPremiumProviders = subscriptionPremiumProviders,
                channelIds = channelOwner.allowedChannelsSorted(),
                requestTime = requestTime
            )
            // With a null builder, onlyPrefetch alone does not skip parsing the body.
            if (onlyPrefetch && onBuildPrefetchResponse != null) {
                if (response.isSuccessful) {
                    val result = onBuildPrefetchResponse()
                    Result.Success(result)
                } else {
                    // Only the HTTP status code is returned, with no message or exception.
                    Result.Error(response.code())
                }
            } else {
                when (val result = response.create(BraveheartTotalCountResultDTO::class.java)) {
                    is Result.Success -> {
                        dataSource.checkErrorCode(response, removeLastPath = hasParams)
                        val dto = result.data
                        // Contents sit one level below items, so a null items or a null contents
                        // yields an empty list.
                        val contents = dto.items?.contents?.parallelMap(f = GetRecommendedItemMapper(userProviders))
                        // totalCount can exceed the page: 20 contents with totalCount 57 give a
                        // 20-item list and catalogueItems 57, and a null items falls back to the
                        // UNKNOWN code.
                        val content = ServiceContentResponse(
                            contentList = contents.orEmpty(),
                            catalogueItems = dto.items?.totalCount ?: ResponseCode.UNKNOWN.code
                        )
                        Result.Success(content)
                    }
                    is Result.Error -> {
                        // The parse error is reported together with hasParams, then forwarded with
                        // its code, message and exception.
                        dataSource.reportError(response, result, hasParams)
                        Result.Error(result.code, result.error, result.exception)
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from any step are reported under callerName and returned as UNKNOWN with
            // an empty message and the exception attached.
            dataSource.reportError(callerName = callerName, exception = e, message = e.message)
            Result.Error(
                ResponseCode.UNKNOWN.code,
                String.EMPTY,
                e
            )
        }
    }

}
