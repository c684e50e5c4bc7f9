/*
 * Maps a DetailActionItem to what the detail screen shows for it: a label, a test tag, an
 * icon-font glyph string and a background drawable. Each function first branches on the action
 * type, then on state flags in the bookmark, recording and rate parameters, and the first matching
 * branch wins. LIKE labels and icons and some RECORD_MANAGEMENT labels are resolved in private
 * helpers. isAndroidTVDevice changes the like and dislike glyphs and the recording background.
 */
package com.lormefen.agiletv.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.lormefen.agiletv.R
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionItem
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionType

/**
 * The when has no else branch, so every DetailActionType value needs a case here for this
 * expression to compile.
 */
fun DetailActionItem.getText(context: Context): String = with(context) {
    getString(
        when (type) {
            DetailActionType.WATCH_START -> R.string.detail_watch_start
            DetailActionType.WATCH_LIVE -> R.string.detail_watch_live
            // A bookmark takes precedence over the last-episode flag. With hasBookmark and status
            // COMPLETED the label is "watch again", and any other status gives "keep watching".
            // With no bookmark, hasLastEpisode selects the last-episode label.
            DetailActionType.WATCH_NOW, DetailActionType.WATCH_BY_PROVIDER -> {
                if (bookmarkActionParams.hasBookmark) {
                    when (bookmarkActionParams.bookmarkStatus) {
                        BookmarkStatus.COMPLETED -> R.string.detail_watch_again
                        else -> R.string.detail_keep_watching
                    }
                } else {
                    when {
                        hasLastEpisode -> R.string.detail_watch_last_episode
                        else -> R.string.detail_watch_now
                    }
                }
            }
            DetailActionType.REMINDER -> if (hasReminder) {
                R.string.detail_reminder_delete
            } else {
                R.string.detail_reminder
            }
            DetailActionType.RECORD -> if (recordingActionParams.hasRecording) {
                R.string.detail_record_stop
            } else {
                R.string.detail_record
            }
            // An episode-level stop is checked before a season-level stop, and only when neither
            // applies does getRecordingText decide.
            DetailActionType.RECORD_MANAGEMENT -> {
                when {
                    recordingActionParams.hasThisEpisodeRecording -> R.string.detail_record_stop
                    recordingActionParams.hasThisSeasonRecording -> R.string.detail_recording_dialog_stop_this_season
                    else -> getRecordingText()
                }
            }
            DetailActionType.FAVORITE -> if (hasFavorite) {
                R.string.detail_in_favorites
            } else {
                R.string.detail_favorite
            }
            DetailActionType.MORE_EPISODES -> R.string.detail_more_episodes
            DetailActionType.LIKE -> getLikeText()
        }
    )
}

/**
 * hasLikeOptions is checked first, so it wins even when hasLike or hasDislike is also set.
 */
private fun DetailActionItem.getLikeText() = when {
    rateActionParams.hasLikeOptions -> R.string.detail_like_add
    rateActionParams.hasLike -> R.string.detail_like
    rateActionParams.hasDislike -> R.string.detail_dislike
    else -> -1
}

/**
 * Checked in order: a series recording gives a stop label that depends on isSeries; nothing
 * recordable gives the series dialog label; otherwise management is offered only when not
 * restricted to the current emission. Example: anyEmissionRecordable true,
 * recordOnlyCurrentEmission false and hasSeasonRecording true yields detail_recording_management.
 */
private fun DetailActionItem.getRecordingText() = when {
    recordingActionParams.hasSeriesRecording -> {
        if (isSeries) {
            R.string.detail_recording_management_stop_series
        } else {
            R.string.detail_recording_management_stop_show
        }
    }

    !recordingActionParams.anyEmissionRecordable -> R.string.detail_recording_dialog_series

    !recordingActionParams.recordOnlyCurrentEmission &&
            (recordingActionParams.hasEpisodeRecording || recordingActionParams.hasSeasonRecording) ->
        R.string.detail_recording_management

    else -> R.string.detail_record
}

/**
 * Only LIKE and FAVORITE get tags, and the favorite tag embeds the boolean, e.g.
 * "content_detail_favorite_true_input".
 */
