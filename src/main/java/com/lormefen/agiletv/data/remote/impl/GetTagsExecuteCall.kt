/*
 * Fetches tag rows from the braveheart API for the current profile and returns them as navigation
 * row items in a Result. When prefetch is on and a builder is given, only the HTTP status is
 * checked and the builder supplies the items. Otherwise the body is parsed as a result DTO: on
 * success its items are transformed, and on failure the response goes to reportError and the code,
 * message and exception are passed on. Any thrown exception becomes an UNKNOWN error.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.models.dto.BraveheartResultDTO
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.parallelMap

internal suspend fun BraveheartRemoteDataSourceImpl.executeCall(
	onlyPrefetch: Boolean,
	onBuildPrefetchResponse: (() -> List<NavigationRowItem>)?,
	hasParams: Boolean?,
	callerName: String,
	id: String,
	pid: String?,
	kidsContentsOnly: Boolean,
	filterBookmarkedContents: Boolean,
	parentalRating: String?,
	token: String,
	userProviders: List<ProviderBO>,
): Result<List<NavigationRowItem>> {
	try {
		val response = braveheartApi.getTags(
			id = id,
			profileId = _profileId,
			pid = pid,
			kidsContentsOnly = kidsContentsOnly,
			filterBookmarkedContents = filterBookmarkedContents,
			includeOnlyChannels = allowedChannelsSorted(),
			parentalRating = parentalRating,
			token = token,
		)
		// The body is not parsed on this path. A failed status yields an Error that carries only
		// the HTTP code.
		if (onlyPrefetch && onBuildPrefetchResponse != null) return if (response.isSuccessful) Result.Success(onBuildPrefetchResponse()) else Result.Error(response.code())
		when (val result = response.create(BraveheartResultDTO::class.java)) {
			is Result.Success -> {
				checkErrorCode(response, removeLastPath = hasParams)
				// A null item list gives an empty Success, not an error. Each item is transformed
				// with false and the user's providers through parallelMap.
				return Result.Success(data = result.data.items?.parallelMap { it.transform(false, userProviders) } ?: emptyList())
			}
			
			is Result.Error -> {
				reportError(response, result, hasParams)
				return Result.Error(code = result.code, error = result.error, exception = result.exception)
			}
		}
	}
	catch (exception: Exception) {
		reportError(callerName = callerName, exception = exception, message = exception.message)
		// Failures in the request, parsing or transforms end up here, returned with the UNKNOWN
		// code and an empty error text.
		return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = exception)
	}
}
