/*
 * Names user action tags. toString returns tagName, so interpolating REMOVED_RECORDING yields
 * recordingRemoval instead of the enum name.
 */
package com.lormefen.agiletv.domain.model.enums

enum class TagType(val tagName: String) {
    MY_WORDS("myWords"),
    BOOKMARK("bookmark"),
    UNBOOKMARK("unbookmark"),
    LIKE("like"),
    DISLIKE("dislike"),
    VIEW("view"),
    VIEW_STAT("viewStat"),
    VISIT("visit"),
    VISIT_STAT("visitStat"),
    RECORDING("recording"),
    REMOVED_RECORDING("recordingRemoval"),
    REMINDER("reminder"),
    REMOVED_REMINDER("reminderRemoval");

    override fun toString(): String = tagName
}
