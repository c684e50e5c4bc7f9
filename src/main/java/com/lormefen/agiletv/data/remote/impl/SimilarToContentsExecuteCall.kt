/*
 * Requests similar contents from braveheartApi.getSimilarContentsByLast and turns the reply into
 * navigation row items wrapped in a Result. A prefetch-only call stops after the request and
 * returns the caller-built list or the HTTP code. Otherwise the body is parsed and converted with
 * transform, and failures are reported before an error Result is returned. Any thrown exception
 * becomes an UNKNOWN error.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.models.dto.BraveheartV2ResultDTO
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.parallelMap

internal suspend fun BraveheartRemoteDataSourceImpl.executeCall(
    path: String,
    limit: Int,
    offset: Int,
    parentalRating: String,
    subscriptionPremiumProviders: String,
    userProviders: List<ProviderBO>,
    onlyPrefetch: Boolean,
    onBuildPrefetchResponse: (() -> List<NavigationRowItem>)?,
    hasParams: Boolean?,
    callerName: String,
): Result<List<NavigationRowItem>> {
    return try {
        // The channel filter is rebuilt from allowedChannelsSorted() on every call.
        val response = braveheartApi.getSimilarContentsByLast(
            path = path,
            limit = limit,
            offset = offset,
            parentalRating = parentalRating,
            subscriptionPremiumProviders = subscriptionPremiumProviders,
            channelIds = allowedChannelsSorted(),
        )
        // onlyPrefetch without a builder falls through to full parsing; with one, the body is
        // never parsed.
        if (onlyPrefetch && onBuildPrefetchResponse != null) {
            return if (response.isSuccessful) {
                Result.Success(onBuildPrefetchResponse())
            } else {
                Result.Error(response.code())
            }
        }
        when (val result = response.create(BraveheartV2ResultDTO::class.java)) {
            is Result.Success -> {
                // checkErrorCode still runs on success, with hasParams passed as removeLastPath.
                checkErrorCode(response, removeLastPath = hasParams)
                val contents = result.data.contents
                // A missing contents wrapper or inner list gives an empty success, not an error.
                val items: List<NavigationRowItem> = if (contents?.contents == null) {
                    emptyList()
                } else {
                    val similarTo = contents.similarTo?.transform(false, userProviders)
                    if (similarTo != null) {
                        // The reference item goes first; channels are left out
                        mutableListOf(similarTo).apply {
                            // For example, reference R with items [A, channel C, B] yields [R, A,
                            // B].
                            addAll(contents.contents.map { it.transform(false, userProviders) })
                        }.filterNot { it is ChannelBO }
                    } else {
                        // Without a reference item, items are converted with parallelMap and
                        // channels are kept.
                        contents.contents.parallelMap { it.transform(false, userProviders) }
                    }
                }
                Result.Success(items)
            }
            is Result.Error -> {
                // The parsed error's code, message and exception are passed on unchanged.
                reportError(response, result, hasParams)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    } catch (e: Exception) {
        // Exceptions from the request, parsing or transform all end here and are reported under
        // callerName.
        reportError(callerName = callerName, exception = e, message = e.message)
        Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
    }
}
