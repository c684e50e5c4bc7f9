/*
 * Declares suspending lookups that build a whole navigation screen for a navigation type, or the
 * items of a single row named by a row file. Each lookup takes the user's providers and returns
 * its outcome wrapped in a Result.
 */
package com.lormefen.agiletv.data.local

import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.Result

/**
 * Data source to interact with the local sources
 *
 */
interface FakeLocalDataSource {

    suspend fun getScreen(
        navType: NavigationType,
        userProviders: List<ProviderBO>
    ): Result<NavigationBO>

    suspend fun getRowContents(
        rowFile: String,
        userProviders: List<ProviderBO>
    ): Result<List<NavigationRowItem>>
}
