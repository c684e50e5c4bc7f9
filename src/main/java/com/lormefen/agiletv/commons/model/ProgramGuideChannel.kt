/*
 * Describes a channel for the program guide through its identifiers, display data, lock state and
 * allowed playback controls. The redirection, favorite and barker accessors have defaults, so
 * implementers override only those they use.
 */
package com.lormefen.agiletv.commons.model

interface ProgramGuideChannel {
    fun pid(): String
    fun premiumPidRedirection(): String?
    fun name(): String
    fun number(): String
    fun logo(): String
    fun locked(): Boolean
    fun canPlayPause(): Boolean
    fun canFastForward(): Boolean
    fun canRewind(): Boolean
    fun isBarkerChannel(): Boolean
    fun canStartOver() : Boolean
    /**
     * Returns null unless overridden, like the other optional accessors below.
     */
    fun channelPidRedirection(): String? = null
    fun isFavoriteChannel(): Boolean = false
    fun barkerPackage(): String? = null
    fun barkerBackground(): String? = null
    fun rowRedirection(): String? = null
    fun sectionRedirection(): String? = null
    fun subsectionRedirection(): String? = null
}
