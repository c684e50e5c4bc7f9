/*
 * Picks what to load for a My TV mosaic row from the row's subtype, hands each case to
 * RowContentHelper and returns only the item list of the row it builds. Subtypes without a branch
 * give an empty list.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

class GetMosaicMyTVUseCase(
    private val rowContentHelper: RowContentHelper
) : UseCase<GetMosaicMyTVUseCase.Params, List<NavigationRowItem>>() {

    data class Params(
        val navRow: NavigationRow,
        val limit: Int
    )

    override suspend fun run(params: Params): List<NavigationRowItem> {
        return when (params.navRow.rowSubtype) {
            // Only the keep-watching branch uses the caller's limit, and its second argument is
            // passed as null.
            RowSubtype.KEEP_WATCHING -> rowContentHelper.getKeepWatchingRow(params.navRow, null, params.limit).contentList
            RowSubtype.FAVORITES -> rowContentHelper.getFavoritesRow().contentList
            // Both recording subtypes share one call, sized by the row's own maxItems rather than
            // Params.limit.
            RowSubtype.RECORDINGS_FINISHED, RowSubtype.RECORDINGS_SCHEDULED -> rowContentHelper.getRecordingsRow(params.navRow, params.navRow.maxItems).contentList
            else -> listOf()
        }
    }
}
