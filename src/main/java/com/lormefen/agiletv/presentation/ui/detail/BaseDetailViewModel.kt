/*
 * Drives a content detail screen: it fetches a detail, derives per-screen state from it and
 * publishes that state as read-only LiveData views over private mutable holders. getDetail is the
 * entry point. Its result sets the item, mini info and record capability, loads media, providers
 * and related rows, then loads plain bookmarks before running a DetailShownAction. Recording state
 * comes from getRecordings, which picks an emission lookup, a series lookup or both by item type,
 * and each path ends by rebuilding one action through the subclass's getAction. The tag, reminder
 * and removal helpers send their requests through use cases on viewModelScope. Bookmark fields
 * feed a mediator that recomputes whether the progress bar shows.
 */
package com.lormefen.agiletv.presentation.ui.detail

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.commons.utils.addSource
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.datasource.RowContentHelperUtils
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.PvrExpandSubtask
import com.lormefen.agiletv.domain.model.enums.PvrStatus
import com.lormefen.agiletv.domain.model.enums.ReminderMgmtAction
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.enums.TagType
import com.lormefen.agiletv.domain.model.navigation.DetailNavigationItem
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.model.navigation.TaggeableNavigationRowItem
import com.lormefen.agiletv.domain.usecase.GetAllRecordingsBySeriesUseCase
import com.lormefen.agiletv.domain.usecase.GetBookmarkDetailUseCase
import com.lormefen.agiletv.domain.usecase.GetDetailRelationsUseCase
import com.lormefen.agiletv.domain.usecase.GetDetailUseCase
import com.lormefen.agiletv.domain.usecase.GetLiveSchedulesUseCase
import com.lormefen.agiletv.domain.usecase.GetNextContentUseCase
import com.lormefen.agiletv.domain.usecase.GetPlainBookmarksUseCase
import com.lormefen.agiletv.domain.usecase.GetRecordingUseCase
import com.lormefen.agiletv.domain.usecase.GetRecordingsUseCase
import com.lormefen.agiletv.domain.usecase.GetReminderUseCase
import com.lormefen.agiletv.domain.usecase.GetTagsUseCase
import com.lormefen.agiletv.domain.usecase.RecordingsManagementUseCase
import com.lormefen.agiletv.domain.usecase.ReminderManagementUseCase
import com.lormefen.agiletv.domain.usecase.RemoveContentUseCase
import com.lormefen.agiletv.domain.usecase.TagsManagementUseCase
import com.lormefen.agiletv.domain.utils.addChannelIcon
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.findEpisodeInRecordings
import com.lormefen.agiletv.domain.utils.findSeasonInRecordings
import com.lormefen.agiletv.domain.utils.findSeriesInRecordings
import com.lormefen.agiletv.domain.utils.findThisEpisodeInRecordings
import com.lormefen.agiletv.domain.utils.findThisSeasonInRecordings
import com.lormefen.agiletv.domain.utils.getEmissionId
import com.lormefen.agiletv.domain.utils.getMethodName
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.domain.utils.isNotEmptyOrZero
import com.lormefen.agiletv.domain.utils.removePidPrefix
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionItem
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionType
import com.lormefen.agiletv.utils.getFilteredProviders
import com.lormefen.agiletv.utils.getMetadataInfoChannelId
import com.lormefen.agiletv.utils.isProgressBookmarkBarVisible
import com.lormefen.agiletv.utils.livedata.LiveEvent

/**
 * Subclasses must build action items in getAction and may override the open on* hooks. The
 * recording hooks default to publishing recording state and refreshing the record action, and the
 * remaining hooks do nothing.
 */
