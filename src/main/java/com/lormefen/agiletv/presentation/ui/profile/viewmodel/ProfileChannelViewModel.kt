/*
 * Lists a profile's channels for either favorite or lock management and flips each channel's flag
 * on request. onViewsLoaded must come first: it records the profile id, sets the toolbar title for
 * the chosen action and starts the load. Each toggle goes through its use case. Only a successful
 * callback rewrites the matching item in the published list and the matching preference, so the
 * list shows confirmed state.
 */
package com.lormefen.agiletv.presentation.ui.profile.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.R
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.MgmtAction
import com.lormefen.agiletv.domain.usecase.FavoriteChannelsManagementUseCase
import com.lormefen.agiletv.domain.usecase.GetAllChannelsUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelsDataUseCase
import com.lormefen.agiletv.domain.usecase.LockManagementUseCase
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel
import com.lormefen.agiletv.presentation.ui.profile.view.ProfileChannelViewFragment
import com.lormefen.agiletv.presentation.ui.settings.model.ChannelItem
import com.lormefen.agiletv.utils.job.ImageDownloaderWorker
import com.lormefen.agiletv.utils.tv.TvChannel
import com.lormefen.agiletv.utils.tv.TvUtil
import com.lormefen.agiletv.utils.toChannelItem

class ProfileChannelViewModel(
    applicationContext: Application,
    private val getAllChannels: GetAllChannelsUseCase,
    private val favoriteChannelsManagementUseCase: FavoriteChannelsManagementUseCase,
    private val lockManagementUseCase: LockManagementUseCase
) : BaseViewModel(applicationContext) {

    private val _toolbarTitle = MutableLiveData<String>()
    private val _channels: MutableLiveData<List<ChannelItem>> by lazy { MutableLiveData<List<ChannelItem>>() }
    private val _isTitleEnabled = MutableLiveData(true)

    /**
     * Holds the profile id passed to onViewsLoaded; when it is null, currentProfileId falls back
     * to the stored profile's id.
     */
    private var _currentProfileId: String? = null

    val toolbarTitle: LiveData<String>
        get() = _toolbarTitle

    val channels: LiveData<List<ChannelItem>>
        get() = _channels

    /**
     * Fetches all channels for the profile and user and starts the image download worker. It then
     * publishes only the items whose isBarkerChannel() returns false, each mapped to a
     * ChannelItem.
     */
    private fun loadContents(dttChannels: List<TvChannel>) {
        getAllChannels(
            viewModelScope,
            params = GetChannelsDataUseCase.Params(
                dttChannels = dttChannels,
                profileId = currentProfileId,
                userId = userId
            )
        ) { list ->
            ImageDownloaderWorker.launchNewExecution(workManager)
            _channels.value =  list.filter { it.isBarkerChannel() == false }.map { channelsWrapper ->
                channelsWrapper.toChannelItem()
            }
        }
    }

    /**
     * The action follows the item's current flag: a favorite is removed and any other item is
     * added. On success only the entry with the same id is replaced by a copy with isFav flipped,
     * and that value is saved to preferences. On failure nothing changes, and a list that has not
     * loaded stays null.
     */
    fun favoriteManagement(item: ChannelItem) {
        favoriteChannelsManagementUseCase.invoke(
            viewModelScope,
            params = FavoriteChannelsManagementUseCase.Params(
                channelId = item.id,
                isLocked = item.isLocked,
                action = if (item.isFav) MgmtAction.DELETE else MgmtAction.ADD,
                profileId = currentProfileId,
                userId = userId
            )
        ) { isOk ->
            if (isOk) _channels.value = _channels.value?.map { itemTmp ->
                if (itemTmp.id == item.id) {
                    PreferencesHelper.setFavoriteChannel(itemTmp.id, !itemTmp.isFav)
                    itemTmp.copy(isFav = !itemTmp.isFav)
                } else itemTmp
            }
        }
    }

    /**
     * Follows the same pattern for the locked flag: an unlocked item is locked and a locked one is
     * unlocked. The list and the stored flag change only after the use case reports success.
     */
    fun lockManagement(item: ChannelItem) {
        lockManagementUseCase.invoke(
            viewModelScope,
            params = LockManagementUseCase.Params(
                channelId = item.id,
                isFavorite = item.isFav,
                action = if (item.isLocked) MgmtAction.DELETE else MgmtAction.ADD,
                profileId = currentProfileId,
                userId = userId
            )
        ) { isOk ->
            if (isOk) _channels.value = _channels.value?.map { itemTmp ->
                if (itemTmp.id == item.id) {
                    PreferencesHelper.setLockedChannel(itemTmp.id, !itemTmp.isLocked)
                    itemTmp.copy(isLocked = !itemTmp.isLocked)
                } else itemTmp
            }
        }
    }

    fun onViewsLoaded(actionType: ProfileChannelViewFragment.Action, profileId: String?) {
        _currentProfileId = profileId
        // The when covers both actions, so every call sets a title.
        _toolbarTitle.value = when (actionType) {
            ProfileChannelViewFragment.Action.FAVORITE -> applicationContext.getString(R.string.settings_channel_list_selector_favs)
            ProfileChannelViewFragment.Action.LOCK -> applicationContext.getString(R.string.settings_channel_list_blocked)
        }

        PreferencesHelper.setRefreshChannels(true)
        // Enabled only when the title just set is neither null nor blank.
        _isTitleEnabled.value = !_toolbarTitle.value.isNullOrBlank()
        loadContents(TvUtil.getTvChannelsForInput(applicationContext, ""))
    }

    /**
     * Uses the explicit id first, otherwise the id of the profile stored in preferences, or null
     * when neither exists.
     */
    private val currentProfileId: String?
        get() = _currentProfileId ?: PreferencesHelper.getProfile()?.id

    private val userId: String
        get() = PreferencesHelper.getAgileUserId()
}
