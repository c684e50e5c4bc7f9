/*
 * Holds the state of a player screen as LiveData and fills it from use-case callbacks. getDetail
 * loads an item, then chains ad lookup, bookmark lookup and channel or URL setup through callback
 * objects. Each path ends with a URL in _playUrl or a pid in _playChannelPid, which the screen
 * observes and plays. Channel schedules go through getChannelNowAndNext, which serves
 * SchedulesCache entries or fetches from the backend or antenna source, inserts gaps and marks
 * recorded items. The init block loads scheduled recordings first, so those record flags can be
 * set. Subclasses supply DTT channels, tuning, program changes and bookmark reactions.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.events.EventPlayerPlaybackType
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.EmptySchedule
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.GapSchedule
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.OffsetBO
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.enums.AdServiceContentType
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.DrmScheme
import com.lormefen.agiletv.domain.model.enums.PlayerUnlockType
import com.lormefen.agiletv.domain.model.enums.ProgramGuideSource
import com.lormefen.agiletv.domain.model.enums.PvrExpandSubtask
import com.lormefen.agiletv.domain.model.enums.PvrStatus
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.enums.TagType
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.model.player.ResumeParams
import com.lormefen.agiletv.domain.model.player.Track
import com.lormefen.agiletv.domain.usecase.AdServiceUseCase
import com.lormefen.agiletv.domain.usecase.ChangeBookmarkStatusUseCase
import com.lormefen.agiletv.domain.usecase.CheckAdAvailableUseCase
import com.lormefen.agiletv.domain.usecase.GetAllChannelsUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelLockUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelProgramGuideUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelsDataUseCase
import com.lormefen.agiletv.domain.usecase.GetDetailUseCase
import com.lormefen.agiletv.domain.usecase.GetNextContentUseCase
import com.lormefen.agiletv.domain.usecase.GetPlainBookmarksUseCase
import com.lormefen.agiletv.domain.usecase.GetPlayUrlUseCase
import com.lormefen.agiletv.domain.usecase.GetRecordingsUseCase
import com.lormefen.agiletv.domain.usecase.RecordingsManagementUseCase
import com.lormefen.agiletv.domain.usecase.RegisterDeviceUseCase
import com.lormefen.agiletv.domain.usecase.RemoveContentUseCase
import com.lormefen.agiletv.domain.usecase.TagsManagementUseCase
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.findBookmarkProgress
import com.lormefen.agiletv.domain.utils.findRecordingByPid
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.domain.utils.isOfflineMode
import com.lormefen.agiletv.domain.utils.removeRecordingPidPrefix
import com.lormefen.agiletv.domain.utils.getMethodName
import com.lormefen.agiletv.presentation.components.SchedulesCache
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel
import com.lormefen.agiletv.utils.currentTimeWindow
import com.lormefen.agiletv.utils.forceRefresh
import com.lormefen.agiletv.utils.getMetadataInfoChannelId
import com.lormefen.agiletv.utils.getUserCredentials
import com.lormefen.agiletv.utils.livedata.LiveEvent
import com.lormefen.agiletv.utils.livedata.MergeLiveData
import com.lormefen.agiletv.utils.tv.TvChannel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Abstract base for player view models. Subclasses must implement getDTTChannels,
 * onNewProgramConfigured, onTuneToChannel and onBookmarkStatusChanged. They may override the hooks
 * onAdUnavailable, onContentUrlConfigured, onNewChannelConfigured and getTVChannelNowNext. Most
 * state lives in private MutableLiveData fields, each exposed through a read-only LiveData getter
 * near the end of the class.
 */