fun DetailActionItem.getTag() = when (type) {
    DetailActionType.LIKE -> when {
        rateActionParams.hasLikeOptions -> "content_detail_rate_input"
        rateActionParams.hasLike -> "content_detail_rate_like_input"
        rateActionParams.hasDislike -> "content_detail_rate_dislike_input"
        else -> null
    }
    DetailActionType.FAVORITE -> "content_detail_favorite_${hasFavorite}_input"
    else -> null
}

fun DetailActionItem.getFontIcon(context: Context): String = with(context) {
    getString(
        when (type) {
            DetailActionType.WATCH_START -> R.string.icon_start_over
            DetailActionType.WATCH_LIVE,
            DetailActionType.WATCH_NOW,
            DetailActionType.WATCH_BY_PROVIDER -> R.string.icon_play
            DetailActionType.REMINDER -> if (hasReminder) {
                R.string.icon_bell_remove
            } else {
                R.string.icon_bell_add
            }
            DetailActionType.RECORD -> if (recordingActionParams.hasRecording) {
                R.string.icon_rec_stop_alternative
            } else {
                R.string.icon_rec
            }
            // recordOnlyCurrentEmission decides which flags count: the this-season and
            // this-episode flags, or the general season and episode flags. A series recording
            // counts in both cases.
            DetailActionType.RECORD_MANAGEMENT -> when {
                recordingActionParams.recordOnlyCurrentEmission -> {
                    if (recordingActionParams.hasSeriesRecording
                        || recordingActionParams.hasThisSeasonRecording
                        || recordingActionParams.hasThisEpisodeRecording
                    ) R.string.icon_rec_stop_alternative else R.string.icon_rec
                }
                else -> {
                    if (recordingActionParams.hasSeriesRecording
                        || recordingActionParams.hasSeasonRecording
                        || recordingActionParams.hasEpisodeRecording
                    ) R.string.icon_rec_stop_alternative else R.string.icon_rec
                }
            }
            DetailActionType.FAVORITE -> if (hasFavorite) {
                R.string.icon_favorite_selected
            } else {
                R.string.icon_favorite_unselected
            }
            DetailActionType.MORE_EPISODES -> R.string.icon_episodes
            DetailActionType.LIKE -> getLikeFontIcon()
        }
    )
}

/**
 * On TV a set like or dislike still shows the unselected glyph, while other devices show the
 * selected one.
 */
private fun DetailActionItem.getLikeFontIcon() = when {
    rateActionParams.hasLikeOptions -> R.string.icon_like_unselected
    rateActionParams.hasLike -> if (isAndroidTVDevice()) {
        R.string.icon_like_unselected
    } else {
        R.string.icon_like_selected
    }
    rateActionParams.hasDislike -> if (isAndroidTVDevice()) {
        R.string.icon_dislike_unselected
    } else {
        R.string.icon_dislike_selected
    }
    else -> R.string.icon_like_unselected
}

/**
 * Only recording actions get a background, and every other type returns null.
 */
fun DetailActionItem.getBackground(context: Context): Drawable? = when (type) {
    DetailActionType.RECORD,
    DetailActionType.RECORD_MANAGEMENT -> {
        // For live, catch-up and episode content, only the recording flags that apply to this item
        // count together with hasRecording. Other content types also count the general episode and
        // season recordings.
        val hasRecording = when (itemContentType) {
            ContentType.LIVE,
            ContentType.CATCHUP,
            ContentType.EPISODE,
            ContentType.LIVEEPISODE -> {
                recordingActionParams.hasRecording
                        || recordingActionParams.hasThisEpisodeRecording
                        || recordingActionParams.hasThisSeasonRecording
                        || recordingActionParams.hasSeriesRecording
            }
            else -> {
                recordingActionParams.hasRecording
                        || recordingActionParams.hasEpisodeRecording
                        || recordingActionParams.hasSeriesRecording
                        || recordingActionParams.hasSeasonRecording
                        || recordingActionParams.hasThisSeasonRecording
                        || recordingActionParams.hasThisEpisodeRecording
            }
        }
        // TV always gets a circle, error-styled while recording and opaque otherwise. Other
        // devices get the red oval only while recording, and null otherwise.
        if (isAndroidTVDevice()) {
            ContextCompat.getDrawable(
                context,
                if (hasRecording) R.drawable.agile_shape_circle_error else R.drawable.agile_shape_circle_opaque
            )
        } else {
            if (hasRecording) {
                ContextCompat.getDrawable(context, R.drawable.oval_button_red_background)
            } else null
        }
    }
    else -> null
}
