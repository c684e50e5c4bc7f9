/*
 * Decides whether the user counts as authenticated and returns that flag. When Keycloak is enabled
 * it runs a fresh authentication with the supplied config; otherwise it reuses the auth state held
 * by the caller. An authenticated result on an STB app also records user access data for the MAC
 * code.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.data.AgileAuthentication
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.AgileConfigBO
import com.lormefen.agiletv.domain.repository.RegisterRepository
import net.openid.appauth.AuthState

class AgileAuthenticationUseCase(
    private val agileAuthentication: AgileAuthentication,
    private val registerRepository: RegisterRepository,
) : UseCase<AgileAuthenticationUseCase.Params, Boolean>() {

    override suspend fun run(params: Params): Boolean {
        var authState: AuthState? = null
        authState = if (params.keycloakEnabled) {
            agileAuthentication.authenticate(params.config)
        } else {
            params.currentAuthState
        }

        // True only when a state exists and reports authorized, so a null from authenticate or a
        // missing current state yields false.
        val isAuthenticated = !(authState == null || !authState.isAuthorized)

        // Nested ifs: access data is recorded only when authenticated and STB together, and the
        // returned flag ignores that call.
        if (isAuthenticated)
            if (params.isSTBApp) {
                registerRepository.addUserAccessData(params.macCode)
            }

        return  isAuthenticated
    }

    data class Params(
        val config: AgileConfigBO,
        val currentAuthState: AuthState?,
        val isSTBApp: Boolean,
        val keycloakEnabled: Boolean,
        val macCode: String
    )
}
