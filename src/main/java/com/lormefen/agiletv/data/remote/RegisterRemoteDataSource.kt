/*
 * Declares the suspend calls for device registration and account access: credentials from a mac
 * and challenge, device registration, getDrmConfig, access data, user info and PIN resets.
 */
package com.lormefen.agiletv.data.remote

import com.lormefen.agiletv.domain.model.CredentialsBO
import com.lormefen.agiletv.domain.model.DrmConfigBO
import com.lormefen.agiletv.domain.model.DrmDeviceDataBO
import com.lormefen.agiletv.domain.model.OnboardingUserDataBO
import com.lormefen.agiletv.domain.utils.Result

interface RegisterRemoteDataSource {
    suspend fun getCredentials(mac: String?, challenge: String?): Result<CredentialsBO>
    /**
     * The success value is nullable, so a successful registration may still carry no
     * DrmDeviceDataBO.
     */
    suspend fun registerDevice(login: String?, playerId: String?, deviceType: String?): Result<DrmDeviceDataBO?>
    suspend fun getDrmConfig(header: String?, useNotSecureDrm: Boolean,): Result<List<DrmConfigBO>>
    suspend fun addUserAccessData(mac: String?): Result<Int>
    suspend fun getUserInfo(userEmail: String?): Result<OnboardingUserDataBO>
    suspend fun resetClientRandomPIN(nif: String?, userEmail: String?): Result<Int>
    suspend fun resetClientPIN(nif: String?, userEmail: String?, newPin: String?): Result<Int>
}
