/*
 * Fetches a user's profiles, puts admin profiles first, and stores derived settings in
 * PreferencesHelper before returning the list. A null response or profile list yields an empty
 * list, and the settings are still written.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.enums.QueryProfileType
import com.lormefen.agiletv.domain.repository.AgileRepository

class QueryProfilesUseCase(private val agile: AgileRepository) : UseCase<QueryProfilesUseCase.Params, List<ProfileBO>>() {
    override suspend fun run(params: Params): List<ProfileBO> =
            agile.queryProfiles(params.userId)
                    .let { results ->
                        results?.profiles?.orEmpty().orEmpty()
                                .sortedByDescending { it.isAdmin() }.also { profiles ->
                                    PreferencesHelper.adminProfilePin = results?.userPin
                                    // Selection is required when the list is empty or any level
                                    // differs from the first profile's. For example, levels 18 and
                                    // 18 give false, while 18 and 12 give true.
                                    PreferencesHelper.mustRequestProfile = profiles.firstOrNull()
                                            ?.let { mainProfile -> profiles.any { it.parentalLevel != mainProfile.parentalLevel } }
                                            ?: true
                                    PreferencesHelper.clearUnusedProfileConfigs(profiles)
                                }
                    }

    data class Params(private val type: QueryProfileType, private val isReturnPassword: RetrievePass, val userId: String)

    enum class RetrievePass(val tag: Int) {
        YES(0),
        NO(1);

        override fun toString(): String = tag.toString()
    }
}
