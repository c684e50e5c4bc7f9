/*
 * Runs the player screen for live channels and other content on top of BasePlayerViewModel, and
 * exposes its state as LiveData for the views. It registers itself in the Chromecast status
 * listener list on creation and removes itself in onCleared. Program changes come in through
 * onNewProgramConfigured, which updates the current program, the playback lock, the PIN
 * requirement, the mini info and whether the program can be recorded. getLiveProgram fetches now
 * and next schedules, picks the live one and flags a locked schedule. To tune, it calls
 * setCurrentChannel before playChannelFromSchedule, and playChannelFromSchedule only acts when
 * _currentChannel holds a ChannelBO. Picture-in-picture, viewport mode, ad, orientation and drawer
 * selection are simple state with getters and setters.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.domain.model.enums.ChromecastStateType
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.MgmtAction
import com.lormefen.agiletv.domain.model.enums.PlayerUnlockType
import com.lormefen.agiletv.domain.usecase.AdServiceUseCase
import com.lormefen.agiletv.domain.usecase.ChangeBookmarkStatusUseCase
import com.lormefen.agiletv.domain.usecase.CheckAdAvailableUseCase
import com.lormefen.agiletv.domain.usecase.FavoriteChannelsManagementUseCase
import com.lormefen.agiletv.domain.usecase.GetAllChannelsUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelLockUseCase
import com.lormefen.agiletv.domain.usecase.GetDetailUseCase
import com.lormefen.agiletv.domain.usecase.GetNextContentUseCase
import com.lormefen.agiletv.domain.usecase.GetNowNextChannelsUseCase
import com.lormefen.agiletv.domain.usecase.GetPlainBookmarksUseCase
import com.lormefen.agiletv.domain.usecase.GetPlayUrlUseCase
import com.lormefen.agiletv.domain.usecase.GetRecordingsUseCase
import com.lormefen.agiletv.domain.usecase.RecordingsManagementUseCase
import com.lormefen.agiletv.domain.usecase.RegisterDeviceUseCase
import com.lormefen.agiletv.domain.usecase.RemoveContentUseCase
import com.lormefen.agiletv.domain.usecase.TagsManagementUseCase
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault
import com.lormefen.agiletv.presentation.common.OnChromecastStatusListener
import com.lormefen.agiletv.presentation.common.PlayerViewPortMode
import com.lormefen.agiletv.presentation.components.SchedulesCache
import com.lormefen.agiletv.utils.getParentalRating
import com.lormefen.agiletv.utils.livedata.LiveEvent
import com.lormefen.agiletv.utils.tv.TvChannel
import kotlinx.coroutines.CoroutineDispatcher
import org.threeten.bp.Instant

/**
 * Most use cases go straight to the base class; only favorite management and the Chromecast utils
 * are kept here.
 */
