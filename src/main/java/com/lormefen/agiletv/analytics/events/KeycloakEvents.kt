/*
 * Callbacks tracing a Keycloak sign-in flow: process start, discovered authorization and token
 * endpoints, credential and token requests, token success, authorization exceptions, and a final
 * outcome with optional error details.
 */
package com.lormefen.agiletv.analytics.events

interface KeycloakEvents {
    fun onAuthorizationProcessStart()
    fun onServiceConfigurationDiscovered(authorizationEndpoint: String, tokenEndpoint: String)
    fun onRequestCredentials(cifIsBlank: Boolean)
    fun onRequireToken(existPreviousToken: Boolean)
    fun onGetCredentialsFinished(code: String, callCenter: String, bossId: String, email: String)
    fun onGetOrUpdatedTokenSuccess(clientId: String, tokenType: String, grantType: String)
    fun onAuthorizationException(code: Int, type: String, error: String?, description: String?)
    /**
     * errorType, errorCode and errorDescription are null on a successful end.
     */
    fun onProcessEnded(success: Boolean, errorType: String?, errorCode: Int?, errorDescription: String?)

}
