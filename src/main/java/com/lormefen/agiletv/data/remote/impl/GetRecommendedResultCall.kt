/*
 * Requests one page of recommendations and converts the HTTP response into a Result holding a
 * ServiceContentResponse. The instance is itself a suspend function of a CoroutineScope, so
 * callers run it by invoking it with a scope. In prefetch mode only the HTTP status matters and
 * the supplied builder produces the payload. Otherwise the body is parsed into
 * BraveheartResultDTO, its items are mapped through GetRecommendedItemMapper, and failures are
 * reported to the data source before being returned as Result.Error.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.models.dto.BraveheartResultDTO
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.parallelMap
import kotlinx.coroutines.CoroutineScope

class GetRecommendedResultCall(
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
            // A blank similarToPid, such as an empty or whitespace-only string, is sent as null;
            // channel ids come from channelOwner rather than dataSource.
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
            // Prefetch needs both the flag and a builder; with a null builder the body is parsed
            // as usual even when onlyPrefetch is true.
            if (onlyPrefetch && onBuildPrefetchResponse != null) {
                if (response.isSuccessful) {
                    val result = onBuildPrefetchResponse()
                    Result.Success(result)
                } else {
                    // Carries only the HTTP status code, with no message or exception.
                    Result.Error(response.code())
                }
            } else {
                when (val result = response.create(BraveheartResultDTO::class.java)) {
                    is Result.Success -> {
                        dataSource.checkErrorCode(response, removeLastPath = hasParams)
                        val dto = result.data
                        val contents = dto.items?.parallelMap(f = GetRecommendedItemMapper(userProviders))
                        // When items is null the list falls back to empty and catalogueItems to
                        // the UNKNOWN code, while an empty items list gives 0.
                        val content = ServiceContentResponse(
                            contentList = contents.orEmpty(),
                            catalogueItems = dto.items?.size ?: ResponseCode.UNKNOWN.code
                        )
                        Result.Success(content)
                    }
                    is Result.Error -> {
                        // Reports the parse error with hasParams, then passes its code, message
                        // and exception on unchanged.
                        dataSource.reportError(response, result, hasParams)
                        Result.Error(result.code, result.error, result.exception)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the request, parsing or mapping is reported under callerName and
            // becomes an UNKNOWN error with an empty message.
            dataSource.reportError(callerName = callerName, exception = e, message = e.message)
            Result.Error(
                ResponseCode.UNKNOWN.code,
                String.EMPTY,
                e
            )
        }
    }

}
