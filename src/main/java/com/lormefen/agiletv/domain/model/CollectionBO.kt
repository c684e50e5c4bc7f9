/*
 * Describes one collection inside a navigation row and turns it into the parameters for opening
 * that collection as a mosaic. Its private constructor values hold the collection's endpoint,
 * backend name, row type, item count and item data. toMosaicParams merges them into the row the
 * entry came from, so the mosaic keeps that row's remaining settings.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.BackEnd
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.navigation.MosaicParams
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import kotlinx.parcelize.Parcelize

/**
 * Business Object for a collection, shown as a mosaic.
 */
@Parcelize
data class CollectionBO(override val pid: String = String.EMPTY,
                        override val title: String = String.EMPTY,
                        override val coverImageURL: String = String.EMPTY,
                        private val numberOfItems: Int = 0,
                        private val description: String = String.EMPTY,
                        private val collectionEndpoint : String = String.EMPTY,
                        private val collectionBackend : String?= String.EMPTY,
                        private val collectionRowType: RowType,
                        private val collectionItems : String = String.EMPTY): NavigationRowItem() {

    override val contentType: ContentType = ContentType.COLLECTION

    /**
     * The returned params always use NavigationType.NONE and report numberOfItems as the total
     * element count.
     */
    override fun toMosaicParams(row: NavigationRow, mNavType: NavigationType): MosaicParams {

        val rowRowType = row.copy()
        val rowCollectionBackend = BackEnd.Companion.valueOf(collectionBackend)
        // Items are cleared here because the collection's items travel separately, as the
        // collectionItems string in navRowItems.
        val rowCollection = rowRowType.copy(title = title,
                rowType = collectionRowType, endpoint = collectionEndpoint, backend = rowCollectionBackend,
                items = emptyList())


        return MosaicParams( navType = NavigationType.NONE, totalElements = numberOfItems,
                navRow = rowCollection, navRowItems = collectionItems)
    }
}
