/*
 * Builds the ordered list of items shown in the player's bottom sheet. A caller chains add methods
 * on Builder, each appending one or two BottomSheetActionItem entries built from string, drawable
 * and color resources, then calls build. The finished PlayerExtraActions only exposes that list.
 * Items stay in the order the add calls were made, and nothing removes duplicates, so calling one
 * method twice yields two items.
 */
package com.lormefen.agiletv.presentation.ui.player.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.lormefen.agiletv.R
import com.lormefen.agiletv.domain.model.player.VideoTrack
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionType

/**
 * A class to build the set of action items to be displayed in the player bottom-sheet.
 *
 * @param[actions] list of [BottomSheetActionItem]
 */
class PlayerExtraActions private constructor(private val actions: List<BottomSheetActionItem>) {

    /**
     * The built instance keeps the builder's own list object, not a copy. Adding to the builder
     * after build changes what earlier instances return from getActions.
     */
    private constructor(builder: Builder) : this(builder.actions)

    fun getActions(): List<BottomSheetActionItem> {
        return actions
    }

    class Builder {

        private val _actions = mutableListOf<BottomSheetActionItem>()
        /**
         * Read-only view of the same mutable list that the add methods append to.
         */
        val actions: List<BottomSheetActionItem>
            get() = _actions

        /**
         * Every add method returns this so that calls can be chained.
         */
        fun addContentDetailActions(context: Context): Builder {
            _actions.add(
                BottomSheetActionItem(
                    title = SpannableString(context.getString(R.string.player_more_info_live_mobile)),
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_icon_information),
                    action = BottomSheetActionType.MoreInfo,
                )
            )
            return this
        }

        /**
         * The flag selects both the label and the icon. For example, true gives the "disable" text
         * with the zoom-out icon, and false gives the enable text with zoom-in. The action type is
         * FullHeight either way.
         */
        fun addFullHeightModeAction(context: Context, hasFullHeightEnabled: Boolean): Builder {
            _actions.add(
                BottomSheetActionItem(
                    title = SpannableString(
                        context.getString(
                            if (hasFullHeightEnabled) {
                                R.string.player_full_height_action_disable_mobile
                            } else {
                                R.string.player_full_height_action_mobile
                            }
                        )
                    ),
                    icon = ContextCompat.getDrawable(
                        context,
                        if (hasFullHeightEnabled) R.drawable.ic_full_width_zoom_out else R.drawable.ic_full_width_zoom_in
                    ),
                    action = BottomSheetActionType.FullHeight,
                )
            )
            return this
        }

        /**
         * Mirrors the full-height action and uses the same two zoom icons. Only the strings and
         * the FullWidth action type differ.
         */
        fun addFullWidthModeAction(context: Context, hasFullWidthEnabled: Boolean): Builder {
            _actions.add(
                BottomSheetActionItem(
                    title = SpannableString(
                        context.getString(
                            if (hasFullWidthEnabled) {
                                R.string.player_full_width_action_disable_mobile
                            } else {
                                R.string.player_full_width_action_mobile
                            }
                        )
                    ),
                    icon = ContextCompat.getDrawable(
                        context,
                        if (hasFullWidthEnabled) R.drawable.ic_full_width_zoom_out else R.drawable.ic_full_width_zoom_in
                    ),
                    action = BottomSheetActionType.FullWidth,
                )
            )
            return this
        }

        /**
         * The only item here that also sets a subtitle.
         */
        fun addOpenMiteleAction(context: Context): Builder {
            _actions.add(
                BottomSheetActionItem(
                    title = SpannableString(context.getString(R.string.channel_only_available_on_tv_action_title)),
                    subtitle = context.getString(R.string.detail_watch_now),
                    icon = ContextCompat.getDrawable(context, R.drawable.logo_suscription_mitele),
                    action = BottomSheetActionType.OpenApp,
                )
            )
            return this
        }

        /**
         * True gives the stop label and remove icon, and false gives the record label and icon.
         * Both produce RecordEvent, so whoever handles the click must track which case applies.
         */
        fun addRecordingManagementAction(context: Context, cancelRecording: Boolean): Builder {
            _actions.add(
                BottomSheetActionItem(
                    title = SpannableString(
                        context.getString(
                            if (cancelRecording) R.string.detail_record_stop else R.string.detail_record
                        )
                    ),
                    icon = if (cancelRecording) {
                        ContextCompat.getDrawable(context, R.drawable.ic_rec_remove_recording_small)
                    } else {
                        ContextCompat.getDrawable(context, R.drawable.ic_rec_action_small)
                    },
                    action = BottomSheetActionType.RecordEvent,
                )
            )
            return this
        }

        fun addStartOverActions(context: Context, watchLiveOptionEnabled: Boolean): Builder {
            // Collected locally and then appended in one step, so StartOver always comes directly
            // before ReturnWatchLive. The result is one item when the flag is false and two when
            // it is true.
            val startOverActions = mutableListOf<BottomSheetActionItem>()
            startOverActions.add(
                BottomSheetActionItem(
                    title = SpannableString(context.getString(R.string.player_start_over_mobile)),
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_start_over),
                    action = BottomSheetActionType.StartOver,
                )
            )
            if (watchLiveOptionEnabled) {
                startOverActions.add(
                    BottomSheetActionItem(
                        title = SpannableString(context.getString(R.string.player_return_to_watch_live)),
                        icon = ContextCompat.getDrawable(context, R.drawable.ic_watch_live),
                        action = BottomSheetActionType.ReturnWatchLive,
                    )
                )
            }
            _actions.addAll(startOverActions)
            return this
        }

        fun addVideoQualityAction(context: Context, selectedVideoTrack: VideoTrack): Builder {
            // The track title is formatted into the label, then coloured from its first occurrence
            // to the end of the text. For example, "Quality: HD" puts the span from 9 to 11. If
            // the title is not found, indexOf returns -1 and setSpan throws. An empty title
            // colours the whole label.
            val text = context.getString(R.string.player_video_quality_action_mobile, selectedVideoTrack.title)
            val spanTitle = SpannableString(text)
            spanTitle.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.icon_background)),
                text.indexOf(selectedVideoTrack.title),
                text.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            _actions.add(
                BottomSheetActionItem(
                    title = spanTitle,
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_video_quality),
                    action = BottomSheetActionType.VideoQuality,
                )
            )
            return this
        }

        /**
         * Takes a snapshot reference of the builder's list; see the note on the private
         * constructor.
         */
        fun build(): PlayerExtraActions {
            return PlayerExtraActions(this)
        }
    }

    companion object
}
