/*
 * NavigationRow describes one row of a navigation screen: its display flags, its type, subtype and
 * display mode, the backend endpoint it loads from, its item limits and its items. It implements
 * Parcelable by hand. The private constructor reads fields in exactly the order writeToParcel
 * writes them, and CREATOR hands parcels to that constructor. Helper methods classify the row,
 * pick a placeholder size and build MosaicParams from a copy whose index is reset and whose items
 * are cleared.
 */
package com.lormefen.agiletv.domain.model.navigation

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.model.PlaceHolderSize
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.CommercialTypeBO
import com.lormefen.agiletv.domain.model.enums.BackEnd
import com.lormefen.agiletv.domain.model.enums.DisplayMode
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.enums.SectionRedirection
import com.lormefen.agiletv.domain.model.subcategories.SortFieldItem
import com.lormefen.agiletv.domain.utils.toJson
import kotlinx.parcelize.parcelableCreator

data class NavigationRow(
    val contentId: String = String.EMPTY,
    val index: Int = 0, // Current row index
    val title: String? = String.EMPTY,
    val showMiniInfo: Boolean = false,
    val showTitle: Boolean = true,
    val showLabels: Boolean = false,
    val showIconLabels: Boolean = false,
    val displayInSafeMode: Boolean = false,
    val rowType: RowType = RowType.UNKNOWN,
    val rowSubtype: RowSubtype = RowSubtype.UNKNOWN,
    val displayMode: DisplayMode = DisplayMode.UNKNOWN,
    val backend: BackEnd = BackEnd.UNKNOWN_BACKEND,
    val endpoint: String = String.EMPTY,
    var maxItems: Int = -1,
    val scaleFactor: Float = 0.883f, // Also define size
    var space: Int = 0,
    val items: List<NavigationRowItem> = emptyList(),
    val doubleRow: Boolean = false,
    val sectionRedirection: SectionRedirection = SectionRedirection.NONE,
    val forceDisplayTitles: Boolean? = null,
    val showDateInTitles: Boolean = true,
    val commercialTypes: CommercialTypeBO? = null,
    val includeOnlyChannels: List<String>? = emptyList(),
    val orderBy: List<String>? = emptyList(),
    var catalogueItems: Int = 0,
    val youboraLabel: String? = null,
    val customViewId: Int? = null
) : Parcelable {

    /**
     * These two properties are declared in the body, so they are not part of equals, hashCode,
     * toString or copy, and they are not parcelled. After copy() or a parcel round trip they
     * return to false and null.
     */
    var forceReloadRow: Boolean = false
    var orderCriteria: SortFieldItem? = null

    // Items are not parcelled and come back empty
    private constructor(parcel: Parcel) : this(
        contentId = parcel.readString()!!,
        index = parcel.readInt(),
        title = parcel.readString(),
        showMiniInfo = parcel.readInt() != 0,
        showTitle = parcel.readInt() != 0,
        showLabels = parcel.readInt() != 0,
        showIconLabels = parcel.readInt() != 0,
        displayInSafeMode = parcel.readInt() != 0,
        rowType = RowType.valueOf(parcel.readString()!!),
        rowSubtype = RowSubtype.CREATOR.createFromParcel(parcel),
        displayMode = DisplayMode.valueOf(parcel.readString()!!),
        backend = BackEnd.valueOf(parcel.readString()!!),
        endpoint = parcel.readString()!!,
        maxItems = parcel.readInt(),
        scaleFactor = parcel.readFloat(),
        space = parcel.readInt(),
        items = emptyList(),
        doubleRow = parcel.readInt() != 0,
        sectionRedirection = SectionRedirection.valueOf(parcel.readString()!!),
        forceDisplayTitles = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        showDateInTitles = parcel.readInt() != 0,
        commercialTypes = if (parcel.readInt() == 0) null else parcelableCreator<CommercialTypeBO>().createFromParcel(parcel),
        includeOnlyChannels = parcel.createStringArrayList(),
        orderBy = parcel.createStringArrayList(),
        catalogueItems = parcel.readInt(),
        youboraLabel = parcel.readString(),
        customViewId = if (parcel.readInt() == 0) null else parcel.readInt()
    )

    /**
     * Every write must line up one for one with a read in the private constructor, because a
     * parcel has no field names and a single reordered or missing write shifts all later reads.
     * Items are never written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentId)
        parcel.writeInt(index)
        parcel.writeString(title)
        parcel.writeInt(if (showMiniInfo) 1 else 0)
        parcel.writeInt(if (showTitle) 1 else 0)
        parcel.writeInt(if (showLabels) 1 else 0)
        parcel.writeInt(if (showIconLabels) 1 else 0)
        parcel.writeInt(if (displayInSafeMode) 1 else 0)
        // Enums are stored by name and read back with valueOf, so the stored string must match an
        // existing constant of that enum.
        parcel.writeString(rowType.name)
        // RowSubtype writes its own data at this position, and the constructor reads it back at
        // the same position through RowSubtype.CREATOR.
        rowSubtype.writeToParcel(parcel, flags)
        parcel.writeString(displayMode.name)
        parcel.writeString(backend.name)
        parcel.writeString(endpoint)
        parcel.writeInt(maxItems)
        parcel.writeFloat(scaleFactor)
        parcel.writeInt(space)
        parcel.writeInt(if (doubleRow) 1 else 0)
        parcel.writeString(sectionRedirection.name)
        // A nullable value is written as a presence marker followed by the value. For example,
        // false writes 1 then 0, true writes 1 then 1, and null writes only 0. The reader checks
        // the marker before reading a second int.
        forceDisplayTitles?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (forceDisplayTitles == true) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (showDateInTitles) 1 else 0)
        // The same presence-marker scheme applies here: 1 followed by the object's own parcel
        // data, or a lone 0 for null.
        commercialTypes?.let {
            parcel.writeInt(1)
            commercialTypes.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // With writeStringList, a null list reads back as null from createStringArrayList, and an
        // empty list reads back as empty.
        parcel.writeStringList(includeOnlyChannels)
        parcel.writeStringList(orderBy)
        parcel.writeInt(catalogueItems)
        parcel.writeString(youboraLabel)
        // A null customViewId writes only 0, otherwise 1 and then the id.
        customViewId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    /**
     * Returning 0 declares that no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Carousel rows are checked first, so they get FULL whatever their scale. Otherwise any scale
     * above 1.0 gives MINI_INFO. For example, 1.2 on a non-carousel row gives MINI_INFO, while the
     * default 0.883 falls through to MEDIUM.
     */
    val placeHolderSize: PlaceHolderSize get() =
        when {
            isCarouselRow() -> PlaceHolderSize.FULL
            scaleFactor > 1.0f -> PlaceHolderSize.MINI_INFO
            else -> PlaceHolderSize.MEDIUM
        }

    fun isChildListRow(): Boolean = rowType == RowType.CHILD_LIST
    fun isLiveRow(): Boolean = rowType == RowType.LIVE
    fun isCatchupLoadedRow(): Boolean = rowType == RowType.CATCHUP_LOADED
    /**
     * A carousel needs both the EDITORIAL type and the CAROUSEL subtype, so a CAROUSEL subtype on
     * any other type is not a carousel.
     */
    fun isCarouselRow(): Boolean = rowType == RowType.EDITORIAL && rowSubtype == RowSubtype.CAROUSEL
    fun isFeaturedRow(): Boolean = displayMode == DisplayMode.FEATURED_ROWS
    fun isEditorialRow(): Boolean = rowType == RowType.EDITORIAL
    fun isMyTVRow(): Boolean = rowType == RowType.MYTV
    fun isKeepWatchingRow(): Boolean = rowSubtype == RowSubtype.KEEP_WATCHING
    /**
     * For KIDS, GRID and MY_TV redirections, this is true only when the row is capped below the
     * catalogue size and has items. For example, maxItems 10 with catalogueItems 25 is true;
     * maxItems 25 with 25 is false; the default -1 is false. For every other redirection the
     * answer depends only on whether the row is LIVE.
     */
    fun isShowMoreContent(): Boolean {
        return when (sectionRedirection){
            SectionRedirection.KIDS,
            SectionRedirection.GRID,
            SectionRedirection.MY_TV -> maxItems in 1 until catalogueItems && !items.isNullOrEmpty()
            else -> rowType == RowType.LIVE
        }
    }

    /**
     * The companion is named CREATOR because Android looks up a Parcelable's creator by that field
     * name.
     */
    companion object CREATOR : Parcelable.Creator<NavigationRow> {
        override fun createFromParcel(parcel: Parcel): NavigationRow {
            return NavigationRow(parcel)
        }

        override fun newArray(size: Int): Array<NavigationRow?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The row is passed as a copy at index 0 with no items, and the total comes from
     * catalogueItems. The copy drops forceReloadRow and orderCriteria.
     */
    fun toMosaicParams(mNavType: NavigationType): MosaicParams {
        // Live rows are not limited in the mosaic
        val mMaxItems = if (rowType == RowType.LIVE){
            -1
        } else {
            maxItems
        }

        return MosaicParams(
            navType = mNavType,
            navRow = copy(
                maxItems = mMaxItems,
                index = 0,
                items = emptyList()
            ),
            totalElements = catalogueItems,
            showToolbar = true
        )
    }

    /**
     * Unlike toMosaicParams, this keeps the current items but sends them serialized as JSON in
     * navRowItems rather than inside the copied row. It uses navType NONE and leaves maxItems
     * unchanged, even for live rows.
     */
    fun toMosaicParamsWithEditorialItems(detailMosaic: Boolean): MosaicParams {
        return MosaicParams(
            navType = NavigationType.NONE,
            navRow = copy(
                maxItems = maxItems,
                index = 0,
                items = emptyList()
            ),
            navRowItems = items.toJson(),
            detailMosaic = detailMosaic
        )
    }
}