@Suppress("TooManyFunctions", "LargeClass")
abstract class BasePlayerViewModel(
    applicationContext: Application,
    private val adServiceUseCase: AdServiceUseCase,
    private val changeBookmarkStatusUseCase: ChangeBookmarkStatusUseCase,
    private val checkAdAvailableUseCase: CheckAdAvailableUseCase,
    private val getAllChannelsUseCase: GetAllChannelsUseCase,
    private val getChannelLockUseCase: GetChannelLockUseCase,
    private val getDetailUseCase: GetDetailUseCase,
    private val getNextContentUseCase: GetNextContentUseCase,
    private val getChannelProgramGuideUseCase: GetChannelProgramGuideUseCase,
    private val getPlainBookmarksUseCase: GetPlainBookmarksUseCase,
    private val getRecordingsUseCase: GetRecordingsUseCase,
    private val getPlayUrlUseCase: GetPlayUrlUseCase,
    ioDispatcher: CoroutineDispatcher,
    private val recordingsManagementUseCase: RecordingsManagementUseCase,
    private val registerDeviceUseCase: RegisterDeviceUseCase,
    private val removeContentUseCase: RemoveContentUseCase,
    internal val tagsManagementUseCase: TagsManagementUseCase,
    protected val schedulesCache: SchedulesCache
) : BaseViewModel(applicationContext) {
    /**
     * Re-exposes the constructor dispatcher as a module-visible property. It is passed to the
     * program guide, recordings, tags and ad use cases, and loadChannels runs its coroutine on it.
     */
    internal val ioDispatcher = ioDispatcher

    /**
     * Ad-service answers keyed by content type. getAdService reads this map before calling
     * fetchAdService, so a second request for the same type makes no network call. A stored null
     * reads the same as a missing key, so that type is fetched again.
     */
    private val adServiceDataSet = mutableMapOf<AdServiceContentType, String?>()
    /**
     * Holds an ad URL only after checkAdUrlAvailable has confirmed it; it is null otherwise and is
     * reset by clearAdServiceUrl.
     */
    var adServiceUrl: String? = null
    /**
     * Bookmark offset for the current item. getBookmark sets it relative to the item start time,
     * updateBookmarkStatus overwrites it, and a COMPLETED status clears it to null.
     */
    var bookmarkPosition: Long? = null
    /**
     * Written only by getContentPlayUrl and setTimeShifted. It is sent with every play-URL
     * request, and getCurrentEvent reads it to choose the next program.
     */
    var contentPlaybackType: EventPlayerPlaybackType = EventPlayerPlaybackType.NONE
        private set
    /**
     * Position of the current channel in _channelList, or null when the channel is not in that
     * list.
     */
    var currentChannelIndex: Int? = null
        private set
    var mediaItem: MediaBO? = null
    var comeFromTimeShift: Boolean = false
    /**
     * Snapshot taken by setResumeParams. Once it exists, later calls only update its position,
     * until clearResumeParams or clear resets it.
     */
    var resumeParams: ResumeParams? = null
        private set
    /**
     * The getter ignores the backing field unless all three higher sources are null. Priority is
     * resume position, then bookmark, then beginOffset. Example: no resume params, no bookmark and
     * a premium catch-up give beginOffset 180000, so playback starts at 180000.
     */
    var playerInitialPosition: Long? = null
        get() = resumeParams?.position ?: bookmarkPosition ?: beginOffset ?: field

    private val _hasAudioTracks = MutableLiveData(false)
    private val _hasSubtitleTracks = MutableLiveData(false)
    /**
     * True when at least one of the audio or subtitle flags is true. A null value counts as false.
     */
    val showAudioSubtitlesButton: MergeLiveData<Boolean, Boolean> by lazy {
        MergeLiveData(arrayOf<LiveData<Boolean>>(_hasAudioTracks, _hasSubtitleTracks)) { values ->
            values.any { it == true }
        }
    }
    private val _canFastForward = MutableLiveData(true)
    /**
     * Lazy because _isLive and _isTimeShifted are declared further down. Building the merge
     * eagerly would read them before they are initialized. The result is true when the channel
     * allows fast forward and the stream is either not live or is time-shifted. Examples: live
     * without time shift gives false; VOD with canFastForward true gives true.
     */
    val fastForwardAllowed: MergeLiveData<Boolean, Boolean> by lazy {
        MergeLiveData(arrayOf<LiveData<Boolean>>(_canFastForward, _isLive, _isTimeShifted)) { values ->
            values[0] == true && (values[1] != true || values[2] == true)
        }
    }
    private val _canPlayPause = MutableLiveData(true)
    private val _canTimeShift = MutableLiveData(true)
    private val _canRewind = MutableLiveData(true)
    /**
     * Protected so subclasses can adjust start-over availability. setTrickPlayActions also writes
     * it per channel.
     */
    protected val _canStartOver = MutableLiveData(true)
    protected val _currentChannel by lazy { MutableLiveData<ChannelsWrapper>() }
    protected val _currentProgram by lazy { MutableLiveData<SchedulesWrapper>() }
    private var channelEndOffset = 0
    private var channelMediaId = String.EMPTY
    /**
     * Begin and end offsets in milliseconds, taken from the channel in getChannelDetail.
     * getContentPlayUrl hands them to getPlayUrlParams for catch-up and recording URLs.
     */
    private var channelOffset: OffsetBO? = null
    internal val _channelList by lazy { MutableLiveData<List<ChannelsWrapper>>() }
    /**
     * Set from the matched channel in getChannelDetail and sent with next-content requests.
     */
    var channelPid = String.EMPTY
        private set
    /**
     * Widevine playback URL of the channel found by getChannelDetail. It is the base for catch-up
     * and recording play-URL requests.
     */
    private var channelPlaybackUrl: String? = null
    /**
     * Title used by getChannelTitle for non-live playback. When it is null the program title is
     * used instead.
     */
    internal var channelVODTitle: String? = null
    private val _duration by lazy { MutableLiveData<Long>() }
    private val _progress by lazy { MutableLiveData<Long>() }
    protected val _endTime by lazy { MutableLiveData<Long>() }
    /**
     * Guards registerDeviceAndRestart against starting a second registration while one is running.
     */
    private var isDeviceRegisterInProgress = false
    private val _errorVisible = MutableLiveData(false)
    internal val _itemRecorded by lazy { MutableLiveData<LiveEvent<SchedulesWrapper>>() }
    protected val _item by lazy { MutableLiveData<NavigationRowItem>() }
    internal val _isLive by lazy { MutableLiveData<Boolean>() }
    private val _isTimeShifted = MutableLiveData(false)
    private val _isPlaybackLocked = MutableLiveData(false)
    /**
     * True while an error is shown or playback is locked, so either condition alone makes the
     * image error visible.
     */
    val hasImageErrorToDisplay: MergeLiveData<Boolean, Boolean> by lazy {
        MergeLiveData(arrayOf<LiveData<Boolean>>(_errorVisible, _isPlaybackLocked)) { values ->
            values.any { it == true }
        }
    }
    internal val _deletedSuccess: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData<LiveEvent<Boolean>>() }
    protected val _miniInfo by lazy { MutableLiveData<NavigationMiniInfo>() }
    private val _nextContentVisible = MutableLiveData(false)
    private val _nextContentRowItem by lazy { MutableLiveData<NavigationRowItem>() }
    private val _nextContentProgress by lazy { MutableLiveData<Int>() }
    /**
     * Pid that starts live playback. retryPlayback re-emits it to restart a live stream.
     */
    private val _playChannelPid by lazy { MutableLiveData<String>() }
    /**
     * URL that starts non-live playback. setPlayUrl writes it only when the value changes, unless
     * a re-emit is forced.
     */
    protected val _playUrl by lazy { MutableLiveData<String>() }
    private val _recordingSuccess by lazy { MutableLiveData<LiveEvent<Boolean>>() }
    internal val _requirePin by lazy { MutableLiveData<PlayerUnlockType>() }
    /**
     * Scheduled recordings loaded by getRecordings. checkRecordedItems and recordingManagement
     * look items up in it by pid.
     */
    protected val _scheduledRecordings: MutableList<PvrBO> = ArrayList()
    protected val _startTime by lazy { MutableLiveData<Long>() }
    private val _showTimeShift = MutableLiveData(true)
    /**
     * Exposed as showDisabledActionsMsg. setTrickPlayActions sets it whenever the current channel
     * blocks any trick-play action.
     */
    private val _showBlockedActionsMsg = MutableLiveData(false)
    private val _skipAdVisible = MutableLiveData(false)
    /**
     * Live position; shouldUpdateProgram compares it with the end time of the current program.
     */
    private val _liveProgress by lazy { MutableLiveData<Long>() }
    private val _liveBuffer by lazy { MutableLiveData<Long>() }
    protected val _trickPlayVisible = MutableLiveData(false)
    protected val _zapperVisible = MutableLiveData(false)
    private val _remainingTime by lazy { MutableLiveData<Long>() }
    private val _contentHasExpired by lazy { MutableLiveData<LiveEvent<Boolean>>() }
    /**
     * Reset to false whenever a channel is configured and set to true after a successful device
     * registration. registerDeviceAndRestart returns early while it is true.
     */
    private val _isDeviceRegistered = MutableLiveData(false)

    /**
     * Start position chosen for catch-up in getContentPlayUrl. playerInitialPosition uses it when
     * there is no resume position or bookmark.
     */
    var beginOffset: Long? = null
        private set
    internal var providerId: String? = null
    /**
     * While true, shouldDeleteRecording always answers false.
     */
    private var reproducingMultipleContents: Boolean = false
    /**
     * User-chosen tracks. The track getters prefer these over resume params and the profile's
     * language defaults.
     */
    private var subtitleTrack: Track? = null
    private var audioTrack: Track? = null

    /**
     * Loads scheduled recordings at construction, so schedules fetched later can be flagged as
     * recorded.
     */
    init {
        getRecordings()
    }

    /**
     * Asks the ad use case whether the URL is reachable and keeps it only on success. A null or
     * blank result calls the onAdUnavailable hook. onFinished runs after the check on both
     * outcomes.
     */
    private fun checkAdUrlAvailable(
        initialAdUrl: String,
        onFinished: () -> Unit
    ) {
        checkAdAvailableUseCase(viewModelScope, params = CheckAdAvailableUseCase.Params(initialAdUrl)) { result ->
            adServiceUrl = if (result) {
                initialAdUrl
            } else {
                null
            }
            if (adServiceUrl.isNullOrBlank()) {
                onAdUnavailable()
            }
            onFinished()
        }
    }

    /**
     * Schedules an episode recording for a program. On success it flags the item, emits
     * itemRecorded and a true recordingSuccess, and tags live items. On an error result it emits
     * false. A null result emits nothing.
     */
    private fun createRecording(
        item: SchedulesWrapper,
        caller: String
    ) {
        recordingsManagementUseCase(
            viewModelScope,
            params = RecordingsManagementUseCase.Params(
                item.pid(),
                RecordingsManagementUseCase.Action.EPISODE,
                String.EMPTY,
                item.parentChannelPid()?.let { getMetadataInfoChannelId(it) ?: it }.orEmpty(),
                getUserId()
            )
        ) {
            it?.let {
                if (it.isError.not()) {
                    item.isRecording(true)
                    _itemRecorded.value = LiveEvent(item)
                    _recordingSuccess.value = LiveEvent(true)
                    if (item is LiveBO) {
                        tagsManagementUseCase(
                            viewModelScope,
                            ioDispatcher,
                            TagsManagementUseCase.Params(listOf(item.tagPid), TagType.RECORDING, caller)
                        )
                    }
                } else {
                    _recordingSuccess.value = LiveEvent(false)
                }
            }
        }
    }

    /**
     * Wraps the callback-based ad use case in a suspend call. It returns null at once when no user
     * email is stored. The coroutine resumes from the success callback, which also caches the
     * answer per content type.
     */
    @Suppress("ComplexCondition", "UnsafeCallOnNullableType")
    private suspend fun fetchAdService(contentSourceType: AdServiceContentType) =
        suspendCoroutine<String?> { continuation ->
            val email = getUserCredentials()?.email ?: return@suspendCoroutine continuation.resume(null)
            // Login data takes precedence. The boss id and region fall back to PreferencesHelper
            // values, and a blank product id is sent as null.
            val braveheartLoginBO = PreferencesHelper.braveHeartLogin
            adServiceUseCase(
                viewModelScope,
                ioDispatcher,
                params = AdServiceUseCase.Params(
                    (contentSourceType as? AdServiceContentType.Live)?.actions?.asList(),
                    braveheartLoginBO?.getAdGroups()?.filterNotNull(),
                    braveheartLoginBO?.getBossId() ?: PreferencesHelper.bossId,
                    listOf(contentSourceType),
                    AppConfiguration.devicePlatform,
                    email,
                    braveheartLoginBO?.getProductId()?.ifBlank { null },
                    braveheartLoginBO?.getRegion() ?: PreferencesHelper.agileProvinceId,
                    AppConfiguration.deviceTvModel,
                    AppConfiguration.versionName
                ),
                onSuccess = {
                    adServiceDataSet[contentSourceType] = it
                    continuation.resume(it)
                }
            )
        }

    /**
     * Finds the channel either by pid, with the channel prefix applied to both sides, or by
     * metadata id with the recording prefix removed from both sides. If nothing matches, no state
     * changes and no lock check runs.
     */
    internal fun getChannelDetail(pid: String, restricted: Boolean) {
        PreferencesHelper.channelData.find { channelBO ->
            (channelBO.pid.concatPidPrefix(ContentType.CHANNEL) == pid.concatPidPrefix(ContentType.CHANNEL)) ||
                channelBO.metadataId?.removeRecordingPidPrefix() == pid.removeRecordingPidPrefix()
        }?.let { channel ->

            channelVODTitle = channel.title

            _canFastForward.value = channel.canFastForward()

            channelMediaId = channel.mediaId
            channelPid = channel.pid

            // Channel offsets are in seconds and are stored in milliseconds. Example: beginOffset
            // 300 becomes 300000, and a null offset becomes 0.
            val beginOffSet = TimeUnit.SECONDS.toMillis(channel.beginOffset?.toLong() ?: 0).toInt()
            val endOffSet = TimeUnit.SECONDS.toMillis(channel.endOffset?.toLong() ?: 0).toInt()
            channelOffset = OffsetBO(beginOffSet, endOffSet)
            channelPlaybackUrl = channel.playbackUrl(DrmScheme.WIDEVINE)

            // Cleared so that registerDeviceAndRestart may run again for this channel.
            _isDeviceRegistered.value = false

            // Asked last: a quick answer can resume on the main thread before this call returns,
            // and an unlocked result starts playback, which reads the channel fields set above.
            getChannelLockUseCase(
                viewModelScope,
                params = GetChannelLockUseCase.Params(
                    isOfflineMode(),
                    channel.pid
                ),
                onSuccess = ChannelDetailUnlockCallback(restricted, this)
            )
        }
    }

    /**
     * The channel number is the cache key. A valid cache entry is returned directly, with its
     * recorded flags refreshed, unless paginate is set. Otherwise the channel's guide source
     * decides the fetch. Any other source caches and returns a single EmptySchedule. Start and end
     * default to the current time window in seconds.
     */
    fun getChannelNowAndNext(
        currentChannel: ChannelsWrapper,
        startTime: Long = currentTimeWindow().startTimeSec,
        endTime: Long = currentTimeWindow().endTimeSec,
        paginate: Boolean = false,
        channelSchedulesCache: SchedulesCache = schedulesCache,
        doOnSuccess: ((List<SchedulesWrapper>) -> Unit)
    ) {
        if (!paginate && channelSchedulesCache.isChannelValidCached(currentChannel.number())) {
            doOnSuccess(checkRecordedItems(channelSchedulesCache.getCacheChannelSchedules(currentChannel.number())))
        } else {
            when (currentChannel.getProgramGuideSource()) {
                ProgramGuideSource.BACKEND -> getChannelBONowNext(
                    paginate,
                    currentChannel,
                    startTime,
                    endTime,
                    channelSchedulesCache,
                    doOnSuccess
                )
                ProgramGuideSource.ANTENNA -> getTVChannelNowNext(
                    paginate,
                    currentChannel,
                    startTime,
                    endTime,
                    channelSchedulesCache,
                    doOnSuccess
                )
                else -> {
                    val emptyList = listOf(EmptySchedule(app.resources, currentChannel.pid()))
                    channelSchedulesCache.cacheInitialChannelSchedules(currentChannel.number(), emptyList)
                    doOnSuccess(emptyList)
                }
            }
        }
    }

    /**
     * Recordings take the end offset of their live channel, or 0 when no channel matches. Every
     * other item gets the 900000 default.
     */
    private fun getChannelOffset(item: NavigationRowItem?) {
        if (item is PvrBO) {
            val channel = PreferencesHelper.channelData.find { it.metadataId == item.liveChannelPid }
            channelEndOffset = channel?.endOffset ?: 0
        } else {
            channelEndOffset = DEFAULT_CHANNEL_END_OFFSET_MS
        }
    }

    /**
     * Builds play-URL params only for catch-up and recordings; any other item returns null. A
     * catch-up counts as recent while now is before its end time plus the channel end offset.
     * Example: end offset 600000 and a program that ended 300000 ms ago gives true. Missing
     * offsets default to zero.
     */
    @Suppress("ComplexCondition")
    private fun getPlayUrlParams(
        item: NavigationRowItem?,
        channelUrl: String?,
        channelOffset: OffsetBO?
    ): GetPlayUrlUseCase.Params? =
        when (item) {
            is CatchUpBO -> GetPlayUrlUseCase.Params(
                item.startTime,
                item.endTime,
                contentPlaybackType,
                (System.currentTimeMillis() < item.endTime + (channelOffset?.endOffset ?: 0)),
                channelOffset ?: OffsetBO(0, 0),
                channelUrl
            )
            is PvrBO -> GetPlayUrlUseCase.Params(
                item.startTime,
                item.endTime,
                contentPlaybackType,
                offset = channelOffset ?: OffsetBO(0, 0),
                playbackUrl = channelUrl
            )
            else -> null
        }

    /**
     * Removes a single scheduled recording. RemoveRecordingCallback handles the result and is
     * given the schedule item and caller.
     */
    private fun removeRecording(
        item: SchedulesWrapper,
        currentRecordingContentItem: PvrBO,
        caller: String
    ) {
        removeContentUseCase(
            viewModelScope,
            params = RemoveContentUseCase.Params(
                currentRecordingContentItem,
                caller,
                AgileRecordingMode.SINGLE,
                AgileRecordingStatus.SCHEDULED,
                userId = getUserId()
            ),
            onSuccess = RemoveRecordingCallback(item, this, caller)
        )
    }

    /**
     * Copies the channel's trick-play permissions into LiveData. On Android TV, time shift is off
     * when offline and otherwise needs any one of rewind, fast forward or pause. On other devices
     * it needs rewind or fast forward. Example: a channel that only allows pause gives true on TV
     * and false elsewhere. The blocked-actions message is shown when any of the four actions is
     * denied.
     */
    private fun setTrickPlayActions(channel: ChannelsWrapper) {
        _canPlayPause.value = channel.canPlayPause()
        _canRewind.value = channel.canRewind()
        _canFastForward.value = channel.canFastForward()
        _canStartOver.value = isOfflineMode().not() && channel.canStartOver()
        _canTimeShift.value = when (isAndroidTVDevice()) {
            true -> when {
                isOfflineMode() -> false
                else -> channel.canRewind() || channel.canFastForward() || channel.canPlayPause()
            }
            false -> channel.canRewind() || channel.canFastForward()
        }
        _showBlockedActionsMsg.value = !channel.canRewind() || !channel.canFastForward() ||
            !channel.canPlayPause() || !channel.canStartOver()
        _showTimeShift.value = true
        _isDeviceRegistered.value = false
    }

    /**
     * With no current program this is true. Otherwise it is true only for a program that is not
     * live and whose end time the live position has passed. Example: endTime 1000, liveProgress
     * 1200 and not live gives true.
     */
    private fun shouldUpdateProgram(): Boolean = _currentProgram.value?.run {
        val liveProgress = _liveProgress.value ?: 0L
        !isLive() && liveProgress > 0 && liveProgress > endTime()
    } ?: true

    /**
     * Showing the next-content panel hides trick play and the zapper first; hiding the panel
     * leaves them unchanged.
     */
    open fun setNextContentVisible(isVisible: Boolean) {
        if (isVisible) {
            hideTrickPlay()
            hideZapper()
        }
        _nextContentVisible.value = isVisible
    }

    /**
     * Nothing is sent when the item cannot be turned into a bookmark. On success the subclass hook
     * runs before bookmarkPosition changes, so the hook sees the previous value. COMPLETED clears
     * the position; other statuses store it.
     */
    private fun updateBookmarkStatus(
        item: NavigationRowItem,
        status: BookmarkStatus,
        position: Long
    ) {
        item.toBookmark(mediaItem)?.let {
            changeBookmarkStatusUseCase(
                viewModelScope,
                params = ChangeBookmarkStatusUseCase.Params(
                    it.pid,
                    profileId = getProfileIdOrDefault(),
                    position,
                    it.startTime,
                    item.expirationUnixTime,
                    getUserId(),
                    status
                ),
                onSuccess = { isSuccess ->
                    if (isSuccess) {
                        onBookmarkStatusChanged()
                        bookmarkPosition = if (status == BookmarkStatus.COMPLETED) null else position
                    }
                }
            )
        }
    }

    /**
     * Saves progress only when the item, the progress and a positive duration are all known;
     * otherwise it returns without a request.
     */
    fun addOrDeleteBookmark() {
        val item = _item.value ?: return
        val progress = _progress.value ?: return
        val duration = _duration.value?.takeIf { it > 0 } ?: return

        addOrDeleteBookmark(item, progress, duration)
    }

    /**
     * Walks the schedules in order and inserts a GapSchedule wherever a program's end differs from
     * the next one's start. Example: 10:00–10:30 and 10:45–11:00 gives three items, with a gap
     * from 10:30 to 10:45. A null list gives an empty result.
     */
    fun addScheduleGaps(
        items: List<SchedulesWrapper>?,
        channelId: String,
        endTimeInMillis: Long
    ): List<SchedulesWrapper> {
        val scheduleItems = mutableListOf<SchedulesWrapper>()

        items?.fold<SchedulesWrapper, SchedulesWrapper?>(null) { previous, item ->
            if (previous != null && previous.endTime() != item.startTime()) {
                val gap = GapSchedule(app.resources, channelId, previous.endTime(), item.startTime())
                scheduleItems.add(gap)
            }
            scheduleItems.add(item)
            item
        }

        if (scheduleItems.isNotEmpty()) {
            val lastItem = scheduleItems.last()
            val currentTimeMillis = System.currentTimeMillis()
            // A trailing gap is added only when the last real program ended before now and the
            // window end is still ahead. This fills the guide up to now.
            if (lastItem !is EmptySchedule &&
                lastItem.endTime() < currentTimeMillis &&
                currentTimeMillis < endTimeInMillis
            ) {
                scheduleItems.add(scheduleItems.size, GapSchedule(app.resources, channelId, lastItem.endTime(), endTimeInMillis))
            }
        }

        return scheduleItems
    }

    /**
     * Mutates each item's recording flag in place and returns the same list.
     */
    fun checkRecordedItems(items: List<SchedulesWrapper>): List<SchedulesWrapper> {
        items.forEach {
            it.isRecording(_scheduledRecordings.findRecordingByPid(it.pid()) != null)
        }
        return items
    }

    /**
     * Resets playback state between contents. Most flags go back to null, while time shift and the
     * skip-ad flag go back to false. contentPlaybackType, providerId and the channel fields set by
     * getChannelDetail are left as they are.
     */
    open fun clear() {
        clearTracks()
        clearCacheAndCurrentChannel()
        beginOffset = null
        bookmarkPosition = null
        channelVODTitle = null
        currentChannelIndex = null
        mediaItem = null
        resumeParams = null

        _currentChannel.value = null
        _currentProgram.value = null
        _duration.value = null
        _errorVisible.value = null
        _isLive.value = null
        _isPlaybackLocked.value = null
        _isTimeShifted.value = false
        _item.value = null
        _liveBuffer.value = null
        _liveProgress.value = null
        _playUrl.value = null
        _progress.value = null
        _requirePin.value = null
        _skipAdVisible.value = false
    }

    fun clearTracks() {
        audioTrack = null
        subtitleTrack = null
    }

    /**
     * Uses the cached ad answer or fetches one. A non-null URL is verified before onFinished runs,
     * and a null one calls onFinished directly, so the chain continues either way.
     */
    fun getAdService(contentSourceType: AdServiceContentType, onFinished: () -> Unit): Job =
        viewModelScope.launch {
            (adServiceDataSet[contentSourceType] ?: fetchAdService(contentSourceType))?.run {
                checkAdUrlAvailable(this, onFinished)
            } ?: onFinished()
        }

    protected open fun onAdUnavailable() {}

    /**
     * Precedence is the user's selection, then the resume snapshot, then the profile's audio
     * default.
     */
    fun getAudioTrackInfo(): Track? =
        audioTrack ?: resumeParams?.audioTrack ?: PreferencesHelper.getProfileLangConfig(noneTitle = app.getString(R.string.player_sub_none)).audio

    abstract suspend fun getDTTChannels(): List<TvChannel>

    /**
     * Catch-up is looked up by pid and recordings by lifetimeId, both live-style with their start
     * time. VOD types use the media item pid. Any other type sends no request and does not call
     * onFinished.
     */
    fun getBookmark(item: NavigationRowItem, onFinished: () -> Unit = {}) {
        when (item) {
            is CatchUpBO -> getBookmark(true, item.pid, item.startTime, onFinished)
            is EpisodeBO,
            is MovieBO,
            is SeriesBO -> getBookmark(false, mediaItem?.pid ?: "", onFinished = onFinished)
            is PvrBO -> getBookmark(true, item.lifetimeId, item.startTime, onFinished)
        }
    }

    /**
     * The stored bookmark is made relative to startTime. Example: a bookmark of 1700000600000 with
     * startTime 1700000000000 gives 600000. A missing bookmark gives null. onFinished runs after
     * the assignment.
     */
    internal fun getBookmark(
        isLive: Boolean,
        id: String,
        startTime: Long = 0L,
        onFinished: () -> Unit = {}
    ) {
        getPlainBookmarksUseCase(
            viewModelScope,
            params = GetPlainBookmarksUseCase.Params(getUserId()),
            onSuccess = {
                val playerProgress = it.findBookmarkProgress(isLive, id)
                bookmarkPosition = playerProgress?.toLong()?.minus(startTime)
                onFinished()
            }
        )
    }

    /**
     * Fetches the guide with the channel prefix applied to the pid. The seconds end time is
     * converted to milliseconds for gap filling, and an empty result becomes a single
     * EmptySchedule. Pagination delivers the list returned by the cache page call. An initial load
     * stores the list as the channel's first page.
     */
    @Suppress("UNCHECKED_CAST")
    fun getChannelBONowNext(
        paginate: Boolean,
        currentChannel: ChannelsWrapper,
        startTime: Long,
        endTime: Long,
        schedulesCache: SchedulesCache,
        doOnSuccess: (List<SchedulesWrapper>) -> Unit
    ) {
        getChannelProgramGuideUseCase(
            viewModelScope,
            ioDispatcher,
            GetChannelProgramGuideUseCase.Params(
                currentChannel.pid().concatPidPrefix(ContentType.CHANNEL),
                startTime,
                endTime
            )
        ) { items ->
            var channelSchedulesList =
                checkRecordedItems(
                    addScheduleGaps(items as List<SchedulesWrapper>, currentChannel.pid(), TimeUnit.SECONDS.toMillis(endTime))
                )

            if (channelSchedulesList.isEmpty()) {
                channelSchedulesList = listOf(EmptySchedule(app.resources, currentChannel.pid()))
            }

            channelSchedulesList =
                if (paginate) {
                    schedulesCache.cachePageOfChannelSchedules(
                        currentChannel.number(),
                        currentChannel.pid(),
                        channelSchedulesList,
                        app.resources
                    )
                } else {
                    schedulesCache.cacheInitialChannelSchedules(currentChannel.number(), channelSchedulesList)
                    channelSchedulesList
                }

            doOnSuccess(channelSchedulesList)
        }
    }

    /**
     * Live playback shows the channel name; otherwise the stored title is used, falling back to
     * the program title.
     */
    fun getChannelTitle() = when {
        isLiveVideo() -> currentChannel.value?.name()
        else -> channelVODTitle ?: getProgramTitle()
    }

    /**
     * Program bounds are sent only when live is time-shifted; plain live sends nulls. Channel
     * offsets are converted from seconds to milliseconds.
     */
    protected fun getChannelUrl(channel: ChannelBO, currentProgram: SchedulesWrapper, onFinished: (String?) -> Unit) {
        getPlayUrlUseCase(
            viewModelScope,
            params = GetPlayUrlUseCase.Params(
                if (isLiveVideoTimeShifted()) currentProgram.startTime() else null,
                if (isLiveVideoTimeShifted()) currentProgram.endTime() else null,
                contentPlaybackType,
                playbackUrl = channel.playbackUrl(DrmScheme.WIDEVINE),
                offset = OffsetBO(
                    TimeUnit.SECONDS.toMillis(channel.beginOffset?.toLong() ?: 0).toInt(),
                    TimeUnit.SECONDS.toMillis(channel.endOffset?.toLong() ?: 0).toInt()
                )
            ),
            onSuccess = { playUrl -> onFinished(playUrl) }
        )
    }

    /**
     * Resolves the non-live play URL for the current item and marks playback as not live. VOD
     * types use the media item URL. Recordings use their own URL, then the first sub-recording's
     * URL, then an empty string. Catch-up with a media item is played as VOD.
     */
    @Suppress("ComplexCondition")
    fun getContentPlayUrl() {
        val nonNullItem = _item.value ?: return
        _isLive.value = false
        when (nonNullItem) {
            is EpisodeBO,
            is MovieBO,
            is SeriesBO -> {
                contentPlaybackType = EventPlayerPlaybackType.VOD
                setPlayUrl(mediaItem?.publicUrl)
                onContentUrlConfigured()
            }
            else -> {
                contentPlaybackType = if (nonNullItem is PvrBO) {
                    EventPlayerPlaybackType.RECORDING
                } else {
                    EventPlayerPlaybackType.CATCH_UP
                }
                when {
                    nonNullItem is PvrBO -> {
                        val listItem = _item.value as? PvrBO
                        val playbackUrl =
                            if (listItem?.playbackUrl(DrmScheme.WIDEVINE).isNullOrEmpty()) {
                                listItem?.subPvrList?.firstOrNull()?.playbackUrl(DrmScheme.WIDEVINE) ?: ""
                            } else {
                                listItem?.playbackUrl(DrmScheme.WIDEVINE)
                            }
                        setPlayUrl(playbackUrl)
                        onContentUrlConfigured()
                    }
                    // Catch-up without a media item needs a URL request. Premium catch-up starts
                    // 180000 ms in; other recent catch-up starts at 1 ms. When getPlayUrlParams
                    // returns null, nothing is requested and onContentUrlConfigured is not called.
                    mediaItem == null -> {
                        getPlayUrlParams(nonNullItem, channelPlaybackUrl, channelOffset)?.apply {
                            if (nonNullItem is CatchUpBO && nonNullItem.isPremium()) {
                                beginOffset = PREMIUM_CATCH_UP_BEGIN_OFFSET_MS
                            } else if (this.isRecentCatchup) {
                                beginOffset = RECENT_CATCH_UP_BEGIN_OFFSET_MS
                            }
                            getPlayUrlUseCase(
                                viewModelScope, params = this,
                                onSuccess = {
                                    setPlayUrl(it)
                                    onContentUrlConfigured()
                                }
                            )
                        }
                    }
                    else -> {
                        contentPlaybackType = EventPlayerPlaybackType.VOD
                        setPlayUrl(mediaItem?.publicUrl)
                        onContentUrlConfigured()
                    }
                }
            }
        }
    }

    open fun onContentUrlConfigured() {}

    /**
     * Runs only when forced or when shouldUpdateProgram says the program is over. With no channel
     * the cache is read under key "-1". A missing previous program gives index -1, which falls
     * through to the first live item. The method returns currentProgram as it stands after
     * onNewProgramConfigured.
     */
    fun getCurrentEvent(forceUpdate: Boolean = false): SchedulesWrapper? {
        if (forceUpdate || shouldUpdateProgram()) {
            val channelNumber = currentChannel.value?.number() ?: "-1"
            val cacheChannelSchedules = schedulesCache.getCacheChannelSchedules(channelNumber)
            val previousProgramIndex = cacheChannelSchedules.indexOf(currentProgram.value)

            cacheChannelSchedules.run {
                // During start-over the program after the previous one is picked. This happens
                // only when that index is in 0 until lastIndex, so a successor exists.
                // Otherwise the first live item in the cache is used.
                val nextProgram =
                    if (contentPlaybackType == EventPlayerPlaybackType.START_OVER &&
                        previousProgramIndex in 0 until lastIndex
                    ) {
                        get(previousProgramIndex + 1)
                    } else {
                        firstOrNull { it.isLive() }
                    }

                nextProgram?.run {
                    // Live programs are copied with the current channel attached, and the
                    // original's recording flag is set again on the copy.
                    val newProgram =
                        if (this is LiveBO) {
                            copy(channel = _currentChannel.value as? ChannelBO).also { it.isRecording(isRecording()) }
                        } else {
                            this
                        }
                    onNewProgramConfigured(newProgram, forceUpdate)
                }
            }
        }

        return currentProgram.value
    }

    /**
     * Loads detail for an item. A series is replaced by its first episode when it has one. Expired
     * content emits contentHasExpired but still goes through the rest of the setup. The media item
     * is resolved only when a mediaId is given. Each item type then starts its own ad, bookmark or
     * tuning chain.
     */
    fun getDetail(
        id: String,
        mediaId: String?,
        contentType: ContentType,
        isRecording: Boolean,
        recordingStatus: AgileRecordingStatus?
    ) {
        getDetailUseCase(viewModelScope,
            params = GetDetailUseCase.Params(
                id,
                contentType,
                isRecording,
                recordingStatus,
                false,
                streamingType = StreamingType.WIDEVINE,
                userId = getUserId()
            ),
            onSuccess = {
                val item = it.detailNavigationItem?.let { detailNavigationItem ->
                    if (detailNavigationItem is SeriesBO) {
                        detailNavigationItem.firstEpisode ?: detailNavigationItem
                    } else {
                        detailNavigationItem
                    }
                }

                if (it.detailNavigationItem?.isExpired() == true) {
                    _contentHasExpired.value = LiveEvent(true)
                }

                _item.value = item
                getChannelOffset(item)
                mediaItem = mediaId?.let { mediaId -> it.getMediaItem(mediaId) }
                _miniInfo.value = item?.toMiniInfo()

                when (item) {
                    is CatchUpBO -> {
                        _isLive.value = false
                        // Ads are resolved first, then the bookmark, then the channel and its lock;
                        // the unlock state asks for the play URL.
                        getAdService(AdServiceContentType.CatchUp, BookmarkThenLoadAction(this, item, it))
                    }
                    is EpisodeBO,
                    is MovieBO,
                    is SeriesBO -> {
                        getAdService(AdServiceContentType.Vod, BookmarkThenProviderAction(this, item, it))
                    }
                    is LiveBO -> {
                        onTuneToChannel(item.liveChannelPid)
                    }
                    is PvrBO -> {
                        _isLive.value = false
                        getAdService(AdServiceContentType.Recording, PvrBookmarkAction(this, item))
                    }
                }
            }
        )
    }

    /**
     * Always calls the ad service for start-over without reading the cache, though the answer is
     * still stored in it.
     */
    fun getLiveAdService(): Deferred<String?> = viewModelScope.async {
        fetchAdService(AdServiceContentType.Live.StartOver)
    }

    /**
     * Does nothing without a current item; the result is published to nextContentRowItem.
     */
    fun getNextContent() {
        _item.value?.let {
            val params = GetNextContentUseCase.Params(it, PreferencesHelper.bossId, channelPid, providerId, getUserId())
            getNextContentUseCase(viewModelScope,
                params = params,
                onSuccess = {
                    _nextContentRowItem.value = it
                }
            )
        }
    }

    /**
     * RESTRICTED when the mini-info parental level is restricted; NONE otherwise, including when
     * no mini info exists.
     */
    fun getPlayerUnlockTypeForCurrentContent() =
        if (ParentalRating.checkRestrictedContent(_miniInfo.value?.getParentalLevel())) {
            PlayerUnlockType.RESTRICTED
        } else {
            PlayerUnlockType.NONE
        }

    /**
     * In live mode this goes through getCurrentEvent, which may move to the next program as a side
     * effect.
     */
    fun getProgramTitle() = if (isLiveVideo()) {
        getCurrentEvent()?.title()
    } else {
        _item.value?.title
    }

    /**
     * Replaces the whole scheduled-recordings list with the new result, then runs the callback.
     */
    fun getRecordings(
        getRecordingsCallback: () -> Unit = {}
    ) {
        getRecordingsUseCase(
            viewModelScope,
            ioDispatcher,
            GetRecordingsUseCase.Params(
                PvrStatus.SCHEDULED,
                PvrExpandSubtask.ONLY_SUBTASKS,
                null,
                true,
                getUserId()
            )
        ) { recordingsList ->
            _scheduledRecordings.clear()
            _scheduledRecordings.addAll(recordingsList)
            getRecordingsCallback()
        }
    }

    /**
     * Precedence is the user's selection, then the resume snapshot, then the profile's subtitle
     * default.
     */
    fun getSubtitleTrackInfo(): Track? =
        subtitleTrack ?: resumeParams?.subtitleTrack ?: PreferencesHelper.getProfileLangConfig(
            noneTitle = app.getString(R.string.player_sub_none)
        ).subtitles

    fun hideAudioAndSubtitlesButton() {
        setHasAudioTracks(false)
        setHasSubtitleTracks(false)
    }

    /**
     * Runs on the IO dispatcher. DTT channels are fetched in parallel but awaited before the
     * channel request is built. The same deferred is passed to ChannelsLoadedCallback together
     * with the pid to select.
     */
    fun loadChannels(
        currentChannelPid: String?,
        postChannelLoaded: (ChannelsWrapper?) -> Unit
    ): Job =
        viewModelScope.launch(ioDispatcher) {
            val dttChannelsDeferred = async { getDTTChannels() }
            getAllChannelsUseCase(
                viewModelScope,
                ioDispatcher,
                GetChannelsDataUseCase.Params(dttChannels = dttChannelsDeferred.await(), userId = getUserId()),
                ChannelsLoadedCallback(this@BasePlayerViewModel, postChannelLoaded, dttChannelsDeferred, currentChannelPid)
            )
        }

    /**
     * Sends COMPLETED only when a positive bookmark position exists.
     */
    fun markBookmarkAsCompleted(item: NavigationRowItem) {
        bookmarkPosition?.takeIf { it > 0L }?.run {
            updateBookmarkStatus(item, BookmarkStatus.COMPLETED, this)
        }
    }

    /**
     * Clears the program, then records the index, where a channel not in the list gives null.
     * Trick-play flags are set next. The channel is published last, so observers of currentChannel
     * read the flags already updated.
     */
    protected open fun onNewChannelConfigured(newChannel: ChannelsWrapper) {
        _currentProgram.value = null

        currentChannelIndex = _channelList.value?.indexOf(newChannel)?.takeIf { it >= 0 }
        setTrickPlayActions(newChannel)

        _currentChannel.value = newChannel
    }

    abstract fun onNewProgramConfigured(program: SchedulesWrapper, forceUpdate: Boolean)

    abstract fun onTuneToChannel(channelPid: String)
    abstract fun onBookmarkStatusChanged()

    /**
     * Toggles recording. An unrecorded item is scheduled, and a recorded one is removed if found
     * in the scheduled list; otherwise nothing happens. The caller name comes from an anonymous
     * object's enclosing method.
     */
    fun recordingManagement(item: SchedulesWrapper) {
        val caller: String = getMethodName(object {}.javaClass)
        if (!item.isRecording()) {
            createRecording(item, caller)
        } else {
            _scheduledRecordings.findRecordingByPid(item.pid())?.let { currentRecordingContentItem ->
                removeRecording(item, currentRecordingContentItem, caller)
            }
        }
    }

    /**
     * Skips when a registration is running or already succeeded. On success it stores the DRM
     * device data, marks the device registered and clears the in-progress flag.
     */
    fun registerDeviceAndRestart() {
        if (isDeviceRegisterInProgress || _isDeviceRegistered.value == true) return

        isDeviceRegisterInProgress = true
        val emailAddress = getUserCredentials()?.email.orEmpty()
        registerDeviceUseCase(
            viewModelScope,
            params = RegisterDeviceUseCase.Params(PreferencesHelper.drmId, emailAddress),
            onSuccess = {
                PreferencesHelper.drmDeviceData = it
                _isDeviceRegistered.value = true
                setDeviceRegisterInProgress(false)
            }
        )
    }

    /**
     * Nulling the channel first makes setCurrentChannel see a pid change, so even the same channel
     * is configured again.
     */
    fun resetCurrentChannel(channel: ChannelsWrapper?) {
        _currentChannel.value = null
        setCurrentChannel(channel)
    }

    /**
     * forceRefresh re-emits the current value, so observers restart playback with the same pid or
     * URL.
     */
    fun retryPlayback() {
        if (isLiveVideo()) {
            _playChannelPid.forceRefresh()
        } else { // recording or VOD/catch up
            _playUrl.forceRefresh()
        }
    }

    /**
     * Always hides the error. A null channel changes nothing else, and a channel whose prefixed
     * pid equals the current one is not configured again.
     */
    fun setCurrentChannel(channel: ChannelsWrapper?) {
        showError(false)
        if (channel != null) {
            val currentChannelPid = currentChannel.value?.pid()?.concatPidPrefix(ContentType.CHANNEL)
            if (currentChannelPid != channel.pid().concatPidPrefix(ContentType.CHANNEL)) {
                onNewChannelConfigured(channel)
            }
        }
    }

    /**
     * Only audio and subtitle tracks are stored; other content types are ignored.
     */
    fun setCurrentTrack(track: Track) {
        when (track.contentType) {
            ContentType.AUDIO -> audioTrack = track
            ContentType.SUBTITLE -> subtitleTrack = track
            else -> Unit
        }
    }

    /**
     * Live and non-live progress clear each other: this one nulls the VOD progress and duration.
     */
    fun setLiveProgress(liveProgress: Long?, liveBuffer: Long?) {
        _liveProgress.value = liveProgress
        _liveBuffer.value = liveBuffer
        _progress.value = null
        _duration.value = null
    }

    fun setPlayChannelPid(newPid: String) {
        _playChannelPid.value = newPid
    }

    /**
     * Writes only a changed URL, so observers do not restart for the same one. forcePlaybackEvent
     * re-emits an unchanged URL.
     */
    protected fun setPlayUrl(newPlayUrl: String?, forcePlaybackEvent: Boolean = false) {
        if (_playUrl.value != newPlayUrl || forcePlaybackEvent) {
            _playUrl.value = newPlayUrl
        }
    }

    /**
     * Remaining time is updated only when both values are known. Example: duration 3600000 and
     * progress 600000 give 3000000. The live time fields are cleared.
     */
    fun setProgress(progress: Long?, duration: Long?) {
        _progress.value = progress
        _duration.value = duration
        if ((duration != null) && (progress != null)) {
            _remainingTime.value = (duration - progress)
        }
        _startTime.value = null
        _liveProgress.value = null
        _endTime.value = null
        _liveBuffer.value = null
    }

    /**
     * The first call captures the unlock state, channel, program, tracks, ad flag and profile.
     * Later calls only replace the position, so their other arguments are ignored.
     */
    fun setResumeParams(
        currentPosition: Long?,
        isChannelUnlocked: Boolean,
        currentChannel: ChannelsWrapper?,
        wasAdPlayed: Boolean
    ) {
        resumeParams = if (resumeParams == null) {
            ResumeParams(
                isChannelUnlocked,
                currentPosition,
                currentChannel ?: _currentChannel.value,
                _currentProgram.value,
                audioTrack,
                subtitleTrack,
                wasAdPlayed,
                getProfileIdOrDefault()
            )
        } else {
            resumeParams?.copy(position = currentPosition)
        }
    }

    /**
     * Time-shifted live is reported as START_OVER; otherwise it is LIVE.
     */
    fun setTimeShifted(isTimeShifted: Boolean = true) {
        _isTimeShifted.value = isTimeShifted
        contentPlaybackType =
            if (isTimeShifted) {
                EventPlayerPlaybackType.START_OVER
            } else {
                EventPlayerPlaybackType.LIVE
            }
    }

    /**
     * Only a recording played on its own qualifies. Completion always qualifies; otherwise more
     * than 80% watched does. Example: duration 3600000 needs progress above 2880000. Unknown
     * progress or duration gives false.
     */
    fun shouldDeleteRecording(playbackCompleted: Boolean = false): Boolean {
        return if (_item.value is PvrBO && !reproducingMultipleContents) {
            if (playbackCompleted) {
                true
            } else {
                val progress = _progress.value ?: return false
                val duration = _duration.value ?: return false
                progress > duration * 0.8 // Delete the recording if more than 80% of the video has been watched
            }
        } else {
            false
        }
    }

    /**
     * Showing an error disables time shift and hides the tracks button. Hiding it does not turn
     * them back on.
     */
    fun showError(show: Boolean) {
        if (show) {
            _showTimeShift.value = false
            _canTimeShift.value = false
            hideAudioAndSubtitlesButton()
        }
        _errorVisible.value = show
    }

    /**
     * postValue applies the change asynchronously, and the zapper is hidden so the two overlays
     * never show together.
     */
    open fun showTrickPlay() {
        hideZapper()
        _trickPlayVisible.postValue(true)
    }

    open fun showZapper() {
        hideTrickPlay()
        _zapperVisible.postValue(true)
    }

    /**
     * Becomes null when there is no content type or no current program. Android TV builds it
     * without the channel logo.
     */
    fun updateMiniInfo(contentType: ContentType?) {
        _miniInfo.value =
            contentType?.let {
                _currentProgram.value?.run {
                    if (isAndroidTVDevice()) {
                        toMiniInfo(it)
                    } else {
                        toMiniInfo(it, _currentChannel.value?.logo())
                    }
                }
            }
    }

    /**
     * Progress of 5% or less changes nothing. From 95% the item is completed, and in between it is
     * in progress. Example with duration 1000: 50 sends nothing, 500 sends IN_PROGRESS and 950
     * sends COMPLETED.
     */
    private fun addOrDeleteBookmark(item: NavigationRowItem, progress: Long, duration: Long) {
        if (progress.toDouble() > (duration.toDouble() * 0.05)) {
            updateBookmarkStatus(
                item,
                if (progress.toDouble() >= (duration.toDouble() * 0.95)) {
                    BookmarkStatus.COMPLETED
                } else {
                    BookmarkStatus.IN_PROGRESS
                },
                progress
            )
        }
    }

    fun clearAdServiceUrl() {
        adServiceUrl = null
    }

    /**
     * Only clears the schedules cache; clear() resets the current channel LiveData separately.
     */
    fun clearCacheAndCurrentChannel() {
        schedulesCache.clearCache()
    }

    fun clearPlayUrl() {
        _playUrl.value = null
    }

    fun clearResumeParams() {
        resumeParams = null
    }

    internal val app: Application
        get() = getApplication()
    val canFastForward: LiveData<Boolean>
        get() = _canFastForward
    val canPlayPause: LiveData<Boolean>
        get() = _canPlayPause
    val canRewind: LiveData<Boolean>
        get() = _canRewind
    val canStartOver: LiveData<Boolean>
        get() = _canStartOver
    val canTimeShift: LiveData<Boolean>
        get() = _canTimeShift
    val channelList: LiveData<List<ChannelsWrapper>>
        get() = _channelList
    /**
     * Empty until a channel list has been loaded.
     */
    val channels: List<ChannelsWrapper>
        get() = _channelList.value ?: emptyList()
    val contentHasExpired: LiveData<LiveEvent<Boolean>>
        get() = _contentHasExpired
    val currentChannel: LiveData<ChannelsWrapper>
        get() = _currentChannel
    val currentProgram: LiveData<SchedulesWrapper>
        get() = _currentProgram
    val deletedSuccess: LiveData<LiveEvent<Boolean>>
        get() = _deletedSuccess
    val duration: LiveData<Long>
        get() = _duration
    val endTime: LiveData<Long>
        get() = _endTime
    val errorVisible: LiveData<Boolean>
        get() = _errorVisible
    val item: LiveData<NavigationRowItem>
        get() = _item
    val itemRecorded: LiveData<LiveEvent<SchedulesWrapper>>
        get() = _itemRecorded
    val liveBuffer: LiveData<Long>
        get() = _liveBuffer
    val liveProgress: LiveData<Long>
        get() = _liveProgress
    val miniInfo: LiveData<NavigationMiniInfo>
        get() = _miniInfo
    val nextContentProgress: LiveData<Int>
        get() = _nextContentProgress
    val nextContentRowItem: LiveData<NavigationRowItem>
        get() = _nextContentRowItem
    val nextContentVisible: LiveData<Boolean>
        get() = _nextContentVisible
    val playChannelPid: LiveData<String>
        get() = _playChannelPid
    val playUrl: LiveData<String>
        get() = _playUrl
    val progress: LiveData<Long>
        get() = _progress
    val recordingSuccess: LiveData<LiveEvent<Boolean>>
        get() = _recordingSuccess
    val remainingTime: LiveData<Long>
        get() = _remainingTime
    val requirePin: LiveData<PlayerUnlockType>
        get() = _requirePin
    /**
     * Read-only view of the same list, so it reflects later getRecordings results.
     */
    val scheduledRecordings: List<PvrBO>
        get() = _scheduledRecordings
    val startTime: LiveData<Long>
        get() = _startTime
    val showDisabledActionsMsg: LiveData<Boolean>
        get() = _showBlockedActionsMsg
    val showTimeShift: LiveData<Boolean>
        get() = _showTimeShift
    val skipAdVisible: LiveData<Boolean>
        get() = _skipAdVisible
    /**
     * The default does nothing and never calls doOnSuccess. Antenna guides work only in subclasses
     * that override this.
     */
    open fun getTVChannelNowNext(
        paginate: Boolean,
        currentChannel: ChannelsWrapper,
        startTime: Long,
        endTime: Long,
        channelSchedulesCache: SchedulesCache,
        doOnSuccess: (List<SchedulesWrapper>) -> Unit
    ) = Unit

    val trickPlayVisible: LiveData<Boolean>
        get() = _trickPlayVisible

    protected fun getUserId(): String = PreferencesHelper.agileUserId

    fun getUserParentalLevel() = ParentalRating.fromAnyToAgile(PreferencesHelper.profile?.parentalLevel)

    val zapperVisible: LiveData<Boolean>
        get() = _zapperVisible

    fun hideTrickPlay() {
        _trickPlayVisible.postValue(false)
    }

    fun hideZapper() {
        _zapperVisible.postValue(false)
    }

    fun setShowTimeShift(value: Boolean) {
        _showTimeShift.value = value
    }

    val isDeviceRegistered: LiveData<Boolean>
        get() = _isDeviceRegistered
    val isLive: LiveData<Boolean>
        get() = _isLive
    val isPlaybackLocked: LiveData<Boolean>
        get() = _isPlaybackLocked

    /**
     * Null, as before any content is loaded, counts as not live.
     */
    fun isLiveVideo() = isLive.value ?: false
    fun isLiveVideoTimeShifted() = _isTimeShifted.value ?: false

    fun setHasAudioTracks(value: Boolean) {
        _hasAudioTracks.value = value
    }

    fun setHasSubtitleTracks(value: Boolean) {
        _hasSubtitleTracks.value = value
    }

    fun setIsPlaybackLocked(value: Boolean) {
        _isPlaybackLocked.value = value
    }

    /**
     * Uses postValue so it can be called from a non-main thread.
     */
    fun setAdSkipButtonVisible(isVisible: Boolean) {
        _skipAdVisible.postValue(isVisible)
    }

    fun setDeviceRegisterInProgress(registerInProgress: Boolean) {
        isDeviceRegisterInProgress = registerInProgress
    }

    protected fun setProviderId(providerId: String?) {
        this.providerId = providerId
    }

    fun setReproducingMultipleContents(reproducingMultipleContents: Boolean) {
        this.reproducingMultipleContents = reproducingMultipleContents
    }

    /**
     * Publishes the remaining share as a whole percentage, truncated. Example: total 20000 and
     * remaining 5000 give 25. Zero or negative inputs leave the previous value.
     */
    fun updateNextContentProgress(totalDuration: Long, updatedRemainingDuration: Long) {
        if (totalDuration > 0 && updatedRemainingDuration > 0) {
            _nextContentProgress.value = ((updatedRemainingDuration * 100) / totalDuration).toInt()
        }
    }

    protected fun setChannelVODTitle(channelTitle: String?) {
        channelVODTitle = channelTitle
    }

    /**
     * Offsets in milliseconds: 900000 is the default channel end offset, 180000 the premium
     * catch-up start, and 1 the recent catch-up start.
     */
    companion object {
        private const val DEFAULT_CHANNEL_END_OFFSET_MS = 900_000
        private const val PREMIUM_CATCH_UP_BEGIN_OFFSET_MS = 180_000L
        private const val RECENT_CATCH_UP_BEGIN_OFFSET_MS = 1L
    }
}
