/*
 * Adds an auto-increment tag to a list of pids for the logged-in user. When PreferencesHelper
 * holds a known tag breadcrumb, a suffixed tag is added first. The plain tag for the type is then
 * added, and that second call's Boolean becomes the use case's result.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.TagBreadCrumb
import com.lormefen.agiletv.domain.model.enums.TagType
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.utils.withBraveheartLogin

class TagsManagementUseCase(private val braveheartRepository: BraveheartRepository) :
    UseCase<TagsManagementUseCase.Params, Boolean>() {

    override suspend fun run(params: Params): Boolean =
        withBraveheartLogin(braveheartRepository, params.source) { user ->
            PreferencesHelper.tagBreadcrumb
                .takeIf { it != TagBreadCrumb.UNKNOWN }
                ?.apply {
                    // The tag name is the type's tagName with the breadcrumb's getTag() appended
                    // directly, with no separator.
                    braveheartRepository.addAutoIncrementTag(
                        user.getId(),
                        user.getToken(),
                        "${params.type.tagName}${getTag()}",
                        params.pids
                    )
                }

            // This call runs whether or not the breadcrumb call ran. A null from the login wrapper
            // turns into false.
            braveheartRepository.addAutoIncrementTag(
                user.getId(),
                user.getToken(),
                params.type.tagName,
                params.pids
            )
        } ?: false

    data class Params(val pids: List<String>, val type: TagType, val source: String)
}
