/*
 * Declares the suspending registration and account calls: credentials, DRM config, onboarding user
 * data, PIN resets, device registration and access data. Several results are nullable objects or
 * Int values, so callers must check for null or inspect the returned number.
 */
package com.lormefen.agiletv.domain.repository

import com.lormefen.agiletv.domain.model.CredentialsBO
import com.lormefen.agiletv.domain.model.DrmConfigBO
import com.lormefen.agiletv.domain.model.DrmDeviceDataBO
import com.lormefen.agiletv.domain.model.OnboardingUserDataBO

interface RegisterRepository {

    /**
     * The result is nullable, so callers must handle getting no credentials back.
     */
    suspend fun getCredentials(mac: String?,
                               challenge: String?): CredentialsBO?

    suspend fun getDrmConfig(header: String?,
                             useNotSecureDrm: Boolean): List<DrmConfigBO>

    suspend fun getUserInfo(userEmail: String?): OnboardingUserDataBO?

    suspend fun resetClientPIN(nif: String?,
                               userEmail: String?,
                               newPin: String?): Int

    /**
     * Unlike resetClientPIN, this takes no newPin, so the caller does not choose the new PIN.
     */
    suspend fun resetClientRandomPIN(nif: String?,
                                     userEmail: String?): Int

    suspend fun registerDevice(login: String?,
                               playerId: String?,
                               deviceType: String?): DrmDeviceDataBO?

    suspend fun addUserAccessData(mac: String?): Int
}
