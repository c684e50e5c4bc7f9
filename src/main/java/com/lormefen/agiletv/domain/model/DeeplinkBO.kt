/*
 * Describes a navigation row item that opens a deep link, carrying package, class and URL strings
 * next to the shared pid, title and cover image. Every property defaults to empty, so it can be
 * built with no arguments.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeeplinkBO(
    override val pid: String = String.EMPTY,
    override val title: String = String.EMPTY,
    override val coverImageURL: String = String.EMPTY,
    val packageName: String = String.EMPTY,
    val deepLinkUrl: String = String.EMPTY,
    val className: String = String.EMPTY,
    val completeUrl: String = String.EMPTY
) :
    NavigationRowItem(), Parcelable {

    /**
     * Computed rather than stored, so it stays out of the parcel and out of data-class equality.
     */
    override val contentType: ContentType
        get() = ContentType.DEEPLINK
}
