/*
 * Turns a watch request from the detail screen into one playback action, and does nothing when the
 * flag is false. An unavailable channel opens a bottom sheet with the "open with" text. A
 * non-empty provider list hands off to the provider flow. Opening from the player tries
 * Chromecast. Otherwise the code picks a single item and passes it to detailWatchNow.
 */
package com.lormefen.agiletv.presentation.ui.detail.view

import com.lormefen.agiletv.R
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel
import com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig

/**
 * [Observer] to notify the user when the option to play a
 * content is pressed.
 * @param viewModel The reference of [DetailViewModel] from the content.
 * @param fragment The reference to the calling content.
 */
internal class PlayButtonObserver(
    private val viewModel: DetailViewModel,
    private val fragment: DetailContentFragment
) : (Boolean) -> Unit {

    override fun invoke(watchRequested: Boolean) {
        if (watchRequested) {
            // Only an explicit true counts here, so a null availability value falls through to the
            // playback paths.
            if (viewModel.isChannelUnavailable.value == true) {
                fragment.navigationActions.onShowBottomSheetDialog(
                    fullScreen = false,
                    customDialogConfig = DialogConfig(
                        description = fragment.getString(R.string.detail_open_with)
                    )
                )
            } else {
                // Null and empty provider lists are treated alike and both fall through to local
                // playback.
                if (!viewModel.playProviders.value.isNullOrEmpty())
                    fragment.onWatchByProvider()
                else {
                    if (fragment.fromPlayer) {
                        // When opened from the player, a false result from startChromecast sends
                        // the activity back. In both cases the method returns before any item is
                        // chosen.
                        if (!fragment.navigationActions.startChromecast(
                                item = viewModel.getCurrentWatchableItem()
                            )
                        )
                            fragment.activityOnBackPressed()
                        return
                    }
                    val bookmark: BookmarkBO? = viewModel.hasBookmark.value as? BookmarkBO
                    val item = bookmark
                    val lastEpisode =
                        (fragment.mViewModel.item.value as? LiveSeriesBO)?.lastEpisode
                    // A null recording value counts as not recorded.
                    val hasRecording = viewModel.hasRecording.value?.isRecorded ?: false
                    // Branch order sets the priority: a recording first, then a bookmark, then the
                    // series' last episode, and last the detail item itself, which may be null.
                    when {
                        hasRecording -> {
                            fragment.detailWatchNow(viewModel.hasRecording.value as NavigationRowItem)
                        }
                        item != null -> {
                            // A completed bookmark moves on to nextContentItem if one is loaded.
                            // For example, COMPLETED with a null nextContentItem replays the
                            // bookmark. Any other status resumes the bookmark.
                            fragment.detailWatchNow(
                                if (bookmark?.status == BookmarkStatus.COMPLETED) {
                                    if (viewModel.nextContentItem.value != null)
                                        viewModel.nextContentItem.value as NavigationRowItem
                                    else
                                        item
                                } else
                                    item
                            )
                        }
                        lastEpisode != null -> {
                            fragment.detailWatchNow(lastEpisode)
                        }
                        else -> {
                            fragment.detailWatchNow(fragment.mViewModel.item.value as NavigationRowItem?)
                        }
                    }
                }
            }
        }
    }
}
