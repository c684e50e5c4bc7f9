/*
 * Resolves an ad-service URL by passing the caller's Params to AgileRepository.getAdServiceUrl,
 * together with the default locale at the time of the call. An empty result becomes null, so
 * callers see either a non-empty URL or null.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.enums.AdServiceAction
import com.lormefen.agiletv.domain.model.enums.AdServiceContentType
import com.lormefen.agiletv.domain.repository.AgileRepository
import java.util.Locale

class AdServiceUseCase(private val agile: AgileRepository) : UseCase<AdServiceUseCase.Params, String?>() {

    data class Params(
        val actions: List<AdServiceAction>?,
        val adGroups: List<String>?,
        val bossId: String,
        val contentSourceTypes: List<AdServiceContentType>?,
        val deviceType: String,
        val email: String,
        val productId: String?,
        val region: String,
        val stbModel: String?,
        val version: String,
    )

    override suspend fun run(params: Params): String? {
        /**
         * Locale.getDefault() is read on each run, so a locale change between calls is picked up.
         * The safe call ?.url gives null when the repository returns no response.
         */
        val url = agile.getAdServiceUrl(
            params.actions,
            params.adGroups,
            params.bossId,
            params.contentSourceTypes,
            params.deviceType,
            params.email,
            Locale.getDefault().toString(),
            params.productId,
            params.region,
            params.stbModel,
            params.version,
        )?.url

        /**
         * Example: an empty url gives null, and null stays null. Any non-empty string, even
         * whitespace, is returned unchanged.
         */
        return if (url?.isNotEmpty() == true) url else null
    }
}
