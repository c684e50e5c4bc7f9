/*
 * Carries account credentials and maps them to CredentialsBO, turning each null string into an
 * empty string and a null code into 0.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.CredentialsBO

data class CredentialsDTO(
        private val bossId: String? = null,
        private val callCenter: String? = null,
        val code: Int? = null,
        private val email: String? = null,
        private val login: String? = null,
        private val password: String? = null,
        private val registrationDate: Long? = null
) {
    /**
     * The arguments are positional, so their order must match the CredentialsBO constructor:
     * bossId, callCenter, email, login, password, code.
     */
    fun transform() = CredentialsBO(
            bossId ?: "",
            callCenter ?: "",
            email ?: "",
            login ?: "",
            password ?: "",
            code ?: 0
    )
}
