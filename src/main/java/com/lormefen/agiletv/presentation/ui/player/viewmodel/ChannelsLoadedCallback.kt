package com.lormefen.agiletv.presentation.ui.player.viewmodel

import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.utils.job.ImageDownloaderWorker
import com.lormefen.agiletv.utils.tv.TvChannel
import com.lormefen.agiletv.utils.tv.TvUtil

import kotlinx.coroutines.Deferred

/**
 * Invoked once channels are loaded: filter down to favorites when the profile uses favorite
 * channels, or merge in DTT channels on Android TV, pick the current channel (or the first one),
 * publish the final channel list, then resume via [callback].
 */
internal class ChannelsLoadedCallback(
  private val viewModel: BasePlayerViewModel,
  private val callback: (ChannelsWrapper?) -> Unit,
  private val dttChannels: Deferred<List<TvChannel>>,
  private val currentChannelPid: String?
) : (List<ChannelsWrapper>) -> Unit {
  override fun invoke(channels: List<ChannelsWrapper>) {
    ImageDownloaderWorker.launchNewExecution(viewModel.workManager)
    // The favorites filter wins over the DTT merge: with favorites on, DTT channels are never
    // merged, even on Android TV.
    val filteredChannels = if (PreferencesHelper.getProfileFavChannels(PreferencesHelper.profile)) channels.filter { channel ->
      channel.isFavoriteChannel()
    }
    else if (isAndroidTVDevice()) {
      // getCompleted throws IllegalStateException unless dttChannels has already finished, so it
      // must complete before this callback runs.
      TvUtil.mergeWithDTTChannels(
        viewModel.app,
        channels,
        dttChannels.getCompleted()
      )
    } else {
      channels
    }
    // Both sides go through concatPidPrefix, so the comparison uses the same pid form.
    val currentChannelPid =
      currentChannelPid?.concatPidPrefix(ContentType.CHANNEL)
    // With no match this falls back to the first channel; an empty list passes null to callback.
    val currentChannel =
      filteredChannels.firstOrNull { it.pid().concatPidPrefix(ContentType.CHANNEL) == currentChannelPid }
        ?: filteredChannels.firstOrNull()
    // The list is published before callback runs, so callback sees the updated list.
    viewModel._channelList.value = filteredChannels
    callback(currentChannel)
  }
}
