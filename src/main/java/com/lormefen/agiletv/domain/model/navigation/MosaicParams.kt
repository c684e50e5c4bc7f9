/*
 * Carries the settings for a mosaic (grid) screen and flattens them into an Android Parcel so they
 * can travel between components. writeToParcel writes every field in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order. Since Parcel reads by position, any
 * added, removed or reordered field must change both methods at the same place. Booleans travel as
 * ints, and the nested navRow is written and read by its own parcel code in the middle of the
 * stream.
 */
package com.lormefen.agiletv.domain.model.navigation

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.NavigationType

data class MosaicParams(
    val navType: NavigationType = NavigationType.NONE,
    val totalElements: Int = 0,
    val navRow: NavigationRow,
    val isContentByPidGrid: Boolean = false,
    val itemId: String = String.EMPTY,
    val multipleContentsByID: Boolean = false,
    val detailMosaic: Boolean = false,
    val showToolbar: Boolean = true,
    val isFromSectionRedirection: Boolean = false,
    val isFromSubTabFragment: Boolean = false,
    val navRowItems: String = String.EMPTY,
    val requestFocusBeforeLoadingContent: Boolean = true,
    val notificationsBarAllowed: Boolean = true,
    val isSideMenuAllowed: Boolean = false,
    val youboraLabel: String? = null,
    val backButtonPath: String? = null
) : Parcelable {

    /**
     * navType is stored by enum name, so renaming a NavigationType constant breaks parcels written
     * before the rename.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(navType.name)
            writeInt(totalElements)
            // navRow writes its own fields inline here, so its CREATOR must read exactly what it
            // wrote, or every later field is read from the wrong slot.
            navRow.writeToParcel(this, flags)
            // Each Boolean is written as 1 or 0, and the reader treats any non-zero int as true.
            writeInt(if (isContentByPidGrid) 1 else 0)
            writeString(itemId)
            writeInt(if (multipleContentsByID) 1 else 0)
            writeInt(if (detailMosaic) 1 else 0)
            writeInt(if (showToolbar) 1 else 0)
            writeInt(if (isFromSectionRedirection) 1 else 0)
            writeInt(if (isFromSubTabFragment) 1 else 0)
            writeString(navRowItems)
            writeInt(if (requestFocusBeforeLoadingContent) 1 else 0)
            writeInt(if (notificationsBarAllowed) 1 else 0)
            writeInt(if (isSideMenuAllowed) 1 else 0)
            // These two may be null; writeString accepts null and readString returns null for it.
            writeString(youboraLabel)
            writeString(backButtonPath)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the static field named CREATOR, which the companion's
     * name provides.
     */
    companion object CREATOR : Parcelable.Creator<MosaicParams> {
        override fun createFromParcel(parcel: Parcel): MosaicParams {
            return with(parcel) {
                // The !! reads on navType, itemId and navRowItems throw on a null slot, and
                // valueOf throws on an unknown enum name.
                MosaicParams(
                    navType = NavigationType.valueOf(readString()!!),
                    totalElements = readInt(),
                    navRow = requireNotNull(
                        NavigationRow.CREATOR.createFromParcel(this)
                    ),
                    isContentByPidGrid = readInt() != 0,
                    itemId = readString()!!,
                    multipleContentsByID = readInt() != 0,
                    detailMosaic = readInt() != 0,
                    showToolbar = readInt() != 0,
                    isFromSectionRedirection = readInt() != 0,
                    isFromSubTabFragment = readInt() != 0,
                    navRowItems = readString()!!,
                    requestFocusBeforeLoadingContent = readInt() != 0,
                    notificationsBarAllowed = readInt() != 0,
                    isSideMenuAllowed = readInt() != 0,
                    youboraLabel = readString(),
                    backButtonPath = readString()
                )
            }
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<MosaicParams?> {
            return arrayOfNulls(size)
        }

    }
}
