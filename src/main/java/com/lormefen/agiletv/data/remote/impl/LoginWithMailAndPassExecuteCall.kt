/*
 * Logs in with email and password through the braveheart API and returns the login business object
 * in a Result. When prefetch is on and a builder is given, only the HTTP status is checked and the
 * builder supplies the value. Otherwise the body is parsed as a login DTO and transformed. Parse
 * errors go to reportError, and thrown exceptions become UNKNOWN errors.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.models.dto.BraveheartLoginDTO
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.utils.Result

internal suspend fun BraveheartRemoteDataSourceImpl.executeCall(
	onlyPrefetch: Boolean,
	onBuildPrefetchResponse: (() -> BraveheartLoginBO)?,
	hasParams: Boolean?,
	callerName: String,
	mail: String?,
	password: String?,
	source: String?,
): Result<BraveheartLoginBO> {
	try {
		// A null mail or password is sent as an empty string. The platform version joins
		// platformVersion and source with a dot, so version 5 and source tv give "5.tv", and a
		// null source gives "5.null".
		val response = braveheartApi.loginByEmailAndPass(email = mail ?: "", password = password ?: "", platformVersion = "$platformVersion.$source")
		if (onlyPrefetch && onBuildPrefetchResponse != null) return if (response.isSuccessful) Result.Success(onBuildPrefetchResponse()) else Result.Error(response.code())
		when (val result = response.create(BraveheartLoginDTO::class.java)) {
			
			is Result.Success -> {
				checkErrorCode(response, removeLastPath = hasParams)
				val data = result.data.transform()
				return Result.Success(data = data)
			}
			
			is Result.Error -> {
				reportError(response, result, hasParams)
				return Result.Error(code = result.code, error = result.error, exception = result.exception)
			}
		}
	}
	catch (exception: Exception) {
		reportError(callerName = callerName, exception = exception, message = exception.message)
		return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = exception)
	}
}
