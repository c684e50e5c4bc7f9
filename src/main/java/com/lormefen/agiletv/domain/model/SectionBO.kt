package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.SectionRedirection
import com.lormefen.agiletv.domain.model.navigation.MosaicParams
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import kotlinx.parcelize.Parcelize

/**
 * This item is used for two usecases:
 * - Wrapping a Section name to get it's related navigation row data (typically a [NavigationRow]).
 * ie: We use the section "Available in your region" to get relative row to section.
 * In this case, this item is translated to a [NavigationRow] and [NavigationType] and then handed to Mosaic
 *
 * - Wrapping a new NavigationRowItem which needs to be showed in the same Mosaic screen we're currently in,
 * to this item you should set the [previousMiniInfo] set the value to the current MosaicFullscreenParam's
 * mainContent which is of type[NavigationMiniInfo]. This is how we support a back navigation
 */
@Parcelize
data class SectionBO(
    val previousMiniInfo: NavigationMiniInfo? = null,
    val sectionRedirection: SectionRedirection = SectionRedirection.NONE,
) : NavigationRowItem() {

    /**
     * The row's catalogueItems is passed on its own, and the row copy is emptied (0 and empty
     * items), so Mosaic gets the row's other fields without its items.
     */
    override fun toMosaicParams(
        row: NavigationRow,
        mNavType: NavigationType
    ) = MosaicParams(
        mNavType,
        row.catalogueItems,
        row.copy(catalogueItems = 0, items = emptyList()),
        isFromSectionRedirection = true
    )

    /**
     * When previousMiniInfo is set, back navigation returns to that screen's main content;
     * otherwise the base mini info is used.
     */
    override fun toMiniInfo(): NavigationMiniInfo {
        return previousMiniInfo ?: super.toMiniInfo()
    }

    /**
     * pid, title and cover are always empty, so two sections are equal only by previousMiniInfo
     * and sectionRedirection.
     */
    override val contentType: ContentType
        get() = ContentType.SECTION
    override val pid = String.EMPTY
    override val title = String.EMPTY
    override val coverImageURL = String.EMPTY
}
