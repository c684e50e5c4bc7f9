/*
 * Drives the content detail screen on top of BaseDetailViewModel. It picks the main call-to-action
 * (visibility, title and channel icon) and the row of action buttons for each content type in
 * updateButtons. It resolves bookmarks and next content for VOD, catch-up and live series, and
 * uses them to choose the CTA label and the item to play. It handles scheduling and cancelling
 * recordings and like/dislike rating, mutating the shared action list and re-posting it each time.
 * It also splits episode rows into past and future lists and keeps their recording state in sync.
 * getCurrentWatchableItem relies on onFetchDetailFinished having filled the available episode
 * rows; otherwise a bookmarked episode is not found and it falls back to the series' first item.
 */
package com.lormefen.agiletv.presentation.ui.detail.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.commons.utils.EURO
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.lormefen.agiletv.domain.model.enums.TagType
import com.lormefen.agiletv.domain.model.navigation.DetailNavigationItem
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.model.navigation.TaggeableNavigationRowItem
import com.lormefen.agiletv.domain.usecase.GetAllRecordingsBySeriesUseCase
import com.lormefen.agiletv.domain.usecase.GetBookmarkDetailUseCase
import com.lormefen.agiletv.domain.usecase.GetDetailRelationsUseCase
import com.lormefen.agiletv.domain.usecase.GetDetailUseCase
import com.lormefen.agiletv.domain.usecase.GetLiveSchedulesUseCase
import com.lormefen.agiletv.domain.usecase.GetLiveSeriesLastBookmarkUseCase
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
import com.lormefen.agiletv.domain.utils.findChannel
import com.lormefen.agiletv.domain.utils.getMethodName
import com.lormefen.agiletv.presentation.ui.detail.BaseDetailViewModel
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionItem
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionType
import com.lormefen.agiletv.presentation.ui.detail.model.RateActionParams
import com.lormefen.agiletv.presentation.ui.detail.model.RecordingActionParams
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowsScrollStateHolder
import com.lormefen.agiletv.utils.getAction
import com.lormefen.agiletv.utils.getMetadataInfoChannelId
import com.lormefen.agiletv.utils.mostPreferenceProducts
import com.lormefen.agiletv.utils.reminderDisplayTimeInMillis
import com.lormefen.agiletv.utils.updateEpisodesRecordingState
import com.lormefen.agiletv.utils.livedata.LiveEvent

/**
 * Most use cases are handed straight to the base class. Only the bookmark detail, live-series
 * bookmark, recording management and content removal ones are kept as properties, because this
 * class invokes them itself. rowsScrollStateHolder stays public and is cleared in onCleared.
 */
