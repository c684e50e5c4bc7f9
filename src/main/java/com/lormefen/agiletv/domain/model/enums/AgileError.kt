/*
 * Sealed error hierarchy in which each object carries a private numeric code, 0 by default as for
 * Offline.
 */
package com.lormefen.agiletv.domain.model.enums

sealed class AgileError(private val code: Long = 0) {
    object Offline : AgileError()
    object Generic : AgileError(-1)
    object InvalidCredentials : AgileError(10)
    object InitialConfigError : AgileError(15)
    object KKLoginError : AgileError(12)
    object UserSuspended : AgileError(33619970)
    object NeedOnboarding : AgileError(-444)
    object Rakuten : AgileError(500)
    object GenericNifError : AgileError(197)

    /**
     * Email-change failures reuse the same code space, so codes are not unique: InvalidFormat and
     * Generic both hold -1.
     */
    sealed class EmailChange(code: Long) : AgileError(code) {

        object UserAlreadyExists : EmailChange(1)
        object InvalidFormat : EmailChange(-1)
        object UpdateFail : EmailChange(400) {
            private val updateFailRange = LongRange(2, 99)
        }
    }
}
