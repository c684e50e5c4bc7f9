/*
 * Base type for the subtitle and video tracks. It adds id, index, language, selection and codec to
 * a NavigationRowItem so that tracks can be shown in navigation rows.
 */
package com.lormefen.agiletv.domain.model.player

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

abstract class Track : NavigationRowItem() {

    abstract val id: String?
    abstract val index: Int
    abstract val languageTag: String
    /**
     * This is mutable, so a track's selection can be switched in place.
     */
    abstract var selected: Boolean

    abstract val codec: String?

    override val pid: String = String.EMPTY
    /**
     * Both are fixed to empty. As a result, the pid tie-break in TrackComparator finds tracks
     * equal unless a subclass overrides pid.
     */
    override val coverImageURL: String = String.EMPTY

    fun isSameLanguage(other: Track): Boolean {
        // The comparison ignores case, so "ES" and "es" count as the same language.
        return this.languageTag.equals(other.languageTag, true)
    }

    companion object {
        const val PROPERTY_ORIGINAL = "qaa"
        const val PROPERTY_VERSION_ORIGINAL = "v.o"
        const val PROPERTY_UNDEFINED = "und"
        const val PROPERTY_NONE = "none"
        private const val PROPERTY_ALT_ES = "spa"
        const val PROPERTY_VAS = "vas"
    }
}
