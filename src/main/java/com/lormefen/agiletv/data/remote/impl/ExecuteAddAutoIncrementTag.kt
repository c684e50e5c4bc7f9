/*
 * Tags one content id for the current profile through the auto-increment endpoint and reduces the
 * reply to a Boolean. A prefetch-only call can end early with a caller-built value once the HTTP
 * status is known. Otherwise the body is parsed into tag results and errors are reported, and a
 * thrown exception becomes an UNKNOWN-coded error.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.commons.utils.COMMA
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.models.dto.BraveheartTagsResultDTO
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.utils.Result

internal suspend fun BraveheartRemoteDataSourceImpl.executeAddAutoIncrementTag(
    onlyPrefetch: Boolean,
    onBuildPrefetchResponse: (() -> Boolean)?,
    hasParams: Boolean?,
    callerName: String,
    id: String,
    tagName: String,
    pids: List<String>,
    token: String
): Result<Boolean> {
    return try {
        // Blank pids are dropped before joining, so ["a", " ", "b"] is sent as "a,b".
        val response = braveheartApi.tagAutoIncrementContent(id = id, profileId = _profileId, tagName = tagName, pids = pids.filter { it.isNotBlank() }.joinToString(String.COMMA), token = token)
        if (onlyPrefetch) {
            // Prefetch returns early only when a callback is given: its value on success, else
            // just the HTTP code. A null callback falls through to parsing.
            onBuildPrefetchResponse?.let { return if (response.isSuccessful) Result.Success(it.invoke()) else Result.Error(response.code()) }
        }
        when (val result = response.create(BraveheartTagsResultDTO::class.java)) {
            is Result.Error -> {
                reportError(response, result, hasParams)
                Result.Error(result.code, result.error, result.exception)
            }
            is Result.Success -> {
                checkErrorCode(response, removeLastPath = hasParams)
                // Succeeds unless some returned tag item carries an error
                val items = result.data.items
                // A null or empty item list counts as success.
                Result.Success(items.isNullOrEmpty() || items.all { it.error == null })
            }
        }
    } catch (e: Exception) {
        reportError(callerName = callerName, exception = e, message = e.message)
        Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
    }
}
