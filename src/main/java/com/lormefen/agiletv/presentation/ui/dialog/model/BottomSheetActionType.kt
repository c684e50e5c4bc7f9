/*
 * A closed set of actions a bottom-sheet row can trigger, so a `when` over it can be exhaustive.
 */
package com.lormefen.agiletv.presentation.ui.dialog.model

import androidx.mediarouter.media.MediaRouter

sealed class BottomSheetActionType {
    object None : BottomSheetActionType()
    object FullHeight : BottomSheetActionType()
    object FullWidth : BottomSheetActionType()
    object StartOver : BottomSheetActionType()
    object ReturnWatchLive : BottomSheetActionType()
    object RecordEvent : BottomSheetActionType()
    object VideoQuality : BottomSheetActionType()
    object OpenApp : BottomSheetActionType()
    object MoreInfo : BottomSheetActionType()
    /**
     * Actions with a payload are classes, not objects, so each instance carries its own value. As
     * non-data classes, they compare by identity.
     */
    class SectionItemSelected(val pid: String) : BottomSheetActionType()
    class SortField(val index: Int) : BottomSheetActionType()
    /**
     * Holds the MediaRouter route the row stands for.
     */
    class CastingDevice(val routeInfo: MediaRouter.RouteInfo) : BottomSheetActionType()
}
