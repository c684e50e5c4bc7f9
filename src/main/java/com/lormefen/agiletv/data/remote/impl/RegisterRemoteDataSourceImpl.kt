/*
 * Wraps each onboarding call on RegisterAPI in the same pattern and returns it as a Result. The
 * API call runs inside try; if it throws, the error is reported and an UNKNOWN-coded error is
 * returned. Otherwise the response is converted with create into the endpoint's DTO. A successful
 * DTO is mapped to a value or domain object, while an error is reported and re-wrapped. Most
 * success branches also pass the body's code to checkErrorCode before returning.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.analytics.events.AnalyticsErrors
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.api.RegisterAPI
import com.lormefen.agiletv.data.models.dto.CodeDTO
import com.lormefen.agiletv.data.models.dto.CredentialsDTO
import com.lormefen.agiletv.data.models.dto.DrmConfigListDTO
import com.lormefen.agiletv.data.models.dto.OnBoardingUserDataDTO
import com.lormefen.agiletv.data.models.dto.RegisterDeviceResponseDTO
import com.lormefen.agiletv.data.remote.RegisterRemoteDataSource
import com.lormefen.agiletv.data.remote.base.BaseRemoteDataSource
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.domain.model.CredentialsBO
import com.lormefen.agiletv.domain.model.DrmConfigBO
import com.lormefen.agiletv.domain.model.DrmDeviceDataBO
import com.lormefen.agiletv.domain.model.OnboardingUserDataBO
import com.lormefen.agiletv.domain.model.enums.ChangePinResult
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.ConnectivityChecker

/**
 * The analytics and connectivity dependencies go straight to BaseRemoteDataSource. Only
 * registerApi is kept by this class, and it serves all seven calls.
 */
class RegisterRemoteDataSourceImpl(
    analytics: AnalyticsYoubora,
    connectivityChecker : ConnectivityChecker,
    private val registerApi: RegisterAPI
) : BaseRemoteDataSource(analytics, connectivityChecker), RegisterRemoteDataSource  {

    /**
     * Supplies ON_BOARDING as the error category that the base class exposes for this data source.
     */
    override val analyticsErrorType: AnalyticsErrors.AnalyticsErrorType
        get() = AnalyticsErrors.AnalyticsErrorType.ON_BOARDING

    /**
     * Returns the numeric code from the response body rather than a domain object. A body whose
     * code is null still succeeds, with 99.
     */
    override suspend fun addUserAccessData(mac: String?): Result<Int> {
        val response = try {
            // Any exception from the call, such as a network failure, skips parsing entirely.
            registerApi.addUserAccessData(mac = mac)
        } catch (ex: Exception) {
            // the anonymous object only serves to look up the name of the calling method
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = ex, message = ex.message)
            // The return leaves the whole function from inside the try expression, so the response
            // below is only ever a completed call.
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = ex)
        }

        // create yields either Success carrying the parsed CodeDTO or Error, and the when covers
        // both branches.
        return when (val result = response.create(CodeDTO::class.java)) {
            is Result.Success -> {
                // checkErrorCode sees the raw response and the body code, but its outcome does not
                // change the value returned here.
                checkErrorCode(response, result.data.code)
                Result.Success(result.data.code ?: 99)
            }
            is Result.Error -> {
                reportError(response, result)
                // A new Error is built with the same code, error and exception because the
                // original is typed to the DTO, not to Int.
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    override suspend fun getCredentials(mac: String?, challenge: String?): Result<CredentialsBO> {
        val response = try {
            registerApi.getCredentials(mac = mac, challenge = challenge)
        } catch (ex: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = ex, message = ex.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = ex)
        }

        return when (val result = response.create(CredentialsDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(response, result.data.code)
                Result.Success(result.data.transform())
            }
            is Result.Error -> {
                reportError(response, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * The secure endpoint is used only when a header is present and useNotSecureDrm is false. For
     * example, header "h" with false goes secure, while a null header or true uses getDrmConfig.
     */
    override suspend fun getDrmConfig(header: String?, useNotSecureDrm: Boolean): Result<List<DrmConfigBO>> {
        val response = try {
            if (header != null && !useNotSecureDrm)
                registerApi.getSecureDrmConfig(header)
            else
                registerApi.getDrmConfig()
        } catch (ex: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = ex, message = ex.message)
            // Here the error text is the exception message, where the other methods pass
            // String.EMPTY.
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = ex.message, exception = ex)
        }

        // This success branch maps the list directly, without calling checkErrorCode.
        return when (val result = response.create(DrmConfigListDTO::class.java)) {
            is Result.Success -> Result.Success(result.data.transform())
            is Result.Error -> {
                reportError(response, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    override suspend fun getUserInfo(userEmail: String?): Result<OnboardingUserDataBO> {
        val response = try {
            registerApi.getUserInfo(userEmail = userEmail)
        } catch (ex: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = ex, message = ex.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = ex)
        }

        return when (val result = response.create(OnBoardingUserDataDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(response, result.data.code)
                // Only code 0 yields the transformed user data. Any other value, including null,
                // becomes a Result.Error carrying just that code.
                if (result.data.code == 0) {
                    Result.Success(result.data.transform())
                } else {
                    Result.Error(result.data.code)
                }
            }
            is Result.Error -> {
                reportError(response, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * The success value is the drmDeviceData of the transformed response, which the signature
     * allows to be null.
     */
    override suspend fun registerDevice(login: String?, playerId: String?, deviceType: String?): Result<DrmDeviceDataBO?> {
        val response = try {
            registerApi.registerDevice(login = login, playerId = playerId, deviceType = deviceType)
        } catch (ex: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = ex, message = ex.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = ex)
        }

        return when (val result = response.create(RegisterDeviceResponseDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(response, result.data.code)
                // Only the device data part of the transformed response reaches the caller.
                Result.Success(result.data.transform().drmDeviceData)
            }
            is Result.Error -> {
                reportError(response, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * The new PIN is sent as the pin parameter. As in addUserAccessData, the body's code is the
     * result.
     */
    override suspend fun resetClientPIN(nif: String?, userEmail: String?, newPin: String?): Result<Int> {
        val response = try {
            registerApi.resetClientPIN(nif = nif, userEmail = userEmail, pin = newPin)
        } catch (ex: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = ex, message = ex.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = ex)
        }

        return when (val result = response.create(CodeDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(response, result.data.code)
                // A missing code becomes Success holding PARENTAL_PIN_CANNOT_BE_UPDATED's code.
                // Callers must therefore inspect the value, not just the Success type.
                Result.Success(result.data.code ?: ChangePinResult.PARENTAL_PIN_CANNOT_BE_UPDATED.code)
            }
            is Result.Error -> {
                reportError(response, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * This is the same flow as resetClientPIN but with no PIN supplied by the client. The code
     * fallback and error handling are identical.
     */
    override suspend fun resetClientRandomPIN(nif: String?, userEmail: String?): Result<Int> {
        val response = try {
            registerApi.resetClientRandomPIN(nif = nif, userEmail = userEmail)
        } catch (ex: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = ex, message = ex.message)
            return Result.Error(code = ResponseCode.UNKNOWN.code, error = String.EMPTY, exception = ex)
        }

        return when (val result = response.create(CodeDTO::class.java)) {
            is Result.Success -> {
                checkErrorCode(response, result.data.code)
                // As in resetClientPIN, a null code is reported as Success with
                // PARENTAL_PIN_CANNOT_BE_UPDATED's code.
                Result.Success(result.data.code ?: ChangePinResult.PARENTAL_PIN_CANNOT_BE_UPDATED.code)
            }
            is Result.Error -> {
                reportError(response, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }
}
