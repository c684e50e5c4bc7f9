/*
 * Fetches the DRM configuration list by authenticating with the given config, turning any result
 * into an authorization header, and passing that header with the secure-DRM flag to the register
 * repository.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.data.AgileAuthentication
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.AgileConfigBO
import com.lormefen.agiletv.domain.model.DrmConfigBO
import com.lormefen.agiletv.domain.repository.RegisterRepository
import com.lormefen.agiletv.utils.authorizationHeader

class GetDRMConfigUseCase(
    private val agileAuthentication: AgileAuthentication,
    private val registerRepository: RegisterRepository
) : UseCase<GetDRMConfigUseCase.Params, List<DrmConfigBO>>() {

    override suspend fun run(params: Params): List<DrmConfigBO> {
        // A null params throws here; a null agileConfig is passed on unchanged.
        val authentication = agileAuthentication.authenticate(params!!.agileConfig)
        // A null authentication still reaches the repository, as a null header.
        val access = if (authentication != null) authentication.authorizationHeader else null
        return registerRepository.getDrmConfig(access, params.useNotSecureDrm)
    }

    /**
     * The useNotSecureDrm flag goes to the repository unchanged.
     */
    data class Params(
        val agileConfig: AgileConfigBO?,
        val useNotSecureDrm: Boolean
    )
}
