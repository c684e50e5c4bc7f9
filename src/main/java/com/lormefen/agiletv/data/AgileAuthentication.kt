/*
 * Gets an OpenID Connect AuthState from a Keycloak issuer through AppAuth, stores it with
 * PreferencesHelper and reports each stage to AnalyticsYoubora. authenticate lets only one caller
 * in at a time through a mutex, resets the retry flag and runs authenticateInternal. That method
 * reuses the stored state if it still has a service configuration and otherwise discovers one from
 * the config's keycloakUrl. It then gets a token, or refreshes it, when none exists or a refresh
 * is due. AppAuth callbacks are wrapped as suspend functions, and an AuthorizationException goes
 * to manageError, which retries once.
 */
package com.lormefen.agiletv.data

import android.content.Context
import android.net.Uri
import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.data.models.NullAuthorizationException
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.AgileConfigBO
import com.lormefen.agiletv.domain.model.CredentialsBO
import com.lormefen.agiletv.domain.repository.RegisterRepository
import com.lormefen.agiletv.utils.typeName
import com.lormefen.agiletv.utils.getUserCredentials
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import timber.log.Timber

class AgileAuthentication(
    private val applicationContext: Context,
    private val analyticsYoubora: AnalyticsYoubora,
    private val registerRepository: RegisterRepository
) {
    /**
     * Shared across one authenticate call: it is reset under the mutex, and manageError sets it so
     * that a second failure ends the process instead of recursing again.
     */
    private var retried = false
    /**
     * Errors in this list are matched by both type and code; on retry they keep the stored state,
     * while any other error clears it first.
     */
    private val errorsAllowed = listOf(
        AuthorizationException.GeneralErrors.NETWORK_ERROR,
        AuthorizationException.GeneralErrors.SERVER_ERROR,
        AuthorizationException.GeneralErrors.JSON_DESERIALIZATION_ERROR
    )
    /**
     * Keeps concurrent authenticate calls from interleaving their use of retried and their reads
     * and writes of the stored AuthState.
     */
    private val agileAuthenticationMutex = Mutex()

    private suspend fun authenticateInternal(config: AgileConfigBO?): AuthState? =
        try {
            analyticsYoubora.onAuthorizationProcessStart()
            var authState = PreferencesHelper.getAgileAuthState()
            // A stored state without a service configuration is dropped, because getOrUpdateToken
            // cannot build a request without one.
            if (authState?.authorizationServiceConfiguration == null) authState = null
            if (authState == null)
                authState = AuthState(getConfiguration(getKeycloakUrl(config)))
            // A token request runs both on first use, when there is no response yet, and when the
            // existing token needs a refresh.
            if (authState.lastTokenResponse == null || authState.needsTokenRefresh) {
                analyticsYoubora.onRequireToken(authState.lastTokenResponse != null)
                // The new response is recorded with no exception and persisted right away, so the
                // next call can reuse or refresh it.
                authState.update(getOrUpdateToken(authState), null)
                PreferencesHelper.setAgileAuthState(authState)
            }
            // Reports the outcome and returns the same authState, which can be non-null even when
            // it is not authorized.
            processEnd(authState, authState.authorizationException)
        } catch (e: AuthorizationException) {
            Timber.e(e)
            manageError(e, config)
        }

    private fun buildTokenRequest(
        authState: AuthState,
        authorizationServiceConfiguration: AuthorizationServiceConfiguration
    ): TokenRequest =
        TokenRequest.Builder(
            authorizationServiceConfiguration, KEYCLOACK_CLIENT_ID
        ).let { builder ->
            // Without a usable refresh token, fall back to the password grant
            if (authState.lastTokenResponse == null || authState.refreshToken == null)
                // The password grant needs stored user credentials; if there are none, this throws
                // before any request is built.
                with(getUserCredentials() ?: throw NullAuthorizationException.NullCredentialsException) {
                    builder.setAdditionalParameters(
                        mapOf(
                            KEYCLOAK_USER_PARAM to email,
                            KEYCLOAK_PASSWORD_PARAM to password
                        )
                    )
                    builder.setGrantType(KEYCLOAK_GRANT_TYPE_PASSWORD)
                        ?: throw NullAuthorizationException.NullCredentialsException
                }
            else
                builder.setGrantType(KEYCLOAK_GRANT_TYPE_REFRESH)
                    .setRefreshToken(authState.refreshToken)
            // The builder carries either email and password with the password grant, or the
            // previous refresh token with the refresh grant.
            builder.build()
        }

    /**
     * Each callback resumes the continuation exactly once, with either the discovered
     * configuration or an exception.
     */
    private suspend fun fetchFromIssuer(configurationURL: String) =
        suspendCoroutine<AuthorizationServiceConfiguration> { continuation ->
            AuthorizationServiceConfiguration.fetchFromIssuer(
                Uri.parse(configurationURL),
                { authConfig, ex ->
                    when {
                        ex != null -> continuation.resumeWithException(ex)
                        authConfig == null -> continuation.resumeWithException(
                            NullAuthorizationException.NullConfigurationException
                        )
                        else -> continuation.resume(authConfig)
                    }
                },
                DefaultConnectionBuilder.INSTANCE
            )
        }

    /**
     * Endpoint paths that are null are reported as empty strings, and the configuration is
     * returned unchanged.
     */
    private suspend fun getConfiguration(configurationUrl: String) =
        fetchFromIssuer(configurationUrl).also { config ->
            analyticsYoubora.onServiceConfigurationDiscovered(
                authorizationEndpoint = config.authorizationEndpoint.encodedPath ?: "",
                tokenEndpoint = config.tokenEndpoint.encodedPath ?: ""
            )
        }

    /**
     * Returns null without any request when no NIF is stored; the analytics call reports whether
     * it was blank.
     */
    private suspend fun getCredentials(): CredentialsBO? {
        val key = AppConfiguration.macCode
        val nif = PreferencesHelper.getUserNif()
        analyticsYoubora.onRequestCredentials(nif.isBlank())
        return if (nif.isNotBlank())
            // The NIF is encrypted with the MAC code as key, and a successful response (code 0) is
            // decrypted with that same key and NIF.
            registerRepository.getCredentials(
                key,
                Credentials.getCredentialsEncrypt(key, nif)
            )?.run {
                getCredentialsReport(this)
                if (code == 0)
                    decrypt(key, nif)
                else {
                    // For a nonzero code, a non-blank call center is saved so the user can be
                    // pointed to it, and the result is null.
                    if (callCenter.isNotBlank())
                        PreferencesHelper.setCallCenter(callCenter)
                    null
                }
            }
        else null
    }

    private fun getCredentialsReport(newCredentials: CredentialsBO) {
        with(newCredentials) {
            analyticsYoubora.onGetCredentialsFinished(
                code = code.toString(),
                callCenter = callCenter,
                bossId = bossId,
                email = email
            )
        }
    }

    /**
     * Throws NullKeyCloakUrl when the config is null or its keycloakUrl is null or blank.
     */
    private fun getKeycloakUrl(config: AgileConfigBO?) =
        with(config?.keycloakUrl) {
            if (this != null && isNotBlank())
                this
            else
                throw NullAuthorizationException.NullKeyCloakUrl
        }

    /**
     * Throws NullConfigurationException if the state has no service configuration.
     */
    private suspend fun getOrUpdateToken(authState: AuthState): TokenResponse {
        val request = authState.authorizationServiceConfiguration?.let { config ->
            buildTokenRequest(authState, config)
        }
            ?: throw NullAuthorizationException.NullConfigurationException
        return suspendPerformTokenRequest(request).also { response ->
            analyticsYoubora.onGetOrUpdatedTokenSuccess(
                clientId = response.request.clientId,
                tokenType = response.tokenType ?: "",
                grantType = response.request.grantType
            )
        }
    }

    // Retries authentication once; errors outside errorsAllowed also clear the stored state first
    private suspend fun manageError(exception: AuthorizationException, config: AgileConfigBO?) =
        if (retried) processEnd(PreferencesHelper.getAgileAuthState(), exception)
        else {
            // The flag is set before recursing, so a failure of the nested authenticateInternal
            // goes to the processEnd branch. For example, a first NETWORK_ERROR keeps the stored
            // state and retries, and a second error returns whatever state is stored then.
            retried = true
            analyticsYoubora.onAuthorizationException(
                code = exception.code,
                type = exception.typeName,
                error = exception.error,
                description = exception.errorDescription
            )
            if (!errorsAllowed.any { it.type == exception.type && it.code == exception.code }) {
                PreferencesHelper.setAgileAuthState(null)
                // Only STB builds fetch fresh credentials here, and they store the result even
                // when it is null.
                if (AppConfiguration.isSTBApp) PreferencesHelper.setCredentials(getCredentials())
            }
            // The retry runs with the same config, and its result becomes the result of the
            // original call.
            authenticateInternal(config)
        }

    /**
     * Success is reported only when the state is non-null and isAuthorized is true.
     */
    private fun processEnd(authState: AuthState?, e: AuthorizationException?) =
        authState.also {
            analyticsYoubora.onProcessEnded(
                success = authState?.isAuthorized == true,
                errorType = e?.typeName,
                errorCode = e?.code,
                errorDescription = e?.errorDescription
            )
        }

    private suspend fun suspendPerformTokenRequest(
        tokenRequest: TokenRequest
    ) = suspendCoroutine<TokenResponse> { continuation ->
        with(
            AppAuthConfiguration.Builder()
                .setConnectionBuilder(DefaultConnectionBuilder.INSTANCE)
                .build()
        ) {
            // A new AuthorizationService is built for every token request, using the same
            // connection builder as discovery.
            with(AuthorizationService(applicationContext, this)) {
                performTokenRequest(tokenRequest) { response, e ->
                    when {
                        e != null -> continuation.resumeWithException(e)
                        response == null -> continuation.resumeWithException(
                            NullAuthorizationException.NullTokenException
                        )
                        else -> continuation.resume(response)
                    }
                }
            }
        }
    }

    /**
     * Public entry point; it returns the AuthState, or null when nothing is stored after a failed
     * retry.
     */
    suspend fun authenticate(config: AgileConfigBO?) =
        agileAuthenticationMutex.withLock {
            retried = false
            authenticateInternal(config)
        }

    /**
     * Client id, form parameter names and OAuth grant type values sent to the Keycloak token
     * endpoint.
     */
    private companion object {
        const val KEYCLOACK_CLIENT_ID = "login-app"
        const val KEYCLOAK_USER_PARAM = "username"
        const val KEYCLOAK_PASSWORD_PARAM = "password"
        const val KEYCLOAK_GRANT_TYPE_PASSWORD = "password"
        const val KEYCLOAK_GRANT_TYPE_REFRESH = "refresh_token"
    }
}
