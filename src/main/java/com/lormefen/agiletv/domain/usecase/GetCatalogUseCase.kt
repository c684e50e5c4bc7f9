/*
 * Loads the catalog for a version name from the repository and, when the app runs the CCMA flavor,
 * returns a copy whose catalogName is a fixed value; a null result stays null.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.CatalogBO
import com.lormefen.agiletv.domain.repository.AgilePubFrontalRepository

class GetCatalogUseCase(
    private val agilePubFrontalRepository: AgilePubFrontalRepository
) : UseCase<GetCatalogUseCase.Params, CatalogBO?>() {

    data class Params(
        val versionName: String
    )

    override suspend fun run(params: Params): CatalogBO? =

        agilePubFrontalRepository.getCatalog(params.versionName)?.let {
            if (AppConfiguration.isCCMAFlavor()) {
                // The copy keeps all other catalog fields.
                it.copy(
                    catalogName = "new_agile_full_premium_androidmobile"
                )
            } else {
                it
            }
        }
}
