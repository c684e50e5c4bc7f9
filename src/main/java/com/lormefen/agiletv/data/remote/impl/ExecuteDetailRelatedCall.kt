/*
 * Fetches content related to a detail item and returns it as a Result of ServiceContentResponse.
 * The profile id and channel filter come from outer, while the API and error reporting come from
 * remote. In prefetch mode with a builder, only the HTTP status is checked. Otherwise the body is
 * parsed and each item is mapped through DetailRelatedTransform. Any Exception becomes an UNKNOWN
 * error with an empty message.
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

internal suspend fun executeDetailRelatedCall(
    remote: BraveheartRemoteDataSourceImpl,
    onlyPrefetch: Boolean,
    onBuildPrefetchResponse: (() -> ServiceContentResponse)?,
    hasParams: Boolean?,
    callerName: String,
    id: String,
    outer: BraveheartRemoteDataSourceImpl,
    similarToPid: String,
    limit: Int,
    contentTypes: String,
    parentalRating: String,
    subscriptionPremiumProviders: String,
    token: String,
    userProviders: List<ProviderBO>,
): Result<ServiceContentResponse> =
    try {
        val response = remote.braveheartApi.getDetailRelated(
            id = id,
            profileId = outer._profileId,
            similarToPid = similarToPid,
            limit = limit,
            contentTypes = contentTypes,
            parentalRating = parentalRating,
            subscriptionPremiumProviders = subscriptionPremiumProviders,
            includeOnlyChannels = outer.allowedChannelsSorted(),
            token = token,
        )

        // Both conditions are needed: when onlyPrefetch is set but the builder is null, the code
        // falls through to full parsing.
        if (onlyPrefetch && onBuildPrefetchResponse != null) {
            if (response.isSuccessful) {
                Result.Success(onBuildPrefetchResponse())
            } else {
                // Only the HTTP status code is kept, because the body is not parsed on this path.
                Result.Error(response.code())
            }
        } else {
            val data = response.create(BraveheartResultDTO::class.java)
            when (data) {
                is Result.Success -> {
                    // Called even after a successful parse; removeLastPath follows hasParams.
                    remote.checkErrorCode(response, removeLastPath = hasParams)

                    // A null item list yields an empty response rather than an error, so a
                    // successful call with no items still returns Success.
                    Result.Success(
                        ServiceContentResponse(
                            data
                                .data
                                .items
                                ?.parallelMap(f = DetailRelatedTransform(userProviders)::invoke)
                                .orEmpty(),
                        ),
                    )
                }
                is Result.Error -> {
                    remote.reportError(response, data, hasParams)
                    Result.Error(
                        data.code,
                        data.error,
                        data.exception,
                    )
                }
            }
        }
    } catch (e: Exception) {
        // An Exception from the request, the parsing or the item mapping reaches the caller as a
        // Result instead of being thrown.
        remote.reportError(callerName = callerName, exception = e, message = e.message)
        Result.Error(
            ResponseCode.UNKNOWN.code,
            String.EMPTY,
            e,
        )
    }
