/*
 * Renews an expired stored login token through the repository and returns true only when the
 * renewed login has a different product id than the old one. No stored login, an unexpired token
 * or a null renewal all give false and leave preferences untouched.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCaseNoParams
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.utils.getMethodName

class GetIsRestartRequiredUseCase(private val braveheartRepository: BraveheartRepository) :
    UseCaseNoParams<Boolean>() {

    override suspend fun run(): Boolean {
        // Local object whose class is used to resolve the name of this method
        val source = object {}
        val methodName = getMethodName(source.javaClass)

        return PreferencesHelper.braveHeartLogin?.let { bhLogin ->
            if (bhLogin.isTokenExpired()) {
                braveheartRepository.renewToken(bhLogin.getToken(), methodName)?.let { newBhLogin ->

                    val restartRequired = newBhLogin.getProductId() != bhLogin.getProductId()
                    // A product change makes the stored channels stale, so they are cleared before
                    // the new login is saved.
                    if (restartRequired) {
                        PreferencesHelper.clearChannels()
                    }

                    // The new login, multicast flag and product id are saved even when the product
                    // is unchanged, so preferences match the renewed token.
                    PreferencesHelper.braveHeartLogin = newBhLogin
                    PreferencesHelper.multicastEnabled = newBhLogin.getMulticastEnabled()
                    PreferencesHelper.productId = newBhLogin.getProductId()

                    restartRequired
                } ?: false
            } else {
                false
            }
        } ?: false
    }
}