class DetailViewModel(
    applicationContext: Application,
    getAllRecordingsBySeriesUseCase: GetAllRecordingsBySeriesUseCase,
    private val getBookmarkDetailUseCase: GetBookmarkDetailUseCase,
    getDetailRelationsUseCase: GetDetailRelationsUseCase,
    getDetailUseCase: GetDetailUseCase,
    getLiveSchedulesUseCase: GetLiveSchedulesUseCase,
    private val getLiveSeriesLastBookmarkUseCase: GetLiveSeriesLastBookmarkUseCase,
    getNextContentUseCase: GetNextContentUseCase,
    getPlainBookmarksUseCase: GetPlainBookmarksUseCase,
    getRecordingUseCase: GetRecordingUseCase,
    getRecordingsUseCase: GetRecordingsUseCase,
    getReminderUseCase: GetReminderUseCase,
    getTagsUseCase: GetTagsUseCase,
    private val recordingsManagementUseCase: RecordingsManagementUseCase,
    reminderManagementUseCase: ReminderManagementUseCase,
    private val removeContentUseCase: RemoveContentUseCase,
    tagsManagementUseCase: TagsManagementUseCase,
    val rowsScrollStateHolder: RowsScrollStateHolder,
) : BaseDetailViewModel(
    applicationContext,
    getAllRecordingsBySeriesUseCase,
    getBookmarkDetailUseCase,
    getDetailRelationsUseCase,
    getDetailUseCase,
    getLiveSchedulesUseCase,
    getNextContentUseCase,
    getPlainBookmarksUseCase,
    getRecordingUseCase,
    getRecordingsUseCase,
    getReminderUseCase,
    getTagsUseCase,
    recordingsManagementUseCase,
    reminderManagementUseCase,
    removeContentUseCase,
    tagsManagementUseCase
) {

    /**
     * Holds the item that needs a series-recording confirmation, wrapped as a one-shot event.
     * recordingManagement emits it for series or TV-show content that has no series recording yet.
     */
    private val _recordingConfirmation: MutableLiveData<LiveEvent<NavigationRowItem>> by lazy { MutableLiveData() }
    /**
     * Emits true when a LiveBO is asked to record while canRecord is not true.
     */
    private val _recordingNotAllowed: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData() }
    /**
     * Carries the outcome of scheduleRecording, or any value passed to updateRecordingSuccess. It
     * is false when the use case returns null or an error result.
     */
    private val _recordingSuccess: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData() }
    /**
     * Published only for catch-up content whose emission has no finished recording, copying
     * internalHasCatchup as updateButtons last set it.
     */
    private val _hasCatchup: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Set only when findChannel returns a channel. It is true when that channel is a barker
     * channel with the package name compared below, and keeps its previous value when no channel
     * is found.
     */
    private val _isChannelUnavailable: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Whether the main play CTA is shown; each content branch of updateButtons decides it.
     */
    private val _showAction: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Text of the main CTA, normally a string resource. For a TVOD movie with a price it is the
     * price followed by the euro sign.
     */
    private val _actionTitle: MutableLiveData<String> by lazy { MutableLiveData() }
    /**
     * Logo shown next to the CTA. VOD content without a preferred product gets an empty string
     * rather than null.
     */
    private val _actionChannelIcon: MutableLiveData<String> by lazy { MutableLiveData() }
    /**
     * One-shot series pid used to navigate to the series container, emitted by navigateSeries.
     */
    private val _navigationSeriesContainer: MutableLiveData<LiveEvent<String>> by lazy { MutableLiveData() }
    /**
     * Unlike the lazy fields, this starts out holding a false event instead of no value.
     * onWatchClicked replaces it with a true event.
     */
    private val _onWatchContent: MutableLiveData<LiveEvent<Boolean>> = MutableLiveData(LiveEvent(false))

    private val _imageUrl: MutableLiveData<String> by lazy { MutableLiveData() }
    /**
     * True when the detail's content type is EPISODE or LIVEEPISODE, otherwise false.
     */
    private val _isEpisodeType: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Emitted as true only when the fetched detail has at least one episode row; it is never
     * emitted as false here.
     */
    private val _isMoreEpisodesTabEnabled: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData() }

    /**
     * Future and available episode rows keep only EpisodeBO items, split by isFuture and isPast,
     * and drop rows left empty. An episode that is neither past nor future lands in neither list.
     */
    private val _futureEpisodeRows: MutableLiveData<List<NavigationRow>> by lazy { MutableLiveData() }
    private val _availableEpisodeRows: MutableLiveData<List<NavigationRow>> by lazy { MutableLiveData() }

    /**
     * hasLike and hasDislike start false. They are written only by rateLike and rateSad, which
     * always leave them opposite to each other.
     */
    var hasLike = false
        private set
    /**
     * Private and never reassigned in this class, so it stays false and getAction always passes
     * true as the first RateActionParams argument.
     */
    private var hasLikeRated = false
    var hasDislike = false
        private set

    val onWatchContent: LiveData<LiveEvent<Boolean>>
        get() = _onWatchContent

    val imageUrl: LiveData<String>
        get() = _imageUrl

    val isEpisodeType: LiveData<Boolean>
        get() = _isEpisodeType

    val futureEpisodeRows: LiveData<List<NavigationRow>>
        get() = _futureEpisodeRows

    val availableEpisodeRows: LiveData<List<NavigationRow>>
        get() = _availableEpisodeRows

    val isMoreEpisodesTabEnabled: LiveData<LiveEvent<Boolean>>
        get() = _isMoreEpisodesTabEnabled

    val recordingConfirmation: LiveData<LiveEvent<NavigationRowItem>>
        get() = _recordingConfirmation
    val recordingNotAllowed: LiveData<LiveEvent<Boolean>> get() = _recordingNotAllowed
    val recordingSuccess: LiveData<LiveEvent<Boolean>> get() = _recordingSuccess
    val hasCatchup: LiveData<Boolean> get() = _hasCatchup
    val showAction: LiveData<Boolean> get() = _showAction
    val actionTitle: LiveData<String> get() = _actionTitle
    val actionChannelIcon: LiveData<String> get() = _actionChannelIcon
    val navigationSeriesContainer: LiveData<LiveEvent<String>> get() = _navigationSeriesContainer

    /**
     * Set only by checkChannelAvailability. Reading it before a channel has been found throws
     * UninitializedPropertyAccessException, so the PvrBO branch of updateButtons checks
     * isInitialized first.
     */
    lateinit var liveChannel: ChannelBO
        private set

    val isChannelUnavailable: LiveData<Boolean> get() = _isChannelUnavailable

    /**
     * Acts only when the current item is a LiveBO and a recording is known. It sends that
     * recording and its status to removeContentUseCase in SINGLE mode, and the completion lambda
     * clears the local recording state.
     */
    private fun cancelRecording() {
        // Passes the class of an anonymous object declared inside this method, from which the
        // enclosing method can be read. The resulting name labels both the removal request and the
        // tag.
        val sourceName = getMethodName(object {}.javaClass)
        (item.value)?.let { item ->
            if (item is LiveBO) {
                (hasRecording.value)?.let {
                    removeContentUseCase(
                        viewModelScope, params = RemoveContentUseCase.Params(
                            it,
                            sourceName,
                            mode = AgileRecordingMode.SINGLE,
                            it.recordingStatus,
                            userId = getUserId()
                        )
                    ) {
                        // Series and TV-show emissions also drop the episode recording. Then the
                        // recording is cleared, recordings are reloaded and the RECORD action is
                        // rebuilt, so the button shows "record" again.
                        if (item.isSeriesContent() || item.isTVShowContent()) setHasEpisodeRecording(null)
                        setHasRecording(null)
                        updateRecordings()
                        updateDetailActions(DetailActionType.RECORD)
                    }
                    // This sits outside the completion lambda, so the removal tag is requested
                    // right after the call is issued, whether or not that lambda later runs.
                    addTag(TagType.REMOVED_RECORDING, sourceName)
                }
            }
        }
    }

    /**
     * A null detail passes a null channel pid to findChannel. When no channel is found,
     * liveChannel and the unavailability flag keep their earlier values.
     */
    private fun checkChannelAvailability(detail: NavigationRowItem?) {
        findChannel(detail?.liveChannelPid())?.let {
            liveChannel = it
            // Unavailable only if both conditions hold: a barker channel with any other package
            // still counts as available.
            _isChannelUnavailable.value = it.isBarkerChannel() && it.barkerPackage() == "com.mitelelite"
        }
    }

    /**
     * Order of choice: first the bookmarked episode if it is among the available episodes, then
     * the series-level fallback. For example, with a COMPLETED bookmark on E2, E2 listed and
     * nextContentItem E3, it returns E3; with no next content it returns E2. If E2 is not listed,
     * a LiveSeriesBO item is returned itself and a SeriesBO yields its firstEpisode. A null or
     * non-BookmarkBO bookmark goes straight to the same fallback.
     */
    private fun getCurrentWatchableItemForSeries(): NavigationRowItem? {
        return when (val bookmark = hasBookmark.value) {
            // When bookmark is for an episode of the series
            is BookmarkBO -> {
                // Flattens only EpisodeBO items from the past-episode rows. It is null until
                // onFetchDetailFinished has filled them, and then the lookup fails and the
                // fallback is used.
                val allEpisodes = _availableEpisodeRows.value?.flatMap { it.items.filterIsInstance<EpisodeBO>() }

                // Check if there is an available bookmarked episode, otherwise continue
                (allEpisodes?.find { it.pid == bookmark.parentContentId }
                // If bookmarked episode has been watched, use the next episode when available
                    ?.let { bookmarkedEpisode ->
                        if (bookmark.status == BookmarkStatus.COMPLETED) nextContentItem.value ?: bookmarkedEpisode else bookmarkedEpisode
                    }
                // Otherwise, continue checks
                    ?: (item.value.takeIf { item.value is LiveSeriesBO }
                        ?: (item.value as? SeriesBO)?.firstEpisode))
            }
            // Otherwise, continue checks
            else -> {
                (item.value.takeIf { item.value is LiveSeriesBO } ?: (item.value as? SeriesBO)?.firstEpisode)
            }

        }
    }


    /**
     * Requests an EPISODE recording for a LiveBO. The channel id prefers the metadata-info id
     * mapped from the parent channel pid, then that pid itself, then an empty string when the item
     * has no parent channel.
     */
    private fun scheduleRecording() {
        val sourceName = getMethodName(object {}.javaClass)
        (item.value)?.let { item ->
            if (item is LiveBO) {
                recordingsManagementUseCase(
                    viewModelScope,
                    params = RecordingsManagementUseCase.Params(
                        item.pid,
                        action = RecordingsManagementUseCase.Action.EPISODE,
                        channelId = item.parentChannelPid()?.let { getMetadataInfoChannelId(it) ?: it }.orEmpty(),
                        userId = getUserId()
                    ),
                    onSuccess = { result ->
                        _recordingSuccess.value =
                            LiveEvent(result?.let {
                                // The recording tag is added for any non-null result, including
                                // one flagged as an error.
                                addTag(TagType.RECORDING, sourceName)
                                // Success path. It updates the recording state, reloads recordings
                                // and rebuilds the RECORD action, then yields true for the success
                                // event.
                                if (!it.isError) {
                                    ((item.isSeriesContent()) || (item.isTVShowContent())).let { episodeRec ->
                                        if (episodeRec) {
                                            // An episode recording that is already known is kept;
                                            // only when none exists does the new result become the
                                            // episode recording.
                                            setHasEpisodeRecording(hasEpisodeRecording.value ?: it)
                                        }
                                    }
                                    setHasRecording(it)
                                    updateRecordings()
                                    updateDetailActions(DetailActionType.RECORD)
                                    true
                                } else false
                            } ?: run { false })
                    }
                )
            }
        }
    }

    /**
     * Builds the parameters for each action from the base class LiveData, counting null as false
     * or absent. For example, recordOnlyCurrentEmission true and hasThisEpisodeRecording non-null
     * make the seventh recording flag true. If recordOnlyCurrentEmission is null, both of the last
     * two flags are false whatever the recordings are.
     */
    override fun getAction(type: DetailActionType): DetailActionItem {
        //Fav action initialization
        val fav = (hasFavorite.value) ?: false
        // RateAction initialization
        val rateActionParams = RateActionParams(
            !hasLikeRated, hasLike, !hasLike
        )
        // RecordingAction initialization
        val recordingActionParams = RecordingActionParams(
            anyEpisodeRecordable.value == true,
            recordOnlyCurrentEmission.value ?: false,
            hasRecording.value != null,
            hasSeriesRecording.value != null,
            hasEpisodeRecording.value != null,
            hasSeasonRecording.value != null,
            (recordOnlyCurrentEmission.value == true && hasThisEpisodeRecording.value != null),
            (recordOnlyCurrentEmission.value == true && hasThisSeasonRecording.value != null)
        )

        // A missing series or reminder value is treated as false when building the action.
        val isSeries = this.isSeries.value ?: false
        val hasReminder = this.hasReminder.value ?: false
        return type.getAction(
            rateActionParams,
            recordingActionParams,
            fav,
            hasReminder,
            isSeries
        )
    }

    /**
     * Updates the FAVORITE item in place and then re-posts the same list, so observers are
     * notified even though no new list is created. If there is no FAVORITE item, the list is
     * re-posted unchanged.
     */
    override fun onFavoriteStateChanged() {
        val actions = actionsAvailable.value ?: listOf()
        actions.find { it.type == DetailActionType.FAVORITE }?.hasFavorite = hasFavorite.value ?: false
        setAvailableActions(actions)
    }

    /**
     * After the base handling, mirrors the tag state into FAVORITE and LIKE. A rated, liked item
     * gives hasLikeOptions false, hasLike true and hasDislike false. An item that is not rated
     * gives hasLikeOptions true, with hasLike still copied from isLike.
     */
    override fun onTagsUpdated(tagItem: TaggeableNavigationRowItem) {
        super.onTagsUpdated(tagItem)
        val actions = actionsAvailable.value ?: listOf()
        actions.find { it.type == DetailActionType.FAVORITE }?.hasFavorite = tagItem.isFavorite()
        actions.find { it.type == DetailActionType.LIKE }?.let {
            val isLiked = tagItem.isLike()
            it.rateActionParams.hasLikeOptions = !tagItem.isRated()
            it.rateActionParams.hasLike = isLiked
            it.rateActionParams.hasDislike = !isLiked
        }
        setAvailableActions(actions)

    }

    /**
     * Overload without a callback: it hands the base lookup a callback that stores the bookmark.
     * It then refreshes the title only while the CTA is shown and no recording exists, because a
     * recorded emission already got its title in onRecordingByEmissionObtained.
     */
    fun getBookmarkFromCutv(catchup: CatchUpBO) {
        getBookmarkFromCutv(catchup) { bookmarkBO ->
            updateBookmarkData(bookmarkBO)
            //update action title
            if (_showAction.value == true && hasRecording.value == null) {
                _actionTitle.value = applicationContext.getString(
                    hasBookmark.value?.let {
                        // COMPLETED gives "watch again" and any other BookmarkBO status gives
                        // "keep watching". A non-null bookmark that is not a BookmarkBO also gives
                        // "keep watching", since its cast status is null; no bookmark gives "watch
                        // now".
                        if ((it as? BookmarkBO)?.status == BookmarkStatus.COMPLETED) R.string.detail_watch_again else R.string.detail_keep_watching
                    } ?: R.string.detail_watch_now
                )
            }
        }
    }

    /**
     * Retrieves the bookmark for the current item, or for a series the latest bookmark of an available media,
     * and handles the next content.
     *
     * @param detailNavigationItem The current navigation item for which to retrieve the bookmark.
     * @param onFinished The function to be executed after processing the bookmark and next content.
     *
     */
    fun getBookmarkFromVOD(detailNavigationItem: NavigationRowItem, onFinished: (() -> Unit)?) {
        // Only BookmarkBO entries of the plain bookmark list are considered.
        val bookmarks = bookmarksPlainList.filterIsInstance<BookmarkBO>()
        val bookmarkFound =
            if (detailNavigationItem is SeriesBO) {
                // For a series, takes the most recently updated bookmark whose pid is one of the
                // available media pids. For example, A (updated 5, pid in media) and B (updated 9,
                // pid not in media) yield A. Any other item matches its playbackMediaId directly.
                bookmarks.sortedByDescending { it.updated }.find { bm ->
                    availableMedia.map { it.pid }.contains(bm.pid)
                }
            } else bookmarks.find { it.pid == detailNavigationItem.playbackMediaId }

        if (bookmarkFound != null) {
            // The detail fetch, then the next-content lookup, then the bookmark update must all
            // finish before onFinished runs. This way the CTA title built in updateButtons sees
            // the new bookmark and next item.
            getBookmarkDetailUseCase(
                viewModelScope,
                params = GetBookmarkDetailUseCase.Params(
                    bookmark = bookmarkFound,
                    detailNavigationItem.contentType
                )
            ) { bookmarkBO ->
                // Get next content info for the found bookmark and update UI elements based on the retrieved information
                getNextContent(bookmarkBO) {
                    updateBookmarkData(bookmarkBO)
                    onFinished?.invoke()
                }
            }
        } else {
            // No bookmark found, set default state and execute final action
            resetBookmarkData()
            // onFinished also runs on this path, so the caller still sets its title, now from the
            // reset state.
            onFinished?.invoke()
        }
    }

    /**
     * Retrieves the current watchable item, handling both series and non-series cases.
     *
     * @return The current watchable item, or null if none is found.
     */
    fun getCurrentWatchableItem(): NavigationRowItem? =
        item.value.let { item ->
            if (item is LiveSeriesBO || item is SeriesBO) getCurrentWatchableItemForSeries()
            else (this.item.value)
        }

    /**
     * Maps COMPLETED to "watch again" and other BookmarkBO statuses to "keep watching". Unlike the
     * callback in getBookmarkFromCutv, a non-null bookmark that is not a BookmarkBO gives "watch
     * now" here.
     */
    fun getCutvActionTitle() = applicationContext.run {
        hasBookmark.value?.let { bookmark ->
            (bookmark as? BookmarkBO)?.let {
                if (it.status == BookmarkStatus.COMPLETED) getString(R.string.detail_watch_again) else getString(R.string.detail_keep_watching)
            } ?: getString(R.string.detail_watch_now)
        } ?: getString(R.string.detail_watch_now)
    }


    /**
     * Retrieves the last bookmark of a live series and handles the next content.
     *
     * @param detailNavigationItem The current navigation item used as a starting point.
     * @param onFinished The function to be executed after processing the bookmark and next content.
     */
    fun getLastBookmarkFromLiveSeries(detailNavigationItem: NavigationRowItem, onFinished: (() -> Unit)?) {
        // Looks up the series' latest bookmark among the plain bookmarks as CATCHUP content, using
        // the current and allowed channels. A null result resets the bookmark data and still calls
        // onFinished.
        getLiveSeriesLastBookmarkUseCase(
            viewModelScope, params = GetLiveSeriesLastBookmarkUseCase.Params(
                detailNavigationItem.pid,
                bookmarksPlainList,
                ContentType.CATCHUP,
                getChannels(),
                getAllowedChannels()
            )
        ) { bookmark ->
            ((bookmark)?.let { bookmarkBO ->
                // Get next content info for the last bookmark
                getNextContent(bookmarkBO) {
                    updateBookmarkData(bookmarkBO)
                    onFinished?.invoke()
                }
            } ?: run {
                // No last bookmark found, set default state and execute final action
                resetBookmarkData()
                onFinished?.invoke()
            })
        }
    }

    /**
     * With a bookmark, COMPLETED looks ahead to the next item and other statuses resume the
     * bookmark. Without one, lastEpisode picks "watch last episode" over "watch now".
     */
    fun getLiveSeriesActionTitle(bookmarkBO: BookmarkBO?, lastEpisode: CatchUpBO?) = applicationContext.run {
        if (bookmarkBO != null) {
            val nextItem = nextContentItem.value
            when (bookmarkBO.status) {
                BookmarkStatus.COMPLETED -> {
                    if (nextItem == null) {
                        // For example, season "2" and episode "5" give the season/episode "watch
                        // again" label. If either one is blank, the generic label is used.
                        if (bookmarkBO.seasonNumber.isNotBlank() && bookmarkBO.episodeNumber.isNotBlank())
                            getString(
                                R.string.detail_watch_again_season_episode,
                                bookmarkBO.seasonNumber,
                                bookmarkBO.episodeNumber
                            )
                        else getString(R.string.detail_watch_again)
                    } else {
                        // This shadows the outer nextItem. If the next content is not a
                        // NavigationRowItem it becomes null, its season is null and the label
                        // falls to "watch next".
                        val nextItem = (nextItem as? NavigationRowItem)?.toNextContentItem()
                        val (seasonNumber, episodeNumber) = Pair(nextItem?.seasonNumber, nextItem?.episodeNumber)
                        // For example, season "" or an episode of "" gives "watch next", while
                        // season "3" and episode "4" give the season/episode label. A null episode
                        // with a non-blank season reaches the else branch.
                        when {
                            seasonNumber.isNullOrBlank() -> getString(R.string.details_watch_next)
                            nextItem != null && episodeNumber != null && episodeNumber.isBlank() -> getString(R.string.details_watch_next)
                            else -> getString(
                                R.string.text_title_season_and_episode,
                                nextItem?.seasonNumber,
                                nextItem?.episodeNumber
                            )
                        }
                    }
                }

                else -> {
                    // Resumes an unfinished bookmark, with numbers only when both season and
                    // episode are non-blank.
                    if (bookmarkBO.seasonNumber.isNotBlank() && bookmarkBO.episodeNumber.isNotBlank())
                        getString(
                            R.string.detail_episode_keep_watching,
                            bookmarkBO.seasonNumber,
                            bookmarkBO.episodeNumber
                        )
                    else getString(R.string.detail_keep_watching)
                }
            }
        } else {
            //No bookmarks. Check lastEpisode to recognize if is a TVShow or LiveShow
            if (lastEpisode != null)
                // No bookmark but a last episode exists, so the CTA offers that episode; otherwise
                // it is a plain "watch now".
                getString(R.string.detail_watch_last_episode)
            else
                getString(R.string.detail_watch_now)
        }
    }

    /**
     * A TVOD movie shows its price text with the euro sign. A series is labelled from its bookmark
     * and next content, and a movie or episode only by bookmark status.
     */
    fun getVoDActionTitle(item: NavigationRowItem?, bookmarkBO: BookmarkBO?, price: String) = applicationContext.run {
        if (item is MovieBO && item.subscriptionType == SubscriptionType.TVOD && price > "0.0") {
            // If VOD is TVOD, show price in action text.
            "$price${String.EURO}"
        }
        // Series and Episodes CTA
        else if (item is SeriesBO) {
            //No bookmark for this series
            if (bookmarkBO == null) {
                // A series without a bookmark offers its first episode's season and episode, or
                // "watch now" when it has no first episode.
                item.firstEpisode?.let { episode ->
                    //Check if series has episodes
                    getString(R.string.text_title_season_and_episode, episode.seasonNumber, episode.episodeNumber)
                } ?: run {
                    //No episodes for series, show watch now
                    getString(R.string.detail_watch_now)
                }
            } else {
                //If bookmarked episode has already been watched, check if the next episode is available
                if (bookmarkBO.status == BookmarkStatus.COMPLETED) {
                    //If next content waiting
                    nextContentItem.value?.let { nextContent ->
                        (nextContent as? NavigationRowItem)?.toNextContentItem().let {
                            // Season/episode text is used only when the season is non-blank and
                            // the episode is not blank; a null episode still passes. For example,
                            // season "1" with episode "" falls back to "watch next".
                            if (!it?.seasonNumber.isNullOrBlank() && it?.episodeNumber?.isBlank() != true)
                                getString(
                                    R.string.text_title_season_and_episode,
                                    it?.seasonNumber,
                                    it?.episodeNumber
                                )
                            else getString(R.string.details_watch_next)
                        }
                    } ?: run {
                        //No next episode to watch, show last viewed episode or play button
                        if (bookmarkBO.seasonNumber.isNotBlank() && bookmarkBO.episodeNumber.isNotBlank())
                            // A COMPLETED bookmark with no next content offers to rewatch the
                            // bookmarked episode, naming it only when both numbers are non-blank.
                            getString(
                                R.string.detail_watch_again_season_episode,
                                bookmarkBO.seasonNumber,
                                bookmarkBO.episodeNumber
                            )
                        else
                            getString(R.string.detail_watch_again)
                    }
                } else {
                    //Not completed Bookmark to retake
                    if (bookmarkBO.seasonNumber.isNotBlank() && bookmarkBO.episodeNumber.isNotBlank())
                        // An unfinished series bookmark is resumed, with season and episode in the
                        // label when both are present.
                        getString(
                            R.string.detail_episode_keep_watching,
                            bookmarkBO.seasonNumber,
                            bookmarkBO.episodeNumber
                        )
                    else
                        getString(R.string.detail_keep_watching)
                }
            }
        } else {
            //Movie or Episode
            bookmarkBO?.let {
                // A movie or episode gives "watch again" when COMPLETED and "keep watching" for
                // any other status; no bookmark gives "watch now".
                if (bookmarkBO.status == BookmarkStatus.COMPLETED)
                    getString(R.string.detail_watch_again)
                else
                    getString(R.string.detail_keep_watching)
            } ?: run {
                getString(R.string.detail_watch_now)
            }
        }
    }

    /**
     * Emits nothing when there is no item or the item has no series pid.
     */
    fun navigateSeries() {
        item.value?.let {
            it.seriesPid?.let { seriesPid ->
                _navigationSeriesContainer.value = LiveEvent(seriesPid)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after the base cleanup, so saved row scroll positions are dropped together with
        // this view model.
        rowsScrollStateHolder.clearScrollState()
    }

    override fun onCompletedRecordingsObtained(
        liveSeriesPid: String,
        recordings: List<PvrBO>,
        isSeriesRecording: Boolean,
        pid: String?
    ) {
        // Base handling first, then the completed recordings are applied to the past-episode rows.
        super.onCompletedRecordingsObtained(liveSeriesPid, recordings, isSeriesRecording, pid)
        updateAvailableEpisodes(liveSeriesPid, recordings)
    }

    override fun onFetchDetailFinished(detail: DetailNavigationItem) {
        super.onFetchDetailFinished(detail)
        // An empty episodesRows leaves both row lists and the tab flag at their previous values.
        detail.episodesRows.takeIf { it.isNotEmpty() }?.let {
            _availableEpisodeRows.value = it.map {
                it.copy(items = it.items.filterIsInstance<EpisodeBO>().filter { it.isPast() })
            }.filter { it.items.isNotEmpty() }

            _futureEpisodeRows.value = it.map {
                it.copy(items = it.items.filterIsInstance<EpisodeBO>().filter { it.isFuture() })
            }.filter { it.items.isNotEmpty() }
            _isMoreEpisodesTabEnabled.value = LiveEvent(true)
        }
    }

    /**
     * Only catch-up content reacts. A recorded emission shows the CTA with the catch-up title.
     * Otherwise hasCatchup is published from internalHasCatchup, which is stale if updateButtons
     * has not yet run for this detail.
     */
    override fun onRecordingByEmissionObtained(recording: PvrBO?) {
        super.onRecordingByEmissionObtained(recording)
        if (contentType == ContentType.CATCHUP) {
            if (recording != null && recording.isRecorded) {
                _showAction.value = true
                _actionTitle.value = getCutvActionTitle()
            } else {
                _hasCatchup.value = internalHasCatchup
            }
        }
    }

    override fun onScheduledRecordingsObtained(
        liveSeriesPid: String,
        recordings: List<PvrBO>,
        isSeriesRecording: Boolean,
        pid: String?
    ) {
        // Base handling first, then the scheduled recordings are applied to the future-episode
        // rows.
        super.onScheduledRecordingsObtained(liveSeriesPid, recordings, isSeriesRecording, pid)
        updateFutureEpisodes(liveSeriesPid, recordings)
    }

    /**
     * Afterwards hasLike is true, hasDislike false and hasLikeOptions false (not-like and
     * not-dislike), and LIKE is made visible. likeManagement(true) is called before the list is
     * re-posted.
     */
    fun rateLike() {
        hasLike = true
        hasDislike = false
        val actions = actionsAvailable.value ?: listOf()
        actions.find { it.type == DetailActionType.LIKE }?.let {
            it.rateActionParams.hasLike = hasLike
            it.rateActionParams.hasDislike = !hasLike
            it.rateActionParams.hasLikeOptions = !hasLike && !hasDislike
            it.isVisible = true
        }
        // Trigger like / unlike logic.
        if (hasLike) likeManagement(true)
        setAvailableActions(actions)
    }

    /**
     * Mirror of rateLike: hasDislike ends true, hasLike false and hasLikeOptions false.
     * likeManagement(false) is called before the list is re-posted.
     */
    fun rateSad() {
        hasDislike = true
        hasLike = false
        val actions = actionsAvailable.value ?: listOf()
        actions.find { it.type == DetailActionType.LIKE }?.let {
            it.rateActionParams.hasLike = !hasDislike
            it.rateActionParams.hasDislike = hasDislike
            it.rateActionParams.hasLikeOptions = !hasLike && !hasDislike
            it.isVisible = true
        }
        // Trigger dislike logic.
        if (hasDislike) likeManagement(false)
        setAvailableActions(actions)
    }

    /**
     * For a recordable LiveBO that is not series or TV-show content, it toggles a single
     * recording. Series or TV-show content either removes the series recording or asks for
     * confirmation. A LiveSeriesBO follows the same series path without checking canRecord, and
     * other types do nothing.
     */
    fun recordingManagement() {
        (item.value)?.let { item ->
            when (item) {
                is LiveBO -> {
                    // A null canRecord counts as not allowed and emits the not-allowed event.
                    if (canRecord.value == true) {
                        when (item.isSeriesContent() || item.isTVShowContent()) {
                            false -> {
                                if (hasRecording.value != null) {
                                    cancelRecording()
                                } else {
                                    scheduleRecording()
                                }
                            }

                            true -> {
                                // An existing series recording is removed directly. Without one,
                                // the UI is asked to confirm before a series recording is made.
                                when (hasSeriesRecording.value != null) {
                                    true -> {
                                        removeSeriesRecording(item)
                                    }

                                    else -> {
                                        _recordingConfirmation.value = LiveEvent(item)
                                    }
                                }
                            }
                        }
                    } else {
                        _recordingNotAllowed.value = LiveEvent(true)
                    }
                }

                is LiveSeriesBO -> {
                    when (hasSeriesRecording.value != null) {
                        true -> {
                            removeSeriesRecording(item)
                        }

                        else -> {
                            _recordingConfirmation.value = LiveEvent(item)
                        }
                    }
                }

                else -> {
                    // no - op
                }
            }
        }
    }

    // Updates the image URL
    fun setImageUrl(value: String) {
        _imageUrl.value = value
    }

    /**
     * Unlike the other action updates, a null action list returns without posting anything.
     */
    fun updateActionVisibility(type: DetailActionType, isVisible: Boolean) {
        val actions = actionsAvailable.value ?: return
        actions.find { it.type == type }?.isVisible = isVisible
        setAvailableActions(actions)
    }

    /**
     * Update Detail CTA list according to selected item data.
     *
     * @param detail detail screen object data.
     */
    override fun updateButtons(detail: DetailNavigationItem) {
        // Resolved first, so liveChannel is ready for the PvrBO branch and the unavailability flag
        // reflects this detail.
        checkChannelAvailability(detail.detailNavigationItem)
        _isEpisodeType.value =
            detail.detailNavigationItem?.contentType == ContentType.EPISODE || detail.detailNavigationItem?.contentType == ContentType.LIVEEPISODE

        // This name labels the tags added while building the buttons.
        val sourceName = getMethodName(object {}.javaClass)
        when (detail.detailNavigationItem) {
            is CatchUpBO -> {
                // A null detail item counts as neither series nor TV show here.
                val isSeriesContent = detail.detailNavigationItem?.isSeriesContent() ?: false
                val isTVShowContent = detail.detailNavigationItem?.isTVShowContent() ?: false

                /**
                 * Should NOT show Favorites and Like
                 * if it comes from a Live Series or TV show.
                 */
                (isSeriesContent || isTVShowContent).let { seriesOrTv ->
                    _actionChannelIcon.value = (detail.detailNavigationItem as CatchUpBO).channelLogoUrl
                    // Set CUTV hasCatchup.
                    internalHasCatchup = detail.hasCatchupTV
                    // The catch-up flag is stored for onRecordingByEmissionObtained and decides
                    // whether the CTA is shown now.
                    if (detail.hasCatchupTV) {
                        // Display CUTV action title.
                        _showAction.value = true
                        _actionTitle.value = getCutvActionTitle()
                    } else _showAction.value = false
                    // Standalone catch-up gets FAVORITE and LIKE. Series or TV-show catch-up loads
                    // no actions in this branch.
                    if (!seriesOrTv) {
                        /**
                         * Should NOT show Rate Action form Live Series or TV show.
                         */

                        // Favorites and Like actions initialization
                        loadAvailableActions(listOf(DetailActionType.FAVORITE, DetailActionType.LIKE))
                    }
                    /**
                     * ActionTitle logic.
                     */
                    // Get bookmark for this CUTV content.
                    getBookmarkFromCutv(detail.detailNavigationItem as CatchUpBO)
                }
            }
            //Check episode, series and movie cases
            is EpisodeBO, is MovieBO, is SeriesBO -> {
                // The CTA is always shown for these types. Its icon and price come from the first
                // product of the most preferred products.
                detail.detailNavigationItem?.let { currentItem ->
                    _showAction.value = true
                    /**
                     * Load ActionTitle logic and their related elements.
                     */
                    val product = currentItem.productsList.mostPreferenceProducts.firstOrNull()

                    // A product without a transparent logo, or no product at all, both give an
                    // empty icon.
                    product?.let {
                        _actionChannelIcon.value = it.getTransparentLogo() ?: ""
                    } ?: run {
                        _actionChannelIcon.value = ""
                    }

                    // Get bookmarked item and rely on CTA label to user
                    getBookmarkFromVOD(currentItem) {
                        // The title is set only after the bookmark and next content are resolved.
                        // With no product the price text is the literal "null".
                        _actionTitle.value = getVoDActionTitle(
                            detail.detailNavigationItem,
                            hasBookmark.value as? BookmarkBO,
                            product?.price.toString()
                        )
                    }
                    /**
                     * Extra items to define CTA title based on type of content of the selected item.
                     */
                    // Add a visit tag if item is an Episode.
                    when (currentItem) {
                        is EpisodeBO -> {
                            // Episodes are tagged as visited and get no favorite or like actions.
                            // Movies and series load FAVORITE and LIKE.
                            addTag(
                                TagType.VISIT, sourceName, listOf(currentItem.tagPid)
                            )
                        }

                        is MovieBO, is SeriesBO -> {
                            loadAvailableActions(listOf(DetailActionType.FAVORITE, DetailActionType.LIKE))
                        }
                    }
                }
            }

            is LiveBO -> {
                // These values are read before the series check because the start time is also
                // compared later for the reminder.
                val isSeriesContent = (detail.detailNavigationItem as LiveBO).isSeriesContent()
                val isTVShowContent = (detail.detailNavigationItem as LiveBO).isTVShowContent()
                // Start and end times are stored through the base class before any action is
                // chosen.
                setStartTime((detail.detailNavigationItem as LiveBO).startTime)
                setEndTime((detail.detailNavigationItem as LiveBO).endTime)
                _actionChannelIcon.value = (detail.detailNavigationItem as LiveBO).channelLogoUrl
                val isLiveNow = (detail.detailNavigationItem as LiveBO).isLiveNow()
                /**
                 * Should NOT show Favorites and Like
                 * if it comes from a Live Series or TV show
                 */
                (isSeriesContent || isTVShowContent).let { seriesOrTv ->
                    setIsSeries(detail.detailNavigationItem?.isSeriesContent() ?: false)
                    // Set watchLive Action title If the event is LiveNow and Lite mode is disabled
                    if (isLiveNow && !AgileApplication.isSafeMode) {
                        // The live CTA appears only for an emission that is live now while safe
                        // mode is off; otherwise the CTA is hidden.
                        _showAction.value = true
                        _actionTitle.value = applicationContext.getString(R.string.detail_watch_live)
                    } else _showAction.value = false
                    // Missing pid falls back to an empty string for the reminder lookup.
                    val contentPid = detail.detailNavigationItem?.pid ?: ""
                    /**
                     * Set Action List to get CTAs from
                     */
                    val availableAction = mutableListOf<DetailActionType>()
                    // Series or TV-show emissions get only RECORD_MANAGEMENT, and only when
                    // recording is allowed. Other emissions get FAVORITE and LIKE, plus RECORD
                    // when allowed.
                    if (seriesOrTv) {
                        if (detail.canRecord) availableAction.add(DetailActionType.RECORD_MANAGEMENT)
                    } else {
                        // Favorites and Like actions initialization
                        availableAction.addAll(listOf(DetailActionType.FAVORITE, DetailActionType.LIKE))
                        if (detail.canRecord) availableAction.add(DetailActionType.RECORD)
                    }
                    // A reminder is offered only before the start time minus the reminder window.
                    // For example, with a 15-minute window, an emission starting in 10 minutes
                    // gets no reminder while one starting in 20 minutes does.
                    if (!isLiveNow && System.currentTimeMillis() + reminderDisplayTimeInMillis < (detail.detailNavigationItem as LiveBO).startTime) {
                        /**
                         * Management of reminder only for this type of content
                         */
                        availableAction.add(DetailActionType.REMINDER)
                    }
                    // Get and init reminder for this content.
                    getReminder(contentPid, availableAction)
                }
            }

            is LiveSeriesBO -> {
                // The series flag is set before the bookmark lookup so later action building sees
                // it.
                setIsSeries(detail.detailNavigationItem?.isSeriesContent() ?: false)
                /**
                 * ActionTitle logic and Buttons UI elements
                 */
                getLastBookmarkFromLiveSeries(detail.detailNavigationItem ?: return, onFinished = {
                    // Set Action visibility and the ActionTitle value based on fetched bookmark info
                    _showAction.value = (hasBookmark.value != null || ((detail.detailNavigationItem as LiveSeriesBO).lastEpisode != null))
                    _actionTitle.value = getLiveSeriesActionTitle(
                        hasBookmark.value as? BookmarkBO,
                        (detail.detailNavigationItem as LiveSeriesBO).lastEpisode
                    )
                })
                /**
                 * Should NOT show Recording and Reminder actions from Live Series content type.
                 * Restricted Action list, only Favorites, Like and Recording Management actions
                 * are required to be shown.
                 */
                val availableActions = mutableListOf(DetailActionType.FAVORITE, DetailActionType.LIKE)
                // Live series get FAVORITE and LIKE, plus RECORD_MANAGEMENT when recording is
                // allowed. Their CTA is set later in the bookmark callback.
                if (detail.canRecord) availableActions.add(DetailActionType.RECORD_MANAGEMENT)
                // Set available actions for this type of content
                loadAvailableActions(availableActions)

            }

            is PvrBO -> {
                /**
                 * Should NOT show Favorites, Like, Rate Action, Recording and Reminder actions from Recording contents
                 */
                // Set current hasRecording for this content
                setHasRecording(detail.detailNavigationItem as PvrBO)
                // Init bookmark for the current recording
                (detail.detailNavigationItem as PvrBO).run {
                    // The recording itself serves as bookmark data only when its stored bookmark
                    // position is greater than zero; otherwise the bookmark is cleared.
                    updateBookmarkData(if (this.bookmark > 0) this else null)
                }
                // The CTA is hidden only when liveChannel is set and has the compared barker
                // package. That channel may be left over from an earlier detail if none was found
                // this time.
                _showAction.value = if (::liveChannel.isInitialized) liveChannel.barkerPackage() != "com.mitelelite" else true
                // Reads the PvrBO bookmark status: COMPLETED gives "watch again" and any other
                // value, including null, gives "keep watching". A null bookmark gives "watch now".
                _actionTitle.value = hasBookmark.value?.let { bookmark ->
                    (bookmark as? PvrBO)?.bookmarkStatus.let {
                        if (it == BookmarkStatus.COMPLETED)
                            applicationContext.getString(R.string.detail_watch_again)
                        else applicationContext.getString(R.string.detail_keep_watching)
                    }
                } ?: applicationContext.getString(R.string.detail_watch_now)
                // The icon comes from the first play provider's subscription icon and is null when
                // there are no providers.
                _actionChannelIcon.value = playProviders.value?.firstOrNull()?.subscriptionIconImage
            }

            else -> {

            }
        }
    }

    private fun updateAvailableEpisodes(liveSeriesPid: String, recordings: List<PvrBO>) {
        // Applies the series' recordings to the past-episode rows in place through the LiveData
        // extension.
        _availableEpisodeRows.updateEpisodesRecordingState(liveSeriesPid, recordings)
    }

    private fun updateFutureEpisodes(liveSeriesPid: String, recordings: List<PvrBO>) {
        // Same update applied to the future-episode rows, fed by scheduled recordings.
        _futureEpisodeRows.updateEpisodesRecordingState(liveSeriesPid, recordings)
    }

    fun updateRecordingSuccess(value: Boolean) {
        // Lets the UI publish a recording outcome directly, for example after a confirmed series
        // recording.
        _recordingSuccess.value = LiveEvent(value)
    }

    fun onWatchClicked() {
        // Emits a true one-shot event each time the watch button is pressed.
        _onWatchContent.value = LiveEvent(true)
    }

    companion object
}