class PlayerViewModel(
    applicationContext: Application,
    adServiceUseCase: AdServiceUseCase,
    changeBookmarkStatusUseCase: ChangeBookmarkStatusUseCase,
    checkAdAvailableUseCase: CheckAdAvailableUseCase,
    private val favoriteChannelsManagementUseCase: FavoriteChannelsManagementUseCase,
    getAllChannelsUseCase: GetAllChannelsUseCase,
    getChannelLockUseCase: GetChannelLockUseCase,
    getDetailUseCase: GetDetailUseCase,
    getNextContentUseCase: GetNextContentUseCase,
    getNowNextChannelsUseCase: GetNowNextChannelsUseCase,
    getPlainBookmarksUseCase: GetPlainBookmarksUseCase,
    getPlayUrlUseCase: GetPlayUrlUseCase,
    getRecordingsUseCase: GetRecordingsUseCase,
    ioDispatcher: CoroutineDispatcher,
    recordingsManagementUseCase: RecordingsManagementUseCase,
    registerDeviceUseCase: RegisterDeviceUseCase,
    removeContentUseCase: RemoveContentUseCase,
    schedulesCache: SchedulesCache,
    tagsManagementUseCase: TagsManagementUseCase,
    private val chromecastUtils: ChromecastUtils
) : BasePlayerViewModel(
    applicationContext, adServiceUseCase, changeBookmarkStatusUseCase, checkAdAvailableUseCase,
    getAllChannelsUseCase, getChannelLockUseCase, getDetailUseCase, getNextContentUseCase,
    getNowNextChannelsUseCase, getPlainBookmarksUseCase, getRecordingsUseCase, getPlayUrlUseCase,
    ioDispatcher, recordingsManagementUseCase, registerDeviceUseCase, removeContentUseCase,
    tagsManagementUseCase, schedulesCache
), OnChromecastStatusListener {

    // Starts false and is set from canBeRecorded in onNewProgramConfigured; clear sets it to null,
    // so observers see null rather than false after a reset.
    private val _canRecord = MutableLiveData(false)
    // Emits a one-shot true event each time onBookmarkStatusChanged runs.
    private val _bookmarkChanged: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData() }
    // Has no initial value; setIsAdPlaying posts it and setIsPlaying forces it back to false.
    private val _isAdPlaying: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val _isLiveContentLoading: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    private val _isPlaying: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * indicates if the pip player is enabled or not
     */
    private val _isPipModeEnabled: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    /**
     * indicates if the pip player is muted or not
     */
    private val _isPipMuted: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }

    /**
     * indicates if the pip player is invisible or not
     */
    private val _isPipInvisibleChanged: MutableLiveData<Boolean> by lazy { MutableLiveData(true) }

    // Starts with a false event; stopPip replaces it with a true event.
    private val _isPipPlayerStopped: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData(LiveEvent(false)) }

    /**
     * indicates if the pip system mode is enabled or not
     */
    private val _isSystemPipModeEnabled: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData() }
    // Starts at DEFAULT; the toggle methods switch between DEFAULT and one of the full modes.
    private val _playerViewportMode: MutableLiveData<PlayerViewPortMode> by lazy { MutableLiveData(PlayerViewPortMode.DEFAULT) }

    // Only ever set to a true event, by getLiveProgram when the live program needs a PIN.
    private val _liveScheduleLocked: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData() }
    // setIsAdPlaying sets this to the inverse of the ad flag, and onAdUnavailable sets it to true.
    private val _accelerometerObserverEnabled: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData() }
    private val _orientation: MutableLiveData<Int> by lazy { MutableLiveData() }
    private val _stopProgress: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    // Not lazy, unlike its neighbours; setChromecastState posts to it with postValue.
    private val _chromecastStateChanged = MutableLiveData<LiveEvent<Boolean>>()

    /**
     * follows the current channel, showing its barker background or its logo
     */
    private val _coverImageURL: MediatorLiveData<String?> by lazy {
        // A MediatorLiveData observes its sources only while it has active observers, so the cover
        // follows channel changes only then; setCoverImage can overwrite the value until the next
        // channel change.
        MediatorLiveData<String?>().apply {
            addSource(_currentChannel) { channel ->
                if (channel != null) {
                    // A null channel leaves the previous image in place. Barker channels show
                    // their barker background, and all others show their logo.
                    value = if (channel.isBarkerChannel()) channel.barkerBackground() else channel.logo()
                }
            }
        }
    }

    var isFullHeightAllowed: Boolean = false
    var isFullWidthAllowed: Boolean = false
    var currentChannelUnlocked: Boolean = false
    // Stays true until playChannelFromSchedule or onContentUrlConfigured runs; clear sets it back
    // to true.
    var isFirstPlayback: Boolean = true
    // Written by setChromecastState and read by onNewProgramConfigured to decide whether a program
    // change may touch the lock and PIN state.
    internal var isChromecastConnected: Boolean = false

    init {
        // Paired with the removal in onCleared, which drops this view model from the shared
        // listener list when it is cleared.
        chromecastUtils.chromecastStatusListenerList.add(this)
    }

    // channelDrawer and scheduleDrawer are set together by setSelectedChannelDrawer and cleared
    // together by unSelectChannelDrawer.
    var channelDrawer: ChannelsWrapper? = null
        private set
    var scheduleDrawer: SchedulesWrapper? = null
        private set
    // Set only when playChannelFromSchedule actually starts playback, so it holds the last channel
    // played from a schedule.
    private var previousChannel: ChannelBO? = null

    override fun clear() {
        super.clear()
        isFirstPlayback = true
        currentChannelUnlocked = false
        // null rather than false, which marks the recording capability as unknown until the next
        // program arrives.
        _canRecord.value = null
    }

    // The action is chosen from the item's current favorite state: DELETE if it is a favorite, ADD
    // otherwise. On failure, or if the channel is not in allChannels, the callback never runs.
    fun favoriteManagement(item: ChannelBO, allChannels: List<ChannelsWrapper>, callback: (Int) -> Unit) {
        favoriteChannelsManagementUseCase(
            viewModelScope,
            params = FavoriteChannelsManagementUseCase.Params(
                item.pid,
                item.isLocked,
                if (item.isFavoriteChannel()) MgmtAction.DELETE else MgmtAction.ADD,
                getProfileIdOrDefault(),
                getUserId()
            )
        ) { success ->
            if (success) {
                // Both sides are compared with the channel prefix applied, so a pid stored with or
                // without the prefix still matches; no match gives -1.
                val position = allChannels.indexOfFirst { it.pid().concatPidPrefix(ContentType.CHANNEL) ==  item.pid().concatPidPrefix(ContentType.CHANNEL) }
                if (position != -1) {
                    // Stores the negation of the list entry's current favorite flag, then reports
                    // that entry's index so the caller can refresh that position.
                    PreferencesHelper.setFavoriteChannel(allChannels[position].pid().concatPidPrefix(ContentType.CHANNEL), !allChannels[position].isFavoriteChannel())
                    callback.invoke(position)
                }
            }
        }
    }

    // Live video reports liveProgress and everything else reports progress; either may be null.
    fun getCurrentProgress() = if (isLiveVideo()) liveProgress.value else progress.value

    fun getLiveProgram(channel: ChannelsWrapper, tuneChannel: Boolean) {
        // In epoch seconds, so at 1000 the window is 1000 to 1060.
        val epochSecond = Instant.now().epochSecond
        // look up the program airing within the next minute
        getChannelNowAndNext(channel, epochSecond, epochSecond + 60, doOnSuccess = { schedules ->
            val liveProgram = schedules.find { it.isLive() }
            _currentProgram.value = liveProgram
            val pinType = liveProgram?.getParentalRating(_currentChannel.value) ?: PlayerUnlockType.NONE

            if (pinType != PlayerUnlockType.NONE && !currentChannelUnlocked) {
                // No live program yields NONE, so no event; a channel already unlocked by PIN also
                // raises no event.
                _liveScheduleLocked.value = LiveEvent(true)
            }

            if (tuneChannel) {
                // The channel is set first because playChannelFromSchedule reads _currentChannel;
                // a null liveProgram makes that call do nothing.
                setCurrentChannel(channel)
                playChannelFromSchedule(liveProgram)
            }
        })
    }

    val isPipModeEnabled: LiveData<Boolean> get() = _isPipModeEnabled
    val isPipMuted: LiveData<Boolean> get() = _isPipMuted
    val isSystemPipModeEnabled: LiveData<LiveEvent<Boolean>> get() = _isSystemPipModeEnabled

    override fun onCleared() {
        super.onCleared()
        chromecastUtils.chromecastStatusListenerList.remove(this)
    }

    // A program with a new pid (including the first one, when no program is set) replaces the
    // current one and recomputes the lock from its parental rating. The same pid with forceUpdate
    // only clears the PIN requirement and leaves the playback lock as it is.
    override fun onNewProgramConfigured(program: SchedulesWrapper, forceUpdate: Boolean) {
        if (program.pid() != _currentProgram.value?.pid()) {
            _currentProgram.value = program
            val parentalRating = program.getParentalRating(_currentChannel.value)
            if (isChromecastConnected) {
                // While casting, the lock and PIN are updated only if the channel last tuned on
                // the cast device differs from the current channel, so a channel already playing
                // there keeps its state.
                if (chromecastUtils.lastChannelPidTuned != _currentChannel.value?.pid()) {
                    setIsPlaybackLocked(parentalRating != PlayerUnlockType.NONE)
                    _requirePin.value = parentalRating
                }
            } else {
                setIsPlaybackLocked(parentalRating != PlayerUnlockType.NONE)
                _requirePin.value = parentalRating
            }
        } else if (forceUpdate) {
            _currentProgram.value = program
            _requirePin.value = PlayerUnlockType.NONE
        }

        // These run for every call, whether or not the program changed, so the times and record
        // flag stay in step with the latest program.
        _miniInfo.value = program.toMiniInfo(ContentType.LIVE, _currentChannel.value?.logo())
        _startTime.value = program.startTime()
        _endTime.value = program.endTime()
        _canRecord.value = program.canBeRecorded()
    }

    override fun onSessionStateChanged(state: ChromecastStateType) {
        // States other than session start and end are ignored.
        when (state) {
            ChromecastStateType.SESSION_ENDED -> setChromecastState(false)
            ChromecastStateType.SESSION_STARTED -> setChromecastState(true)
            else -> {}
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // On stop the stored ad service URL is cleared.
        clearAdServiceUrl()
    }

    // Does nothing unless the current channel is a ChannelBO and currentProgram is non-null.
    fun playChannelFromSchedule(currentProgram: SchedulesWrapper?, enableTimeshift: Boolean = false) {
        (_currentChannel.value as? ChannelBO)?.let { channel ->
            currentProgram?.let {
                previousChannel = channel
                _isLive.value = true
                setTimeShifted(enableTimeshift)
                if (enableTimeshift) {
                    // Time shift fetches a URL for this program and plays it; otherwise only the
                    // channel pid is handed on for live playback.
                    getChannelUrl(channel, it) { url -> setPlayUrl(url, true) }
                } else {
                    setPlayChannelPid(channel.pid())
                }
                // Stores the channel as the last one played, whichever path was taken.
                PreferencesHelper.setLastChannel(channel.pid())
                comeFromTimeShift = enableTimeshift
                isFirstPlayback = false
            }
        }
    }

    fun release() {
        // clear resets the playback state and flags, then picture-in-picture is switched off.
        clear()
        setPipModeEnabled(false)
    }

    fun setChromecastState(isConnected: Boolean) {
        isChromecastConnected = isConnected
        // postValue lets this be called from any thread; observers may see only the latest of
        // several quick calls.
        _chromecastStateChanged.postValue(LiveEvent(isConnected))
    }

    fun setCoverImage(coverImageURL: String?) {
        _coverImageURL.value = coverImageURL
        // Any error display is hidden whenever a cover image is set by hand.
        showError(false)
    }

    fun setCurrentChannelByPid(pid: String?) {
        pid?.let {
            // A null pid or a pid not in the loaded channel list leaves the current channel
            // unchanged.
            channelList.value?.find { it.pid() == pid }?.let { channelWrapper ->
                setCurrentChannel(channelWrapper)
            }
        }
    }

    fun setIsAdPlaying(value: Boolean) {
        // Both values are posted, so this may be called off the main thread; the accelerometer is
        // disabled while an ad plays.
        _isAdPlaying.postValue(value)
        _accelerometerObserverEnabled.postValue(LiveEvent(!value))
    }

    fun setIsPlaying(value: Boolean) {
        _isPlaying.value = value
        // Uses setValue, so it must run on the main thread; any report of playing also ends the ad
        // state.
        _isAdPlaying.value = false
    }

    fun setPipModeEnabled(isPipModeEnabled: Boolean) {
        // Skips equal values so observers are not re-notified with the same state.
        if (_isPipModeEnabled.value == isPipModeEnabled) return
        _isPipModeEnabled.value = isPipModeEnabled
    }

    fun setPlayerViewportMode(playerViewPortMode: PlayerViewPortMode) {
        _playerViewportMode.value = playerViewPortMode
    }

    fun setSelectedChannelDrawer(channel: ChannelsWrapper) {
        channelDrawer = channel
        // The schedule is looked up in the cache by channel number and may be null.
        scheduleDrawer = schedulesCache.getLiveSchedule(channel.number())
    }

    fun toggleFullHeightMode() {
        // Pressing the toggle while already in FULL_HEIGHT returns to DEFAULT; from any other
        // mode, including FULL_WIDTH, it goes to FULL_HEIGHT.
        _playerViewportMode.value = if (viewportMode == PlayerViewPortMode.FULL_HEIGHT) {
            PlayerViewPortMode.DEFAULT
        } else {
            PlayerViewPortMode.FULL_HEIGHT
        }
    }

    fun toggleFullWidthMode() {
        _playerViewportMode.value = if (viewportMode == PlayerViewPortMode.FULL_WIDTH) {
            PlayerViewPortMode.DEFAULT
        } else {
            PlayerViewPortMode.FULL_WIDTH
        }
    }

    fun unSelectChannelDrawer() {
        channelDrawer = null
        scheduleDrawer = null
    }

    fun updateRecordingsSchedule() {
        // With no current channel, "-1" is used as the cache key.
        val channelNumber = currentChannel.value?.number() ?: "-1"
        val oldMap = schedulesCache.getCacheChannelSchedules(channelNumber)
        // Writes the cached map back as the initial schedules for that channel.
        schedulesCache.cacheInitialChannelSchedules(channelNumber, oldMap)
        // With the program cleared, the next program in onNewProgramConfigured has a pid different
        // from null and is treated as new, so its lock and PIN are recomputed.
        _currentProgram.value = null
        getCurrentEvent(true)
    }

    val isPipModeEnabledNow get() = isPipModeEnabled.value ?: false
    val isPipMutedNow get() = isPipMuted.value ?: false
    // peekContent reads the event without consuming it, so observers still receive it.
    val isSystemPipModeEnabledNow get() = isSystemPipModeEnabled.value?.peekContent() ?: false

    // Falls back to DEFAULT when no mode is set, which the toggle and hasFull methods rely on.
    private val viewportMode get() = playerViewportMode.value ?: PlayerViewPortMode.DEFAULT

    fun canStartOver(): Boolean = _canStartOver.value ?: false

    /**
     * After a valid PIN the playback lock is lifted and time shift is offered again, as the PIN
     * listener does for a channel.
     */
    fun onPinCodeValidated() {
        setIsPlaybackLocked(false)
        setShowTimeShift(true)
    }

    fun clearCurrentChannel() {
        // The cover image mediator ignores null channels, so the last cover stays visible.
        _currentChannel.value = null
    }

    val accelerometerObserverEnabled: LiveData<LiveEvent<Boolean>> get() = _accelerometerObserverEnabled
    val bookmarkChanged: LiveData<LiveEvent<Boolean>> get() = _bookmarkChanged
    val canRecord: LiveData<Boolean> get() = _canRecord
    val chromecastStateChanged: LiveData<LiveEvent<Boolean>> get() = _chromecastStateChanged
    val coverImageURL: LiveData<String?> get() = _coverImageURL
    val currentContent get() = _item.value
    fun getCurrentContentMiniInfo() = _item.value?.toMiniInfo()
    // This player offers no DTT channels.
    override suspend fun getDTTChannels(): List<TvChannel> = listOf()
    fun getIsChromecastConnected(): Boolean = isChromecastConnected
    val liveScheduleLocked: LiveData<LiveEvent<Boolean>> get() = _liveScheduleLocked
    val orientation: LiveData<Int> get() = _orientation
    fun getPlayUrlValue(): String? = _playUrl.value
    val playerViewportMode: LiveData<PlayerViewPortMode> get() = _playerViewportMode
    fun getPreviousChannel(): ChannelBO? = previousChannel
    val stopProgress: LiveData<Boolean> get() = _stopProgress
    fun hasFullHeightEnabled() = viewportMode == PlayerViewPortMode.FULL_HEIGHT
    fun hasFullWidthEnabled() = viewportMode == PlayerViewPortMode.FULL_WIDTH
    val isAdPlaying: LiveData<Boolean> get() = _isAdPlaying
    // True if either the in-app or the system picture-in-picture mode is on.
    fun isAnyPipModeEnabled() = isPipModeEnabledNow || isSystemPipModeEnabledNow
    fun isLocked() = isPlaybackLocked.value ?: false
    // Defaults to true, matching the initial value of the backing field.
    fun isPipInvisible(): Boolean = _isPipInvisibleChanged.value ?: true
    val isPipInvisibleChanged: LiveData<Boolean> get() = _isPipInvisibleChanged
    val isPipPlayerStopped: LiveData<LiveEvent<Boolean>> get() = _isPipPlayerStopped
    val isPlaying: LiveData<Boolean> get() = _isPlaying
    fun isUiVisible(): Boolean = _trickPlayVisible.value ?: false
    fun isZapperVisible(): Boolean = _zapperVisible.value ?: false
    val isLiveContentLoading: LiveData<Boolean> get() = _isLiveContentLoading

    override fun onAdUnavailable() {
        // Without an ad, the accelerometer observer is enabled.
        _accelerometerObserverEnabled.value = LiveEvent(true)
    }

    override fun onBookmarkStatusChanged() {
        _bookmarkChanged.value = LiveEvent(true)
    }

    override fun onContentUrlConfigured() {
        // Marks that a playback has started, like playChannelFromSchedule does.
        isFirstPlayback = false
    }

    override fun onTuneToChannel(channelId: String) {
        // Tuning to a channel requests the live ad service.
        getLiveAdService()
    }

    fun setIsLiveContentLoading(isLoading: Boolean) { _isLiveContentLoading.value = isLoading }
    fun setIsLiveVideo(live: Boolean) = _isLive.setValue(live)
    fun setIsPipMuted(isMuted: Boolean) {
        _isPipMuted.value = isMuted
    }

    fun setOrientation(screenOrientation: Int) { _orientation.value = screenOrientation }
    fun setPipVisibility(isInvisible: Boolean) { _isPipInvisibleChanged.value = isInvisible }
    fun setSystemPipModeEnabled(isSystemPipModeEnabled: Boolean) {
        _isSystemPipModeEnabled.value = LiveEvent(isSystemPipModeEnabled)
    }

    fun stopPip() {
        _isPipPlayerStopped.value = LiveEvent(true)
    }

    fun stopProgress(stop: Boolean = true) { _stopProgress.value = stop }
    fun togglePipMute() {
        // Flips the current mute state; an unset value counts as not muted.
        _isPipMuted.value = !isPipMutedNow
    }

    companion object
}
