/*
 * Loads the navigation screen for a navigation type from one of two sources. It uses the
 * orchestrator when remote consolidation is on and a non-blank service URL is given, and
 * AgilePubFrontalRepository otherwise. Either result, null included, is returned as is.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.repository.AgilePubFrontalRepository
import com.lormefen.agiletv.domain.repository.OrchestratorRepository

class GetNavigationUseCase(
        private val agilePubFrontalRepository: AgilePubFrontalRepository,
        private val orchestratorRepository: OrchestratorRepository
) : UseCase<GetNavigationUseCase.Params, NavigationBO?>() {

    /**
     * userChannelsLineUp, offset and rowsLimit only reach the orchestrator call; the direct path
     * uses just the entry point, product id and offline flag.
     */
    data class Params(
            val type: NavigationType,
            val offlineMode: Boolean = false,
            val productId: String,
            val userChannelsLineUp: String = "None",
            val useRemoteConsolidation: Boolean,
            val offset: Int = 0,
            val serviceUrl: String,
            val rowsLimit: Int? = null
    )
    override suspend fun run(params: Params): NavigationBO? {
        var navData: NavigationBO?

        if (params.useRemoteConsolidation && params.serviceUrl.isNotBlank()) {
            // Every {catalog} placeholder is replaced with the configured catalog name, so
            // "a/{catalog}/b" with catalog "main" becomes "a/main/b"; a URL without the
            // placeholder stays unchanged.
            val url = params.serviceUrl.replace(oldValue = "{catalog}", newValue = AppConfiguration.catalogName)

            navData = orchestratorRepository.getScreen(
                    url,
                    AppConfiguration.agilePubFrontalScreensUrl,
                    params.type.entryPoint,
                    params.productId,
                    params.offlineMode,
                    params.userChannelsLineUp,
                    params.offset,
                    params.rowsLimit)
        } else {
            navData = agilePubFrontalRepository.getScreen(params.type.entryPoint, params.productId, params.offlineMode)
        }

        return navData
    }

}
