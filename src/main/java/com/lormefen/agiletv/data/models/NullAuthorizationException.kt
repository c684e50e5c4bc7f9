/*
 * Holds prebuilt AppAuth AuthorizationException instances for a missing Keycloak configuration,
 * Keycloak url, user credentials or token response, so callers can report these through the
 * library's usual error type.
 */
package com.lormefen.agiletv.data.models

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationException.AuthorizationRequestErrors
import net.openid.appauth.AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR
import net.openid.appauth.AuthorizationException.TYPE_OAUTH_TOKEN_ERROR
import net.openid.appauth.AuthorizationException.TokenRequestErrors

/**
 * Auth exceptions various declarations.
 *
 */
object NullAuthorizationException {

    /**
     * Each message serves as both the error and the error description of its exception, and every
     * exception has no error uri or root cause.
     */
    private const val NULL_CONFIGURATION = "Keycloak configuration response is null"
    private const val NULL_KEYCLOAK_URL = "Keycloak url is null"
    private const val NULL_CREDENTIALS = "User credentials return null"
    private const val NULL_TOKEN = "Keycloak token response is null"

    /**
     * JvmField exposes the instance to Java callers as a static field rather than through a
     * getter.
     */
    @JvmField
    val NullConfigurationException = AuthorizationException(
        TYPE_OAUTH_AUTHORIZATION_ERROR,
        AuthorizationRequestErrors.OTHER.code,
        NULL_CONFIGURATION,
        NULL_CONFIGURATION,
        null,
        null
    )

    @JvmField
    val NullKeyCloakUrl = AuthorizationException(
        TYPE_OAUTH_AUTHORIZATION_ERROR,
        AuthorizationRequestErrors.OTHER.code,
        NULL_KEYCLOAK_URL,
        NULL_KEYCLOAK_URL,
        null,
        null
    )

    @JvmField
    val NullCredentialsException = AuthorizationException(
        TYPE_OAUTH_AUTHORIZATION_ERROR,
        AuthorizationRequestErrors.OTHER.code,
        NULL_CREDENTIALS,
        NULL_CREDENTIALS,
        null,
        null
    )

    /**
     * Unlike the other three, which are authorization request errors, this one is typed as a token
     * error and uses the token request OTHER code.
     */
    @JvmField
    val NullTokenException = AuthorizationException(
        TYPE_OAUTH_TOKEN_ERROR,
        TokenRequestErrors.OTHER.code,
        NULL_TOKEN,
        NULL_TOKEN,
        null,
        null
    )
}
