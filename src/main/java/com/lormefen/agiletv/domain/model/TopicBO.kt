/*
 * Holds one topic entry shown in a navigation row and turns it into two views for the navigation
 * layer: a mini-info panel built from the banner image and text fields, and mosaic parameters that
 * open the topic as a content grid. It also passes between Android components as a Parcelable, so
 * the parcel constructor must read the seven strings in exactly the order writeToParcel writes
 * them.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.BackEnd
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.navigation.MosaicParams
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

data class TopicBO(
        override val pid: String,
        override val title: String,
        override val coverImageURL: String,
        private val bannerImageURL: String,
        private val genre: String,
        private val parentalLevel: String?,
        private val description: String,
) : NavigationRowItem(), Parcelable {

    /**
     * Set to TOPIC for every instance; because it is declared in the body and not in the
     * constructor, it is neither parcelled nor part of equals and hashCode.
     */
    override val contentType: ContentType = ContentType.TOPIC

    override fun toMiniInfo(): NavigationMiniInfo =
            NavigationMiniInfo(
                    type = contentType,
                    imageUrl = bannerImageURL,
                    title = title,
                    genre = genre,
                    parentalLevel = parentalLevel,
                    description = description
            )

    /**
     * Builds the grid request by copying the caller's row and replacing its identity: the topic
     * pid becomes contentId, index resets to 0, rowType becomes TOPICS and backend ITAAS, and
     * endpoint and items are emptied, so a row holding ten items yields a copy with none; navType
     * is set to NONE.
     */
    override fun toMosaicParams(row: NavigationRow, mNavType: NavigationType): MosaicParams =
            MosaicParams(
                    navType = NavigationType.NONE,
                    itemId = pid,
                    navRow = row.copy(
                            contentId = this.pid,
                            index = 0,
                            title = this.title,
                            rowType = RowType.TOPICS,
                            backend = BackEnd.ITAAS,
                            endpoint = String.EMPTY,
                            items = emptyList()
                    ),
                    isContentByPidGrid = true
            )

    /**
     * Reads the seven strings positionally, mirroring writeToParcel, so a change to the order on
     * one side alone would put values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            pid = parcel.readString(),
            title = parcel.readString(),
            coverImageURL = parcel.readString(),
            bannerImageURL = parcel.readString(),
            genre = parcel.readString(),
            parentalLevel = parcel.readString(),
            description = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pid)
        parcel.writeString(title)
        parcel.writeString(coverImageURL)
        parcel.writeString(bannerImageURL)
        parcel.writeString(genre)
        parcel.writeString(parentalLevel)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelables, and naming the
     * companion CREATOR provides that field; newArray returns an array of the requested size
     * filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<TopicBO> {
        override fun createFromParcel(parcel: Parcel): TopicBO {
            return TopicBO(parcel)
        }

        override fun newArray(size: Int): Array<TopicBO?> {
            return arrayOfNulls(size)
        }
    }
}
