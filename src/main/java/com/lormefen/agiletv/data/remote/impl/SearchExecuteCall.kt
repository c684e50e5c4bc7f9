/*
 * Runs a content search through braveheartApi for the current profile, limited to the sorted
 * allowed channels, and maps the response into a ServiceContentResponse. In prefetch mode only the
 * HTTP status is used, and the supplied builder's object is returned on success. Otherwise the
 * body is parsed as BraveheartResultDTO and each item is transformed with the user's providers.
 * Error responses are reported with hasParams forwarded as removeLastPath. Any thrown exception is
 * reported under callerName and becomes an UNKNOWN error with an empty message.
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

/** Internal implementation function for search */
internal suspend fun BraveheartRemoteDataSourceImpl.searchExecuteCall(
    onlyPrefetch: Boolean,
    onBuildPrefetchResponse: (() -> ServiceContentResponse)?,
    hasParams: Boolean?,
    callerName: String,
    customerId: String,
    term: String,
    contentTypes: String,
    kidsContentsOnly: Boolean,
    subscriptionPremiumProviders: String,
    token: String,
    userProviders: List<ProviderBO>,
): Result<ServiceContentResponse> {
    return try {
        val response =
            braveheartApi.search(
                customerId = customerId,
                profileId = _profileId,
                term = term,
                contentTypes = contentTypes,
                kidsContentsOnly = kidsContentsOnly,
                subscriptionPremiumProviders = subscriptionPremiumProviders,
                includeOnlyChannels = allowedChannelsSorted(),
                token = token,
            )

        // Both conditions are needed, so with a null builder the body is parsed as usual.
        if (onlyPrefetch && onBuildPrefetchResponse != null) {
            return if (response.isSuccessful)
                Result.Success(onBuildPrefetchResponse!!.invoke())
            else
                Result.Error(response.code())
        }

        when (val result = response.create(BraveheartResultDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(response, removeLastPath = hasParams)
                val data = (result.data as BraveheartResultDTO)
                // A null item list gives an empty content list.
                val contents = data.items?.parallelMap { it.transform(false, userProviders) } ?: listOf()
                // Total counts the items in this response body, e.g. 12 items give 12 and a null
                // list gives 0.
                val total = data.items?.size ?: 0
                val serviceResponse = ServiceContentResponse(contents, total)
                Result.Success(serviceResponse)
            }
            is Result.Error -> {
                reportError(response, result, removeLastPath = hasParams)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    } catch (e: Exception) {
        reportError(callerName = callerName, exception = e, message = e.message)
        Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
    }
}
