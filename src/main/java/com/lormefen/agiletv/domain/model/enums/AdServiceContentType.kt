/*
 * Content types for the ad service, each with a string code; the Live branch also lists the
 * playback actions allowed.
 */
package com.lormefen.agiletv.domain.model.enums

sealed class AdServiceContentType(val value: String) {
    object CatchUp: AdServiceContentType("CU")
    object Recording: AdServiceContentType("PVR")
    object Vod: AdServiceContentType("VOD")
    object Unknown: AdServiceContentType("UNKNOWN")
    /**
     * All four Live objects share the code LIVE, so only their actions array tells them apart.
     */
    sealed class Live(val actions: Array<AdServiceAction>) : AdServiceContentType("LIVE") {
        object AllActions: Live(arrayOf(AdServiceAction.START_OVER, AdServiceAction.TIME_SHIFT))
        object StartOver: Live(arrayOf(AdServiceAction.START_OVER))
        object TimeShift: Live(arrayOf(AdServiceAction.TIME_SHIFT))
        object NoActions: Live(emptyArray())
    }
}
