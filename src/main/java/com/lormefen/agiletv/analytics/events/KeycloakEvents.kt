package com.lormefen.agiletv.analytics.events

interface KeycloakEvents {
    fun onAuthorizationProcessStart()
    fun onServiceConfigurationDiscovered(authorizationEndpoint: String, tokenEndpoint: String)
    fun onRequestCredentials(cifIsBlank: Boolean)
    fun onRequireToken(existPreviousToken: Boolean)
    fun onGetCredentialsFinished(code: String, callCenter: String, bossId: String, email: String)
    fun onGetOrUpdatedTokenSuccess(clientId: String, tokenType: String, grantType: String)
    fun onAuthorizationException(code: Int, type: String, error: String, description: String)
    /**
     * errorType and errorCode may be null, but errorDescription may not, so a successful end still
     * passes a description.
     */
    fun onProcessEnded(success: Boolean, errorType: String?, errorCode: Int?, errorDescription: String)

}
