/*
 * Logs in to Braveheart for the given source and returns the resulting login, which may be null.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.utils.withBraveheartLogin

class LoginBraveheartUseCase(private val braveheart: BraveheartRepository) : UseCase<LoginBraveheartUseCase.Params, BraveheartLoginBO?>() {
    override suspend fun run(params: Params): BraveheartLoginBO? {
        // The identity lambda passes the login object straight through as the use case result.
        return withBraveheartLogin(braveheart, params.source) { it }
    }

    data class Params(val source: String)
}
