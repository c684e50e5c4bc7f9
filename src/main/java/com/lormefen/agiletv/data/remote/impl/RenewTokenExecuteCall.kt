/*
 * Renews a token through braveheartApi and maps the HTTP response into a Result of
 * BraveheartLoginBO. In prefetch mode the body is skipped, and the supplied builder's object is
 * returned on HTTP success. Otherwise the body is parsed as BraveheartLoginDTO and transformed,
 * and error responses are reported. Any thrown exception is reported under callerName and becomes
 * an UNKNOWN error with an empty message.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.models.dto.BraveheartLoginDTO
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.utils.Result

/** Internal implementation function for renewToken */
internal suspend fun BraveheartRemoteDataSourceImpl.renewTokenExecuteCall(
    onlyPrefetch: Boolean,
    onBuildPrefetchResponse: (() -> BraveheartLoginBO)?,
    hasParams: Boolean?,
    callerName: String,
    token: String,
    source: String,
): Result<BraveheartLoginBO> {
    return try {
        // The second argument joins platformVersion and source with a dot, e.g. 5 and "tv" give
        // "5.tv".
        val response = braveheartApi.renewToken(
                token,
                "${platformVersion}.${source}",
                source,
            )

        // Both conditions are needed, so onlyPrefetch with a null builder falls through to full
        // parsing.
        if (onlyPrefetch && onBuildPrefetchResponse != null) {
            return if (response.isSuccessful)
                Result.Success(onBuildPrefetchResponse!!.invoke())
            else
                Result.Error(response.code())
        }

        when (val result = response.create(BraveheartLoginDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(response, removeLastPath = hasParams)
                // If the data is not a BraveheartLoginDTO, this cast throws and the catch below
                // handles it.
                val auth = (result.data as BraveheartLoginDTO).transform()
                Result.Success(auth)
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
