/*
 * Suspending extension that returns the view model's DTT channel list as produced by
 * getDTTChannels.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import com.lormefen.agiletv.utils.tv.TvChannel

internal suspend fun BasePlayerViewModel.loadDttChannels(): List<TvChannel> = getDTTChannels()
