/*
 * Turns the remote source's registration, credential, DRM and PIN calls into plain values by
 * unwrapping each Result. A success returns its payload, and an error returns a fallback chosen
 * per method instead of passing the error on. Each method makes one remote call with its arguments
 * unchanged, and the class keeps no state beyond the remote reference. Because of the fallbacks,
 * callers cannot tell a failed call from a successful one that returned the same null, empty list
 * or code.
 */
package com.lormefen.agiletv.data.repository.impl

import com.lormefen.agiletv.data.remote.RegisterRemoteDataSource
import com.lormefen.agiletv.domain.model.CredentialsBO
import com.lormefen.agiletv.domain.model.DrmConfigBO
import com.lormefen.agiletv.domain.model.DrmDeviceDataBO
import com.lormefen.agiletv.domain.model.OnboardingUserDataBO
import com.lormefen.agiletv.domain.model.enums.ChangePinResult
import com.lormefen.agiletv.domain.repository.RegisterRepository
import com.lormefen.agiletv.domain.utils.Result

class RegisterRepositoryImpl(
    private val remote: RegisterRemoteDataSource,
) : RegisterRepository {

    /**
     * An error becomes the fixed value 99, returned through the same Int that carries the
     * successful result, so callers must check for that number themselves.
     */
    override suspend fun addUserAccessData(mac: String?): Int =
        when (val result = remote.addUserAccessData(mac)) {
            is Result.Success -> result.data
            is Result.Error -> 99
        }

    /**
     * Null means either a failed call or a success whose payload was null.
     */
    override suspend fun getCredentials(mac: String?, challenge: String?): CredentialsBO? =
        when (val result = remote.getCredentials(mac, challenge)) {
            is Result.Success -> result.data
            is Result.Error -> null
        }

    /**
     * An empty list is returned on error, so "no DRM configs" and "request failed" reach the
     * caller as the same value.
     */
    override suspend fun getDrmConfig(header: String?, useNotSecureDrm: Boolean): List<DrmConfigBO> =
        when (val result = remote.getDrmConfig(header, useNotSecureDrm)) {
            is Result.Success -> result.data
            is Result.Error -> emptyList()
        }

    override suspend fun getUserInfo(userEmail: String?): OnboardingUserDataBO? =
        when (val result = remote.getUserInfo(userEmail)) {
            is Result.Success -> result.data
            is Result.Error -> null
        }

    override suspend fun registerDevice(login: String?, playerId: String?, deviceType: String?): DrmDeviceDataBO? =
        when (val result = remote.registerDevice(login, playerId, deviceType)) {
            is Result.Success -> result.data
            is Result.Error -> null
        }

    /**
     * Errors map to the PARENTAL_PIN_CANNOT_BE_UPDATED code, so a caller handles a transport
     * failure the same way as a rejected PIN change.
     */
    override suspend fun resetClientPIN(nif: String?, userEmail: String?, newPin: String?): Int =
        when (val result = remote.resetClientPIN(nif, userEmail, newPin)) {
            is Result.Success -> result.data
            is Result.Error -> ChangePinResult.PARENTAL_PIN_CANNOT_BE_UPDATED.code
        }

    /**
     * Uses the same error fallback code as resetClientPIN.
     */
    override suspend fun resetClientRandomPIN(nif: String?, userEmail: String?): Int =
        when (val result = remote.resetClientRandomPIN(nif, userEmail)) {
            is Result.Success -> result.data
            is Result.Error -> ChangePinResult.PARENTAL_PIN_CANNOT_BE_UPDATED.code
        }
}
