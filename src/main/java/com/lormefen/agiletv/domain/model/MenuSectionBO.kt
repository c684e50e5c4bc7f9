/*
 * Holds a menu section that can sit in a navigation row, with a redirection target and an optional
 * label, and can pass through Android parcels. writeToParcel writes the pid, title, label and
 * redirection name in that order, and the private constructor, reached through CREATOR, reads them
 * back in the same order.
 */
package com.lormefen.agiletv.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.SectionRedirection
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

data class MenuSectionBO(
    override val pid: String,
    override val title: String,
    private val youboraLabel: String?,
    private val sectionRedirection: SectionRedirection
) : NavigationRowItem() {

    override val coverImageURL: String = String.EMPTY
    override val contentType: ContentType = ContentType.MENU

    /**
     * The pid, title and redirection name must be non-null when read, and only the label may come
     * back null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        SectionRedirection.valueOf(parcel.readString()!!)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pid)
        dest.writeString(title)
        dest.writeString(youboraLabel)
        dest.writeString(sectionRedirection.name)
    }

    companion object CREATOR : Parcelable.Creator<MenuSectionBO> {
        override fun createFromParcel(parcel: Parcel): MenuSectionBO {
            return MenuSectionBO(parcel)
        }

        override fun newArray(size: Int): Array<MenuSectionBO?> {
            return arrayOfNulls(size)
        }
    }
}