abstract class BaseDetailViewModel(
    applicationContext: Application,
    private val getAllRecordingsBySeriesUseCase: GetAllRecordingsBySeriesUseCase,
    private val getBookmarkDetailUseCase: GetBookmarkDetailUseCase,
    private val getDetailRelationsUseCase: GetDetailRelationsUseCase,
    private val getDetailUseCase: GetDetailUseCase,
    private val getLiveSchedulesUseCase: GetLiveSchedulesUseCase,
    private val getNextContentUseCase: GetNextContentUseCase,
    private val getPlainBookmarksUseCase: GetPlainBookmarksUseCase,
    private val getRecordingUseCase: GetRecordingUseCase,
    private val getRecordingsUseCase: GetRecordingsUseCase,
    private val getReminderUseCase: GetReminderUseCase,
    private val getTagsUseCase: GetTagsUseCase,
    private val recordingsManagementUseCase: RecordingsManagementUseCase,
    private val reminderManagementUseCase: ReminderManagementUseCase,
    private val removeContentUseCase: RemoveContentUseCase,
    private val tagsManagementUseCase: TagsManagementUseCase
) : BaseViewModel(applicationContext) {

    /**
     * Starts false. changeFavState flips it locally, and setFavorite overwrites it from fetched
     * tags.
     */
    private val _hasFavorite: MutableLiveData<Boolean> = MutableLiveData(false)
    val hasFavorite: LiveData<Boolean> = _hasFavorite

    /**
     * Written only through setFavChange, so it reflects whatever the caller last reported.
     */
    private val _favouriteChanged = MutableLiveData(false)
    val favouriteChanged: LiveData<Boolean> = _favouriteChanged

    /**
     * Starts true, so recording stays offered until loadRecordableEpisodes finds that no schedule
     * of the series can be recorded.
     */
    private val _anyEpisodeRecordable = MutableLiveData(true)
    val anyEpisodeRecordable: LiveData<Boolean> = _anyEpisodeRecordable

    /**
     * Filled by the emission lookup, by the first series recording on a series lookup, or directly
     * when the item itself is a PvrBO. getBookmarkFromCutv also matches bookmark pids against it.
     */
    private val _hasRecording: MutableLiveData<PvrBO?> = MutableLiveData(null)
    val hasRecording: LiveData<PvrBO?> = _hasRecording

    /**
     * Series-level scheduled lookups fill this and the next three holders. The "this" variants are
     * matched against the specific live pid, and only they are removed by removeThisRecording.
     */
    private val _hasEpisodeRecording: MutableLiveData<PvrBO?> = MutableLiveData(null)
    val hasEpisodeRecording: LiveData<PvrBO?> = _hasEpisodeRecording

    private val _hasThisEpisodeRecording: MutableLiveData<PvrBO?> = MutableLiveData(null)
    val hasThisEpisodeRecording: LiveData<PvrBO?> = _hasThisEpisodeRecording

    private val _hasSeasonRecording: MutableLiveData<PvrBO?> = MutableLiveData(null)
    val hasSeasonRecording: LiveData<PvrBO?> = _hasSeasonRecording

    private val _hasThisSeasonRecording: MutableLiveData<PvrBO?> = MutableLiveData(null)
    val hasThisSeasonRecording: LiveData<PvrBO?> = _hasThisSeasonRecording

    /**
     * Each entry is removed separately by removeSeriesRecording. Its first entry becomes the
     * current recording when the lookup was made for a series item.
     */
    private val _hasSeriesRecordings: MutableLiveData<List<PvrBO>?> = MutableLiveData(null)
    val hasSeriesRecording: LiveData<List<PvrBO>?> = _hasSeriesRecordings

    /**
     * When true, loadRecordableEpisodes judges season recordability from the current emission's
     * schedule only, instead of from every recordable schedule.
     */
    private val _recordOnlyCurrentEmission: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }
    val recordOnlyCurrentEmission: LiveData<Boolean> get() = _recordOnlyCurrentEmission

    private val _recordUpdates: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData<LiveEvent<Boolean>>() }
    val recordUpdates: LiveData<LiveEvent<Boolean>> get() = _recordUpdates

    /**
     * Fires after each removal that the use case reports as successful. Removing several series
     * recordings can therefore fire it several times.
     */
    private val _recordingStopped: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData<LiveEvent<Boolean>>() }
    val recordingStopped: LiveData<LiveEvent<Boolean>> get() = _recordingStopped

    /**
     * Recomputed only when at least one schedule is recordable, and otherwise left at its last
     * value.
     */
    private val _seasonRecordable: MutableLiveData<Boolean> = MutableLiveData(false)
    val seasonRecordable: LiveData<Boolean> = _seasonRecordable

    private val _hasReminder: MutableLiveData<Boolean> = MutableLiveData(false)
    val hasReminder: LiveData<Boolean> = _hasReminder

    /**
     * Carries the raw outcome of every reminder request, so observers see failures as well as
     * successes.
     */
    private val _reminderSuccess: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData<LiveEvent<Boolean>>() }
    val reminderSuccess: LiveData<LiveEvent<Boolean>> get() = _reminderSuccess

    private val _isSubtitleVisible: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }
    val isSubtitleVisible: LiveData<Boolean> get() = _isSubtitleVisible

    /**
     * Its value comes only from isProgressIndicatorVisibleNow. nextContentItem is read there, but
     * changing it alone does not trigger a recompute.
     */
    private val _isProgressIndicatorVisible: MediatorLiveData<Boolean> by lazy { MediatorLiveData<Boolean>() }
    val isProgressIndicatorVisible: LiveData<Boolean> get() = _isProgressIndicatorVisible

    /**
     * Holds the inner item of the last fetched detail, and null when the fetch found nothing.
     */
    private val _item: MutableLiveData<NavigationRowItem?> by lazy { MutableLiveData<NavigationRowItem?>() }
    val item: LiveData<NavigationRowItem?> get() = _item

    private val _miniInfo: MutableLiveData<NavigationMiniInfo?> by lazy { MutableLiveData<NavigationMiniInfo?>() }
    val miniInfo: LiveData<NavigationMiniInfo?> get() = _miniInfo

    /**
     * Each event carries one whole row. The contentId tells rows apart: ROW_0 holds related
     * content, ROW_1 the cast and ROW_2 the providers. An empty NavigationRow is sent when the
     * relations call returns nothing.
     */
    private val _rowUpdated: MutableLiveData<LiveEvent<NavigationRow>> by lazy { MutableLiveData<LiveEvent<NavigationRow>>() }
    val rowUpdated: LiveData<LiveEvent<NavigationRow>> get() = _rowUpdated

    /**
     * Holds the provider list filtered with the flag set to true. The providers row uses the same
     * list filtered with the flag set to false.
     */
    private val _playProviders: MutableLiveData<List<ProductProviderBO>> = MutableLiveData(emptyList())
    val playProviders: LiveData<List<ProductProviderBO>> = _playProviders

    /**
     * Keeps the last non-empty provider list between loadProductProviders and loadProvidersRow,
     * and is never exposed.
     */
    private val _providers: MutableLiveData<List<ProductProviderBO>> by lazy { MutableLiveData<List<ProductProviderBO>>() }

    private val _isSeries: MutableLiveData<Boolean> = MutableLiveData(false)
    val isSeries: LiveData<Boolean> = _isSeries

    private val _canRecord: MutableLiveData<Boolean> = MutableLiveData(false)
    val canRecord: LiveData<Boolean> = _canRecord

    /**
     * No sources are ever added, so it changes only through updateBookmarkData and
     * resetBookmarkData.
     */
    private val _duration: MediatorLiveData<Long> by lazy { MediatorLiveData<Long>() }
    val duration: LiveData<Long> get() = _duration

    private val _bookmarkTime: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }
    val bookmarkTime: LiveData<Long> get() = _bookmarkTime

    private val _bookmarkStatus: MutableLiveData<BookmarkStatus> by lazy { MutableLiveData<BookmarkStatus>() }
    val bookmarkStatus: LiveData<BookmarkStatus> get() = _bookmarkStatus

    private val _startTime: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }
    val startTime: LiveData<Long> get() = _startTime

    private val _endTime: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }
    val endTime: LiveData<Long> get() = _endTime

    private val _hasBookmark: MutableLiveData<NavigationRowItem?> = MutableLiveData(null)
    val hasBookmark: LiveData<NavigationRowItem?> = _hasBookmark

    /**
     * Empty until the first loadPlainBookmarks completes. getBookmarkFromCutv filters this list,
     * so calling it earlier finds no match and resets bookmark data.
     */
    var bookmarksPlainList: List<BookmarkBO> = emptyList()

    private val _nextContentItem: MutableLiveData<NavigationRowItem?> = MutableLiveData(null)
    val nextContentItem: LiveData<NavigationRowItem?> = _nextContentItem

    /**
     * Set on every detail result, true when the detail carries no inner item.
     */
    private val _detailNotFound: MutableLiveData<Boolean> = MutableLiveData(false)
    val detailNotFound: LiveData<Boolean> = _detailNotFound

    private val _actionsAvailable: MutableLiveData<List<DetailActionItem>> by lazy { MutableLiveData<List<DetailActionItem>>() }
    val actionsAvailable: LiveData<List<DetailActionItem>> get() = _actionsAvailable

    /**
     * Hook that subclasses implement to refresh buttons for a fetched detail.
     */
    abstract fun updateButtons(detail: DetailNavigationItem)

    /**
     * Called by loadAvailableActions and updateDetailActions, so the item it returns must reflect
     * the current state, such as hasReminder, at call time.
     */
    abstract fun getAction(type: DetailActionType): DetailActionItem

    var internalHasCatchup: Boolean = false

    /**
     * Set as soon as a detail result arrives. A relations result that arrives while it is still
     * null is parked in pendingRelatedContentRow instead of being emitted.
     */
    var detailNavigationItem: DetailNavigationItem? = null

    /**
     * The progress computation reads it, so it must be assigned before any bookmark source changes
     * while the mediator is active. Otherwise the lateinit access throws.
     */
    lateinit var contentType: ContentType

    var assetType: String? = null

    var contentId: String? = null

    /**
     * Replaced only by a non-empty media list, so an empty list in a later detail keeps the
     * previous media.
     */
    var availableMedia: List<MediaBO> = emptyList()
        private set

    var recordingStatus: AgileRecordingStatus? = AgileRecordingStatus.UNKNOWN

    /**
     * Holds a related-content row that arrived before any detail. The next loadRelatedRows call
     * with a found detail emits it once and clears it.
     */
    var pendingRelatedContentRow: NavigationRow? = null

    /**
     * The mediator needs contentType to be initialized before its first recompute.
     */
    init {
        // Recomputes the progress indicator visibility whenever any bookmark related value changes
        _isProgressIndicatorVisible.addSource(
            { isProgressIndicatorVisibleNow() },
            _bookmarkStatus,
            _bookmarkTime,
            _duration,
            _startTime,
            _endTime
        )
    }

    /**
     * Does nothing when there is no mini info. For example, subtitle "Episode 2" with title "Show"
     * makes it visible, while a subtitle equal to the title stays hidden unless the item is a TV
     * show.
     */
    internal fun checkSubtitleVisibility() {
        _miniInfo.value?.let {
            _isSubtitleVisible.value = (it.getSubtitle()?.isNotBlank() == true && it.getSubtitle() != it.getTitle()) || it.isTVShow()
        }
    }

    protected fun getAllowedChannels(): String = PreferencesHelper.allowedChannels

    protected fun getChannels(): List<ChannelBO> = PreferencesHelper.channelData

    protected fun getUserId() = PreferencesHelper.agileUserId

    private fun getRecordingByEmissionId(
        emissionId: String,
        status: PvrStatus,
        onFinished: (() -> Unit)?
    ) {
        // The live prefix is removed before the lookup. The hook runs before onFinished, so a
        // chained series lookup starts after the emission state is set.
        getRecordingUseCase.invoke(
            viewModelScope,
            params = GetRecordingUseCase.Params(
                emissionId.removePidPrefix(ContentType.LIVE),
                status,
                getUserId()
            )
        ) {
            onRecordingByEmissionObtained(it)
            onFinished?.invoke()
        }
    }

    internal fun getRecordingsBySeriesId(
        liveSeriesPid: String,
        isSeriesRecording: Boolean,
        pid: String? = null
    ) {
        // On Android TV only scheduled recordings are fetched, with every subtask expanded. Other
        // devices get a map keyed by status.
        if (isAndroidTVDevice()) {
            getRecordingsUseCase.invoke(
                viewModelScope,
                params = GetRecordingsUseCase.Params(
                    PvrStatus.SCHEDULED,
                    PvrExpandSubtask.ALL,
                    liveSeriesPid.removePidPrefix(ContentType.LIVESERIES),
                    userId = getUserId()
                )
            ) {
                onScheduledRecordingsObtained(
                    liveSeriesPid,
                    it,
                    isSeriesRecording,
                    pid
                )
            }
        } else {
            getAllRecordingsBySeriesUseCase.invoke(
                viewModelScope,
                params = GetAllRecordingsBySeriesUseCase.Params(
                    liveSeriesPid.removePidPrefix(ContentType.LIVESERIES),
                    getUserId()
                )
            ) { pvrBySeries ->
                pvrBySeries[PvrStatus.RECORDED]?.let {
                    // The default hook does nothing with completed recordings. A status missing
                    // from the map skips its callback and leaves earlier state as it was.
                    onCompletedRecordingsObtained(
                        liveSeriesPid,
                        it,
                        isSeriesRecording,
                        pid
                    )
                }
                pvrBySeries[PvrStatus.SCHEDULED]?.let {
                    onScheduledRecordingsObtained(
                        liveSeriesPid,
                        it,
                        isSeriesRecording,
                        pid
                    )
                }
            }
        }
    }

    private fun loadMedia(detail: DetailNavigationItem) {
        if (detail.mediaList.isNotEmpty()) {
            availableMedia = detail.mediaList
        }
    }

    internal fun loadRecordableEpisodes(
        detailNavigationItem: NavigationRowItem,
        onFinished: (() -> Unit)?
    ) {
        // Anything but a live-series pid finishes at once, without touching the recordable flags.
        if (detailNavigationItem.seriesPid.isNullOrBlank() ||
            ContentType.byPid(detailNavigationItem.seriesPid!!) != ContentType.LIVESERIES
        ) {
            onFinished?.invoke()
            return
        }

        getLiveSchedulesUseCase.invoke(
            viewModelScope,
            params = GetLiveSchedulesUseCase.Params(
                pid = detailNavigationItem.seriesPid!!
            )
        ) { schedules ->
            if (schedules.any { it.canBeRecorded() }) {
                _anyEpisodeRecordable.value = true
                // With current-emission-only recording, the season is recordable when the schedule
                // whose pid matches the item has a season number that is neither empty nor zero.
                // Without it, any recordable schedule with a non-blank season is enough.
                _seasonRecordable.value = if (_recordOnlyCurrentEmission.value == true) {
                    val currentSchedule =
                        schedules.firstOrNull { it.pid == detailNavigationItem.pid }
                    currentSchedule?.seasonNumber.isNotEmptyOrZero()
                } else {
                    // Grouping by season is not empty exactly when the filtered list is not empty,
                    // so the grouping does not change the outcome.
                    schedules.filter {
                        it.canBeRecorded() && it.seasonNumber?.isNotBlank() == true
                    }.groupBy { it.seasonNumber }.isNotEmpty()
                }
            } else {
                // When no schedule is recordable, recording stays offered only if the current item
                // is not a live series. seasonRecordable is left unchanged in this case.
                _anyEpisodeRecordable.value =
                    _item.value !is LiveSeriesBO
            }
            // Called on both branches once the flags are set.
            onFinished?.invoke()
        }
    }

    /**
     * A series lookup refreshes the record-management action, and an emission lookup refreshes the
     * plain record action.
     */
    private fun onActionTypeUpdated(actionTypeSeries: Boolean) {
        updateDetailActions(
            if (actionTypeSeries) {
                DetailActionType.RECORD_MANAGEMENT
            } else {
                DetailActionType.RECORD
            }
        )
    }

    internal fun updateTags(pid: String) {
        // The anonymous object resolves the name of the enclosing method
        val methodName = getMethodName(object {}.javaClass)
        getTagsUseCase.invoke(
            viewModelScope,
            params = GetTagsUseCase.Params(
                id = pid,
                source = methodName
            )
        ) {
            // Results that are not taggeable are ignored, leaving the favorite state unchanged.
            if (it is TaggeableNavigationRowItem) {
                onTagsUpdated(it)
            }
        }
    }

    /**
     * Nothing is sent without an item. Otherwise a VISIT tag goes for the item's tag pid, plus a
     * VISIT_STAT tag for its additional pids when it has them.
     */
    internal fun visitManagement() {
        val methodName = getMethodName(object {}.javaClass)
        _item.value?.let {
            addTag(TagType.VISIT, methodName)
            it.additionalTagPidList?.let { pidList ->
                addTag(
                    TagType.VISIT_STAT,
                    methodName,
                    pidList
                )
            }
        }
    }

    fun addTag(
        tagType: TagType,
        source: String,
        pidList: List<String>? = null
    ) {
        // Without an explicit list, the single pid sent is the item's tag pid, or an empty string
        // when there is none. A null result counts as failure when calling AddTagAction.
        tagsManagementUseCase.invoke(
            viewModelScope,
            params = TagsManagementUseCase.Params(
                pids = pidList ?: listOf(_item.value?.tagPid ?: ""),
                type = tagType,
                source = source
            )
        ) { isSuccess ->
            AddTagAction(tagType, this)(isSuccess == true)
        }
    }

    /**
     * Toggles only local state: null stays null, and no tag request is sent.
     */
    fun changeFavState() {
        _hasFavorite.value = _hasFavorite.value?.not()
        onFavoriteStateChanged()
    }

    /**
     * The tag follows the current state, so a favorite sends UNBOOKMARK. Calling it before or
     * after changeFavState sends opposite tags.
     */
    fun favoriteManagement() {
        val methodName = getMethodName(object {}.javaClass)
        addTag(
            tagType = if (hasFavorite.value == true) TagType.UNBOOKMARK else TagType.BOOKMARK,
            source = methodName
        )
    }

    /**
     * A bookmark matches when its pid, with the live prefix added, equals the catch-up pid, or
     * when its raw pid equals the current recording's pid or the first available media's pid. Of
     * the matches, the first whose pid starts with the live prefix is resolved into a detail, or
     * else the first whose pid starts with the media prefix. With no match at all, bookmark state
     * is reset before reporting null. With matches but none live- or media-prefixed, null is
     * reported and the existing bookmark state is kept.
     */
    protected fun getBookmarkFromCutv(catchup: CatchUpBO, onResult: (BookmarkBO?) -> Unit) {
        // Only the first available media takes part in matching and in resolving the content type.
        val mediaBO = availableMedia.firstOrNull()
        bookmarksPlainList.filter { bookmarkPLn: BookmarkBO ->
            val concatPrefix = bookmarkPLn.pid.concatPidPrefix(ContentType.LIVE)
            val catchupPid = catchup.pid
            val watchingPid = _hasRecording.value?.pid
            val mediaPid = mediaBO?.pid

            if (concatPrefix == catchupPid ||
                bookmarkPLn.pid == watchingPid ||
                bookmarkPLn.pid == mediaPid
            ) {
                return@filter true
            } else {
                return@filter false
            }
        }.takeIf { it.isNotEmpty() }?.let { filtered ->
            (filtered.firstOrNull { it.pid.startsWith(ContentType.LIVE.pid) }
                ?: filtered.firstOrNull { it.pid.startsWith(ContentType.MEDIA.pid) })?.let {
                    // A live-prefixed bookmark resolves as a catch-up. A media-prefixed one
                    // resolves as an episode or a movie when the catch-up's episode or movie
                    // relations contain the first media's parent content id, and as unknown
                    // otherwise.
                    val contentType = if (it.pid.startsWith(ContentType.LIVE.pid)) {
                        ContentType.CATCHUP
                    } else if (it.pid.startsWith(ContentType.MEDIA.pid)) {
                        if (catchup.relations?.episodePids?.contains(mediaBO?.parentContentId) == true) {
                            ContentType.EPISODE
                        } else if (catchup.relations?.moviePids?.contains(mediaBO?.parentContentId) == true) {
                            ContentType.MOVIE
                        } else {
                            ContentType.UNKNOWN
                        }
                    } else {
                        ContentType.UNKNOWN
                    }
                    getBookmarkDetailUseCase.invoke(
                        viewModelScope,
                        params = GetBookmarkDetailUseCase.Params(
                            bookmark = it,
                            contentType = contentType,
                            channels = getChannels(),
                            allowedChannels = getAllowedChannels()
                        )
                    ) { bookmarkDetail ->
                        onResult(bookmarkDetail)
                    }
                } ?: onResult(null)
        } ?: run {
            // Clears duration, bookmark time, bookmark and next content before reporting that
            // nothing was found.
            resetBookmarkData()
            onResult(null)
        }
    }

    fun getDetail(
        id: String,
        contentType: ContentType,
        assetType: String?,
        recordingStatus: AgileRecordingStatus?,
        includeAllSeriesEpisodes: Boolean,
        isFutureContent: Boolean
    ) {
        // The hook runs before the request, so subclasses can show loading state first.
        onFetchDetail()
        getDetailUseCase.invoke(
            viewModelScope,
            params = GetDetailUseCase.Params(
                id,
                contentType,
                recordingStatus = recordingStatus,
                assetType = assetType,
                seasonText = applicationContext.getString(R.string.mini_info_season),
                noSeasonText = applicationContext.getString(R.string.mini_info_no_season),
                todayText = applicationContext.getString(R.string.today),
                yesterdayText = applicationContext.getString(R.string.yesterday),
                includeAllSeriesEpisodes = includeAllSeriesEpisodes,
                isFutureContent = isFutureContent,
                streamingType = StreamingType.WIDEVINE,
                userId = getUserId()
            )
        ) {
            // The field is set first, so a relations result arriving later is emitted directly
            // instead of being parked.
            detailNavigationItem = it
            _item.value = it.detailNavigationItem
            _detailNotFound.value = it.detailNavigationItem == null
            _miniInfo.value = it.detailNavigationItem?.toMiniInfo()
            _canRecord.value = it.canRecord
            // Media is loaded before the providers because both provider filters read
            // availableMedia.
            loadMedia(it)
            loadProductProviders(it)
            loadProvidersRow()
            // Flushes any related row parked by an earlier relations call before a new one is
            // requested.
            loadRelatedRows(it)
            // Safe mode skips the relations request entirely.
            if (!AgileApplication.isSafeMode) {
                it.detailNavigationItem?.let { detailNavigation ->
                    loadRelated(
                        detailNavigation.getEmissionId(
                            contentType,
                            id
                        ),
                        contentType,
                        assetType
                    )
                }
            }
            // Bookmarks load last, and the shown action runs only after bookmarksPlainList has
            // been replaced.
            loadPlainBookmarks(DetailShownAction(this, it))
        }
    }

    fun getNextContent(bookmark: BookmarkBO?, onContinue: () -> Unit) {
        // A null bookmark continues without a request and leaves nextContentItem unchanged.
        if (bookmark == null) {
            onContinue()
            return
        }

        // Only the first product's provider id is sent, or null when there are no products.
        val providerUrl = bookmark.productsList.firstOrNull()?.providerId
        getNextContentUseCase.invoke(
            viewModelScope,
            params = GetNextContentUseCase.Params(
                item = bookmark,
                bossId = PreferencesHelper.bossId,
                providerId = providerUrl,
                userId = getUserId()
            )
        ) {
            _nextContentItem.value = it
            onContinue()
        }
    }

    fun getRecordings(item: NavigationRowItem) {
        // Catch-ups look up recorded emissions and lives look up scheduled ones. Each then runs a
        // series lookup, which for a live happens only when it has a series pid. Series items go
        // straight to the series lookup, recordings are published as they are, and other types do
        // nothing.
        when (item) {
            is CatchUpBO -> {
                getRecordingByEmissionId(
                    emissionId = item.pid,
                    PvrStatus.RECORDED
                ) {
                    // No pid is passed here, so the "this episode" and "this season" matches run
                    // against an empty pid.
                    getRecordingsBySeriesId(
                        liveSeriesPid = item.liveSeriesPid,
                        isSeriesRecording = false
                    )
                }
            }
            is LiveBO -> getRecordingByEmissionId(
                item.pid,
                PvrStatus.SCHEDULED
            ) {
                item.liveSeriesPid?.let {
                    getRecordingsBySeriesId(
                        liveSeriesPid = it,
                        isSeriesRecording = false,
                        pid = item.pid
                    )
                }
            }

            is LiveSeriesBO ->
                getRecordingsBySeriesId(item.pid, isSeriesRecording = true)

            is PvrBO ->
                setHasRecording(item)
        }
    }

    fun getReminder(pid: String, actions: List<DetailActionType>?) {
        getReminderUseCase.invoke(
            viewModelScope,
            params = GetReminderUseCase.Params(
                pid,
                getUserId()
            )
        ) {
            // Any returned reminder counts as set. The actions are rebuilt afterwards so getAction
            // sees the new flag, and null actions leave the list untouched.
            _hasReminder.value = (it != null)
            actions?.apply {
                loadAvailableActions(this)
            }
        }
    }

    fun likeManagement(like: Boolean) {
        val methodName = getMethodName(object {}.javaClass)
        addTag(
            tagType = if (like) TagType.LIKE else TagType.DISLIKE,
            source = methodName
        )
    }

    fun loadArtistsRow(detail: DetailNavigationItem) {
        // Because && binds tighter than ||, Android TV emits the row even with no artists, while
        // other devices emit it only when artists exist. Safe mode never emits it.
        if (!AgileApplication.isSafeMode && (isAndroidTVDevice() && detail.artistList.isEmpty() || detail.artistList.isNotEmpty())) {
            _rowUpdated.value = LiveEvent(
                newArtistsRow(detail.artistList)
            )
        }
    }

    /**
     * Replaces the whole list in the given order, keeping duplicates, with one getAction call per
     * entry.
     */
    fun loadAvailableActions(types: List<DetailActionType>) {
        setAvailableActions(
            List(types.size) { pos ->
                getAction(types[pos])
            }
        )
    }

    fun loadPlainBookmarks(onContinue: () -> Unit) {
        // Only in-progress and completed bookmarks are requested.
        getPlainBookmarksUseCase.invoke(
            viewModelScope,
            params = GetPlainBookmarksUseCase.Params(
                getUserId(),
                listOf(BookmarkStatus.IN_PROGRESS, BookmarkStatus.COMPLETED)
            )
        ) {
            bookmarksPlainList = it
            onContinue()
        }
    }

    fun loadProductProviders(detail: DetailNavigationItem) {
        if (detail.productProviderList.isNotEmpty()) {
            _providers.value = detail.productProviderList
        }
    }

    fun loadProvidersRow() {
        // Nothing happens until a non-empty provider list has been loaded. playProviders is
        // updated even in safe mode, but the row event is not.
        _providers.value?.let { providers ->
            _playProviders.value = providers.getFilteredProviders(
                true,
                availableMedia
            )
            if (!AgileApplication.isSafeMode) {
                _rowUpdated.value = LiveEvent(
                    NavigationRow(
                        contentId = "ROW_2",
                        index = 2,
                        title = applicationContext.getString(R.string.carousel_providers_title),
                        rowType = RowType.PROVIDERS,
                        items = providers.getFilteredProviders(
                            mostPreferred = false,
                            mediaList = availableMedia
                        )
                    )
                )
            }
        }
    }

    fun loadRelated(
        id: String,
        contentType: ContentType,
        assetType: String?
    ) {
        // Subscription tags for the similar-content row come from the stored static row
        // configuration, or from an empty map when none is stored.
        val staticRowsConfiguration = PreferencesHelper.staticRowsConfiguration ?: emptyMap()
        getDetailRelationsUseCase.invoke(
            viewModelScope,
            params = GetDetailRelationsUseCase.Params(
                id = id,
                contentType,
                assetType,
                productSubscriptionProviders =
                    RowContentHelperUtils.getStaticRowProviderSubscriptionTags(
                        staticRowTag = RowType.CONFIGURATION_SIMILAR.tag,
                        staticRowConfigurations = staticRowsConfiguration
                    ),
                userId = getUserId()
            )
        ) { items ->
            if (items.isNotEmpty()) {
                // Both flags are computed on the unfiltered list, so an item matching the
                // requested id still counts.
                val containsLive = items.any { element -> element.isLiveContent() }
                val containsVOD = items.any { element -> element.isVODContent() }

                // For example, a result [A, A, B] for id X becomes [A, B]. Each catch-up or live
                // item is marked as a TV show only when the result mixes live and VOD content. The
                // row is emitted even if filtering leaves it empty.
                val result = newRelatedContentRow(
                    items
                        .filter { it.pid != id }
                        .distinctBy { it.pid }
                        .onEach {
                            when (it) {
                                is CatchUpBO -> {
                                    it.setIsTVShow(containsLive && containsVOD)
                                }

                                is LiveBO -> {
                                    it.setIsTVShow(containsLive && containsVOD)
                                }
                            }
                        }.map { addChannelIcon(it) }
                )
                detailNavigationItem?.let { detail ->
                    _rowUpdated.value = LiveEvent(result)
                } ?: run {
                    pendingRelatedContentRow = result
                }
            } else {
                // An empty result still sends an empty row, so observers can clear the related
                // content.
                _rowUpdated.value = LiveEvent(
                    NavigationRow()
                )
            }
        }
    }

    fun loadRelatedRows(detail: DetailNavigationItem) {
        // The artists row is requested before the parked related row is flushed.
        loadArtistsRow(detail)
        // Displays related content row only if the detail has been fetched
        if (detail.detailNavigationItem != null && pendingRelatedContentRow != null) {
            // Flushed only for a found detail, and cleared so it is emitted at most once.
            _rowUpdated.value = LiveEvent(pendingRelatedContentRow!!)
            pendingRelatedContentRow = null
        }
    }

    protected fun newArtistsRow(items: List<NavigationRowItem>): NavigationRow {
        return NavigationRow(
            contentId = "ROW_1",
            index = 1,
            title = applicationContext.getString(R.string.detail_cast_row_title),
            items = items,
            scaleFactor = 0.556F
        )
    }

    /**
     * The three positional flags are passed as given, between title and items.
     */
    protected fun newRelatedContentRow(items: List<NavigationRowItem>): NavigationRow {
        return NavigationRow(
            contentId = "ROW_0",
            index = 0,
            title = applicationContext.getString(R.string.detail_related_row_title),
            false,
            false,
            true,
            items = items
        )
    }

    open fun onContentRated(liked: Boolean) = Unit

    open fun onFavoriteStateChanged() = Unit

    open fun onFetchDetail() = Unit

    open fun onFetchDetailFinished(detail: DetailNavigationItem) = Unit

    /**
     * Publishes the emission's recording, null when none, and rebuilds the plain record action.
     */
    open fun onRecordingByEmissionObtained(recording: PvrBO?) {
        setHasRecording(recording)
        onActionTypeUpdated(false)
    }

    open fun onScheduledRecordingsObtained(
        liveSeriesPid: String,
        recordings: List<PvrBO>,
        isSeriesRecording: Boolean,
        pid: String?
    ) {
        // A null pid becomes an empty string for the "this" lookups.
        setHasEpisodeRecording(recordings.findEpisodeInRecordings(liveSeriesPid))
        setHasThisEpisodeRecording(recordings.findThisEpisodeInRecordings(pid.orEmpty()))
        setHasSeasonRecording(recordings.findSeasonInRecordings(liveSeriesPid))
        setHasThisSeasonRecording(
            recordings.findThisSeasonInRecordings(
                liveSeriesPid = liveSeriesPid,
                livePid = pid.orEmpty()
            )
        )
        setHasSeriesRecording(recordings.findSeriesInRecordings(liveSeriesPid))

        // Only a series item takes the first series recording as its current recording.
        if (isSeriesRecording) {
            setHasRecording(_hasSeriesRecordings.value?.firstOrNull())
        }
        // The rebuild happens only if the record-management action is already in the list.
        onActionTypeUpdated(true)
    }

    open fun onCompletedRecordingsObtained(
        liveSeriesPid: String,
        recordings: List<PvrBO>,
        isSeriesRecording: Boolean,
        pid: String?
    ) = Unit

    open fun onTagsUpdated(tagItem: TaggeableNavigationRowItem) {
        setFavorite(tagItem.isFavorite())
    }

    fun recordSeries(
        pid: String,
        channelId: String?,
        onFinished: (Boolean) -> Unit
    ) {
        // The series prefix is removed. A channel id is mapped through its metadata id when one
        // exists and kept as given otherwise, and a null id becomes an empty string. A non-null
        // result means success.
        recordingsManagementUseCase.invoke(
            viewModelScope,
            params = RecordingsManagementUseCase.Params(
                pid = pid.removePidPrefix(ContentType.LIVESERIES),
                action = RecordingsManagementUseCase.Action.SERIES,
                channelId = channelId?.let { getMetadataInfoChannelId(it) ?: it } ?: "",
                userId = getUserId()
            )
        ) { getRecordingsResult ->
            onFinished(getRecordingsResult != null)
        }
    }

    /**
     * The tag is sent for the given pid, not for the item's tag pid.
     */
    fun recordingTag(pid: String, adding: Boolean) {
        val methodName = getMethodName(object {}.javaClass)
        addTag(
            tagType = if (adding) TagType.RECORDING else TagType.REMOVED_RECORDING,
            source = methodName,
            pidList = listOf(pid)
        )
    }

    fun reminderManagement() {
        val methodName = getMethodName(object {}.javaClass)
        // Only live items can take reminders. Other items send no request and fire no event.
        if (item.value is LiveBO) {
            reminderManagementUseCase.invoke(
                viewModelScope,
                params = ReminderManagementUseCase.Params(
                    item.value!! as LiveBO,
                    if (_hasReminder.value == true) ReminderMgmtAction.DELETE else ReminderMgmtAction.ADD,
                    getUserId()
                )
            ) {
                // After a success the flag is toggled, the reminder action is rebuilt and the tag
                // is chosen from the new state. Adding a reminder therefore sends REMINDER.
                if (it) {
                    _hasReminder.value = _hasReminder.value?.not()
                    updateDetailActions(DetailActionType.REMINDER)
                    addTag(
                        tagType = if (hasReminder.value == true) TagType.REMINDER else TagType.REMOVED_REMINDER,
                        source = methodName
                    )
                }
                _reminderSuccess.value = LiveEvent(it)
            }
        }
    }

    fun removeSeriesRecording(item: NavigationRowItem) {
        val methodName = getMethodName(object {}.javaClass)

        // Each series recording gets its own removal and its own tag. Three recordings send three
        // requests and three REMOVED_RECORDING tags with the same series pid. The list itself is
        // not cleared here.
        _hasSeriesRecordings.value?.forEach { series ->
            removeContentUseCase.invoke(
                viewModelScope,
                params = RemoveContentUseCase.Params(
                    series,
                    methodName,
                    mode = AgileRecordingMode.SERIES,
                    status = series.recordingStatus,
                    userId = getUserId()
                )
            ) { if (it == true) setRecordingStopped() }

            // Items other than lives and series still get removals, but no tag.
            when (item) {
                is LiveBO -> item.liveSeriesPid
                is LiveSeriesBO -> item.pid
                else -> null
            }?.let {
                addTag(
                    tagType = TagType.REMOVED_RECORDING,
                    source = methodName,
                    pidList = listOf(it)
                )
            }
        }
    }

    fun removeThisRecording(mode: AgileRecordingMode) {
        val methodName = getMethodName(object {}.javaClass)

        // Single mode targets this episode's recording and season mode this season's recording.
        // Any other mode, or a missing recording, does nothing.
        when (mode) {
            AgileRecordingMode.SINGLE -> {
                _hasThisEpisodeRecording.value
            }
            AgileRecordingMode.SEASON -> {
                _hasThisSeasonRecording.value
            }
            else -> {
                null
            }
        }?.let {
            removeContentUseCase.invoke(
                viewModelScope,
                params = RemoveContentUseCase.Params(
                    item = it,
                    source = methodName,
                    mode = mode,
                    status = it.recordingStatus,
                    userId = getUserId()
                )
            ) { stopped ->
                if (stopped == true) {
                    setRecordingStopped()
                }
            }

            // The tag is sent right away, without waiting for the removal result.
            addTag(
                tagType = TagType.REMOVED_RECORDING,
                source = methodName,
                pidList = listOf(it.pid)
            )
        }
    }

    fun resetBookmarkData() {
        // Bookmark status, start time and end time are kept.
        _duration.value = null
        _bookmarkTime.value = null
        _hasBookmark.value = null
        _nextContentItem.value = null
    }

    fun setAvailableActions(actions: List<DetailActionItem>) {
        _actionsAvailable.value = actions
    }

    fun hasRecordingOfThisEmission(): Boolean =
        _hasThisEpisodeRecording.value != null || _hasThisSeasonRecording.value != null

    fun setEndTime(endTime: Long) {
        _endTime.value = endTime
    }

    fun setFavChange(changed: Boolean) {
        _favouriteChanged.value = changed
    }

    fun setFavorite(value: Boolean) {
        _hasFavorite.value = value
    }

    fun setHasEpisodeRecording(pvr: PvrBO?) {
        _hasEpisodeRecording.value = pvr
    }

    fun setHasRecordOnlyCurrentEmission(value: Boolean) {
        _recordOnlyCurrentEmission.value = value
    }

    fun setHasRecording(pvr: PvrBO?) {
        _hasRecording.value = pvr
    }

    fun setHasSeasonRecording(pvr: PvrBO?) {
        _hasSeasonRecording.value = pvr
    }

    fun setHasSeriesRecording(pvr: List<PvrBO>?) {
        _hasSeriesRecordings.value = pvr
    }

    fun setHasThisEpisodeRecording(pvr: PvrBO?) {
        _hasThisEpisodeRecording.value = pvr
    }

    fun setHasThisSeasonRecording(pvr: PvrBO?) {
        _hasThisSeasonRecording.value = pvr
    }

    fun setIsSeries(isSeries: Boolean) {
        _isSeries.value = isSeries
    }

    fun setRecordUpdates() {
        _recordUpdates.value = LiveEvent(true)
    }

    private fun setRecordingStopped() {
        _recordingStopped.value = LiveEvent(true)
    }

    fun setStartTime(startTime: Long) {
        _startTime.value = startTime
    }

    fun updateBookmarkData(bookmark: NavigationRowItem?) {
        bookmark?.apply {
            _hasBookmark.value = this
            // A null bookmark changes nothing. Types other than BookmarkBO and PvrBO set only
            // hasBookmark, and the end time is set only through setEndTime.
            when (this) {
                is BookmarkBO -> {
                    _bookmarkStatus.value = status
                    _bookmarkTime.value = this.bookmark
                    _duration.value = duration
                    _startTime.value = startTime
                }
                is PvrBO -> {
                    _bookmarkStatus.value = bookmarkStatus
                    _bookmarkTime.value = this.bookmark
                    _duration.value = duration
                    _startTime.value = startTime
                }
            }
        }
    }

    fun updateDetailActions(type: DetailActionType) {
        // Only the first action of the given type is rebuilt. For example, with [PLAY, RECORD,
        // REMINDER] and RECORD, only index 1 is replaced. A missing type or an empty state does
        // nothing.
        _actionsAvailable.value?.let { currentList ->
            currentList.indexOfFirst { type == it.type }
                .takeIf { it > -1 }
                ?.let { index ->
                    setAvailableActions(
                        actions = currentList.mapIndexed { pos, item ->
                            if (pos == index) {
                                getAction(type)
                            } else {
                                item
                            }
                        }
                    )
                }
        }
    }

    fun updateRecordings() {
        // The lookups are restarted and recordUpdates fires at once, before any of their results
        // arrive.
        _item.value?.let {
            getRecordings(it)
            setRecordUpdates()
        }
    }

    fun viewManagement() {
        val methodName = getMethodName(object {}.javaClass)
        _item.value?.let {
            addTag(TagType.VIEW, methodName)
            it.additionalTagPidList?.let { pidList ->
                addTag(
                    TagType.VIEW_STAT,
                    methodName,
                    pidList
                )
            }
        }
    }

    private fun isProgressIndicatorVisibleNow(): Boolean {
        // Next content is passed only as present or absent, and contentType must already be
        // initialized.
        return isProgressBookmarkBarVisible(
            _duration.value,
            _bookmarkTime.value,
            _startTime.value,
            _bookmarkStatus.value,
            _nextContentItem.value != null,
            contentType,
            _endTime.value
        )
    }

    companion object
}
