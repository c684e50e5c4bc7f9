/*
 * Fetches the contents at a path, filtered by parental rating and the sorted allowed channels, and
 * maps each returned item to a navigation row item using the user's providers. A prefetch-only
 * call can return a caller-built list as soon as the HTTP status is known. Parse failures are
 * reported with the response, and exceptions map to the UNKNOWN code.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.models.dto.ItaasContentDTO
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.parallelMap

internal suspend fun BraveheartRemoteDataSourceImpl.executeCallFakeService(
    onlyPrefetch: Boolean,
    onBuildPrefetchResponse: (() -> List<NavigationRowItem>)?,
    hasParams: Boolean?,
    callerName: String,
    path: String,
    parentalRating: String,
    userProviders: List<ProviderBO>
): Result<List<NavigationRowItem>> {
    return try {
        // allowedChannelsSorted() is evaluated per call, so the channel filter reflects current
        // state.
        val response = braveheartApi.getContents(path, parentalRating, allowedChannelsSorted())
        if (onlyPrefetch) {
            // Prefetch with no callback still parses the body normally.
            onBuildPrefetchResponse?.let { return if (response.isSuccessful) Result.Success(it.invoke()) else Result.Error(response.code()) }
        }
        when (val result = response.create(ItaasContentDTO::class.java)) {
            is Result.Error -> {
                reportError(response, result, hasParams)
                Result.Error(result.code, result.error, result.exception)
            }
            is Result.Success -> {
                checkErrorCode(response, removeLastPath = hasParams)
                // Items are transformed concurrently; missing content or list yields an empty
                // list, not an error.
                Result.Success(result.data.content?.list?.parallelMap {
                    it.transform(userProviders)
                } ?: emptyList())
            }
        }
    } catch (e: Exception) {
        reportError(callerName = callerName, exception = e, message = e.message)
        Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
    }
}
