/*
 * Drives media playback on a Cast receiver. It resolves channels, programme schedules, item
 * details, playback URLs and bookmarks through the injected use cases, wraps each stream in a
 * MediaInfo whose custom JSON data carries live timing and DRM fields, and loads it through the
 * current session's RemoteMediaClient. The same object is the cast session listener, the remote
 * media callback and the analytics player-info source. Session start or resume creates the
 * coroutine scope that every launch here uses, and session end cancels it. The last tuned channel
 * and last played item are saved in preferences so that a resumed session can restore them.
 */
package com.lormefen.agiletv.chromecast.utils

import android.content.Context
import android.text.SpannableString
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import androidx.work.WorkManager
import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.analytics.adapters.AnalyticsPlayerAdapter
import com.lormefen.agiletv.analytics.data.PlayerInfo
import com.lormefen.agiletv.analytics.events.EventPlayerPlaybackType
import com.lormefen.agiletv.analytics.events.EventType
import com.lormefen.agiletv.chromecast.utils.playStream as playStreamCoroutine
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.GsonHolder
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.datasource.PreferencesMobile
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.OffsetBO
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.ChromecastStateType
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.DrmScheme
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.navigation.DetailNavigationItem
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.usecase.ChangeBookmarkStatusUseCase
import com.lormefen.agiletv.domain.usecase.GetAllChannelsUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelProgramGuideUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelsDataUseCase
import com.lormefen.agiletv.domain.usecase.GetDetailUseCase
import com.lormefen.agiletv.domain.usecase.GetNowNextChannelsUseCase
import com.lormefen.agiletv.domain.usecase.GetPlainBookmarksUseCase
import com.lormefen.agiletv.domain.usecase.GetPlayUrlUseCase
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault
import com.lormefen.agiletv.domain.utils.removePidPrefix
import com.lormefen.agiletv.domain.utils.removeRecordingPidPrefix
import com.lormefen.agiletv.domain.utils.removeWidevineSubString
import com.lormefen.agiletv.domain.utils.truncatedTo
import com.lormefen.agiletv.presentation.common.MediaRouteBottomDialogListener
import com.lormefen.agiletv.presentation.common.OnChromecastStatusListener
import com.lormefen.agiletv.presentation.ui.dialog.enums.PinDialogType
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionType
import com.lormefen.agiletv.presentation.ui.dialog.view.PinDialog
import com.lormefen.agiletv.utils.addImageFromUrl
import com.lormefen.agiletv.utils.showDialog
import com.lormefen.agiletv.utils.job.ImageDownloaderWorker
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.ResultCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.lang.System.currentTimeMillis
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.java.KoinJavaComponent
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber

/**
 * Calls that need a coroutine launch into scope, which is null until a session starts or resumes.
 * Before then, those calls do nothing.
 */
class ChromecastUtils(
    private val androidContext: Context,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val analytics: AnalyticsYoubora,
    private val getPlayUrlUseCase: GetPlayUrlUseCase,
    private val getAllChannelsUseCase: GetAllChannelsUseCase,
    private val getNowNextChannelsUseCase: GetNowNextChannelsUseCase,
    private val getDetailUseCase: GetDetailUseCase,
    private val changeBookmarkStatusUseCase: ChangeBookmarkStatusUseCase,
    private val getPlainBookmarksUseCase: GetPlainBookmarksUseCase,
    private val mediaRouter: MediaRouter,
    private val workManager: WorkManager
) : RemoteMediaClient.Callback(), MediaRouteBottomDialogListener, PlayerInfo, SessionManagerListener<CastSession> {

    /**
     * Listeners told of SESSION_STARTED and SESSION_ENDED, in list order. Callers add and remove
     * them directly.
     */
    val chromecastStatusListenerList = mutableListOf<OnChromecastStatusListener>()
    var isTimeShiftInProgress = false

    private val mediaRouterCallback = ChromecastMediaRouterCallback()
    private val mediaRouteSelector: MediaRouteSelector = MediaRouteSelector.Builder()
        .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build()

    /**
     * Set to a fresh MainScope when a session is starting or resuming, and cancelled when it ends.
     * It is not set back to null, so after an end every launch on it is dropped until the next
     * session replaces it.
     */
    private var scope: CoroutineScope? = null
    /**
     * Pending delayed tune to the next programme. Each prepareNextLiveEvent replaces it, and
     * cancelNextLiveEvent cancels it.
     */
    private var nextLiveEventJob: Job? = null

    /**
     * The custom data is read back from the receiver's media info by liveStartTime, liveEndTime,
     * isLiveStream and isLiveStreamTimeShifted, so key names must stay in step with those getters.
     * org.json drops a key whose value is null, so when no start or end time is passed those keys
     * are absent and the getters fall back to 0.
     */
    private fun buildStreamMediaInfo(
        url: String,
        streamType: Int,
        streamLiveTimeShifted: Boolean,
        streamMetadata: MediaMetadata,
        streamDuration: Long,
        streamStartTime: Long? = null,
        streamEndTime: Long? = null
    ) : MediaInfo {
        val customData = JSONObject().apply {
            put("startTime", streamStartTime)
            put("endTime", streamEndTime)
            // True only when an end time is passed, which tuneToLiveChannel and startLiveTimeShift
            // do and playMedia does not.
            put("isLive", streamEndTime != null)
            put("isLiveTimeShifted", streamLiveTimeShifted)

            put("widevine", PreferencesHelper.drmDeviceData?.multiDRM ?: "")
            // License URL of the first Widevine entry in the stored DRM list. With no such entry
            // the value is null and the key is left out.
            put("licenseUrl", PreferencesHelper.agileDRM.firstOrNull{ it.drmScheme == DrmScheme.WIDEVINE }?.toWidevineLicenseUri())
            // Name of the route currently selected in the media router.
            put("receiverName", mediaRouter.selectedRoute.name)
        }

        return MediaInfo.Builder(url)
            .setStreamType(streamType)
            .setContentType("video/mp4")
            .setStreamDuration(streamDuration)
            .setCustomData(customData)
            .setMetadata(streamMetadata).build()
    }

    /**
     * Pids of the channels before and after the current one in the filtered channel list.
     * setCurrentChannel fills them, and playPrevLiveChannel and playNextLiveChannel read them;
     * both stay null until a current channel is found.
     */
    private var prevNextLiveChannelPid: Pair<String?, String?> = null to null
    var mCurrentChannel: ChannelsWrapper? = null
        /**
         * Saves the pid before storing the channel, so setting null also clears the saved Cast
         * channel entry.
         */
        private set(value) {
            setLastChannelPidTuned(value?.pid())
            field = value
        }

    private var mCurrentMediaBO: MediaBO? = null
    var mCurrentItem: NavigationRowItem? = null
        /**
         * Every assignment saves a map of the item's identity plus the JSON of mCurrentMediaBO as
         * it is at that moment, and resume later reads that map back. mCurrentMediaBO must
         * therefore be set before mCurrentItem for the saved copy to match. A null item saves
         * null.
         */
        internal set(value) {
            val map = value?.run {
                mapOf(
                    "contentId" to playbackContentId,
                    "contentType" to playbackContentType.tag,
                    "isRecording" to isRecordingContent().toString(),
                    "recordingStatus" to (playbackRecordingStatus?.value ?: AgileRecordingStatus.UNKNOWN.value),
                    "mediaBOItem" to GsonHolder.gson.toJson(mCurrentMediaBO)
                )
            }
            setLastVODPlayed(map)
            field = value
        }

    /**
     * Raised by resume and cleared when any load result arrives in sendRequest.
     */
    var forcePlayback = false
    /**
     * When false, getCastDevices neither scans nor lists devices and returns only a no-results
     * entry.
     */
    var isChromecastAvailable = true

    /**
     * Stops a pending auto-tune and clears only the Cast-specific saved channel. The app-wide last
     * channel is kept, because setLastChannelPidTuned(null) does not touch it.
     */
    internal fun cancelNextLiveEvent() {
        nextLiveEventJob?.cancel()
        setLastChannelPidTuned(null)
    }

    /**
     * Runs onValidated at once when the rating is not restricted and the channel is not locked; a
     * null channel counts as unlocked. Otherwise the action waits on a PIN dialog whose listener
     * is given onValidated.
     */
    private fun checkParentalRating(
        context: Context?,
        channel: ChannelsWrapper? = null,
        rating: String?,
        onValidated: () -> Unit
    ) {
        if (!ParentalRating.checkRestrictedContent(rating) && channel?.locked() != true) {
            onValidated()
        } else {
            val dialog = PinDialog.newInstance(PinDialogType.VerifyPin, listener = ParentalRatingDialogListener(onValidated))
            // Without an activity to show the PIN dialog restricted content is not played
            (context as? FragmentActivity)?.showDialog(dialog)
        }
    }

    /**
     * Suspends until the channel list arrives and resumes with the non-barker channel matching
     * liveChannelId. Each delivered list also starts an image download run through the worker.
     */
    private suspend fun getChannel(liveChannelId: String?) = suspendCancellableCoroutine<ChannelsWrapper> { continuation ->
        getAllChannelsUseCase(
            CoroutineScope(continuation.context),
            coroutineDispatcher,
            GetChannelsDataUseCase.Params(userId = PreferencesHelper.agileUserId)
        ) {
            // Launch the image downloader worker
            ImageDownloaderWorker.launchNewExecution(workManager)

            // A match is either the pid compared with the channel prefix added to both sides, so
            // prefixed and bare ids compare equal, or the metadata id compared with the recording
            // prefix removed from both sides. A null id is compared as an empty string.
            val channel = it
                .filterNot(ChannelsWrapper::isBarkerChannel)
                .find { wrapper ->
                    wrapper.pid().concatPidPrefix(ContentType.CHANNEL) == liveChannelId.orEmpty().concatPidPrefix(ContentType.CHANNEL)
                            || wrapper.metadataId()?.removeRecordingPidPrefix() == liveChannelId.orEmpty().removeRecordingPidPrefix()
                }

            // With no match, the continuation is cancelled with a NullPointerException instead of
            // resumed. The caller's code after getChannel then does not run.
            channel?.let { continuation.resume(it, null) }
                ?: continuation.cancel(NullPointerException())
        }
    }

    /**
     * Wraps the detail request in a suspension that cannot be cancelled. The detail is always
     * requested for Widevine streaming and the current user.
     */
    private suspend fun getItemDetail(
        contentId: String?,
        contentType: ContentType?,
        isRecording: Boolean,
        recordingStatus: AgileRecordingStatus?
    ) = suspendCoroutine<DetailNavigationItem> { continuation ->
        getDetailUseCase(
            CoroutineScope(continuation.context),
            coroutineDispatcher,
            GetDetailUseCase.Params(
                id = contentId.orEmpty(),
                type = contentType ?: ContentType.UNKNOWN,
                isRecording = isRecording,
                recordingStatus = recordingStatus,
                false,
                streamingType = StreamingType.WIDEVINE,
                userId = PreferencesHelper.agileUserId
            )
        ) { continuation.resume(it) }
    }

    /**
     * Asks for the now/next guide of the channel over a window around the current hour.
     * getLiveChannelScheduleCallback delivers the result, which may be null.
     */
    internal suspend fun getLiveChannelSchedule(channel: ChannelsWrapper) = suspendCancellableCoroutine<LiveBO?> {
        // If the truncated value is H, the window runs from H minus 10,800 to H plus 10,800: six
        // hours in the seconds unit that the parameter names use.
        val now = currentTimeMillis().truncatedTo(ChronoUnit.HOURS)
        val threeHours = 3 * 60 * 60L

        getNowNextChannelsUseCase.invoke(
            CoroutineScope(it.context),
            coroutineDispatcher,
            GetChannelProgramGuideUseCase.Params(
                channel.pid().concatPidPrefix(ContentType.CHANNEL),
                startTimeSec = now - threeHours,
                endTimeSec = now + threeHours
            ),
            getLiveChannelScheduleCallback(it, this)
        )
    }

    /**
     * Builds play-URL parameters only for catch-up and live programmes; any other item gives null,
     * which callers treat as nothing to play. Both branches use the channel's Widevine playback
     * URL. The begin offset is the channel's value converted from seconds to milliseconds, or 0
     * when absent.
     */
    private fun getPlayUrlUseCaseParams(channel: ChannelsWrapper, mediaItem: NavigationRowItem, liveUrlForTimeShifting: Boolean): GetPlayUrlUseCase.Params? {
        return when (mediaItem) {
            is CatchUpBO -> {
                GetPlayUrlUseCase.Params(
                    beginTime = mediaItem.startTime,
                    endTime = mediaItem.endTime,
                    offset = OffsetBO(beginOffset = TimeUnit.SECONDS.toMillis(channel.beginOffset()?.toLong() ?: 0).toInt(),
                        endOffset = channel.endOffset()?.let {
                            // The end offset becomes the programme's end time when offset plus end
                            // time reaches the current clock; otherwise it is the channel's offset
                            // unchanged. Example: offset 300, end time 1,000 and clock 2,000 give
                            // 1,300, which is below 2,000, so 300 is used. A null offset gives 0.
                            if (it + mediaItem.endTime() >= currentTimeMillis()) { mediaItem.endTime() } else { it }
                        }?.toInt() ?: 0),
                    playbackUrl = channel.widevinePlaybackUrl()
                )
            }
            is LiveBO -> {
                // Only time-shift requests pass the programme start as begin time. A plain live
                // tune leaves it null.
                GetPlayUrlUseCase.Params(
                    beginTime = if (liveUrlForTimeShifting) mediaItem.startTime() else null,
                    contentPlaybackType = EventPlayerPlaybackType.LIVE,
                    offset = OffsetBO(beginOffset = TimeUnit.SECONDS.toMillis(channel.beginOffset()?.toLong() ?: 0).toInt(),
                        endOffset = TimeUnit.SECONDS.toMillis(channel.endOffset()?.toLong() ?: 0).toInt()),
                    playbackUrl = channel.widevinePlaybackUrl()
                )
            }
            else -> null
        }
    }

    /**
     * Suspends until getPlaybackUrlCallback delivers the resolved URL for these parameters.
     */
    private suspend fun getPlaybackUrl(params: GetPlayUrlUseCase.Params) = suspendCancellableCoroutine<String> {
        getPlayUrlUseCase.invoke(
            CoroutineScope(it.context),
            coroutineDispatcher,
            params,
            getPlaybackUrlCallback(it)
        )
    }

    /**
     * Fetches the user's bookmarks and lets getBookmarkCallback pick the position for pid. isLive
     * and startTime are passed to it unchanged, with startTime defaulting to 0.
     */
    private suspend fun getBookmark(pid: String, isLive: Boolean, startTime: Long = 0) = suspendCoroutine<Long> { continuation ->
        getPlainBookmarksUseCase(
            CoroutineScope(continuation.context),
            coroutineDispatcher,
            GetPlainBookmarksUseCase.Params(userId = PreferencesHelper.agileUserId),
            getBookmarkCallback(isLive, pid, continuation, startTime)
        )
    }

    /**
     * Reports the progress of what was playing before something else is loaded or the session
     * ends; without a remote media client nothing is sent. Example for a 3,600,000 ms stream: up
     * to 180,000 ms is marked completed only if the receiver reports playback finished; from
     * 3,420,000 ms it is marked completed; in between, the position is saved as in progress.
     */
    private fun handleBookmark(item: NavigationRowItem?, mediaItem: MediaBO?) {
        val userId = PreferencesHelper.agileUserId

        remoteMediaClient?.let {
            when {
                it.approximateStreamPosition <= it.streamDuration * 0.05 -> {
                    it.mediaStatus?.let { status ->
                        if (status.idleReason == MediaStatus.IDLE_REASON_FINISHED) markBookmarkAsCompleted(item, mediaItem, userId)
                    }
                }

                it.approximateStreamPosition >= it.streamDuration * 0.95 -> markBookmarkAsCompleted(item, mediaItem, userId)

                else -> {
                    updateBookmarkStatus(item, mediaItem, it.approximateStreamPosition, userId, BookmarkStatus.IN_PROGRESS)
                }
            }
        }
    }

    /**
     * Restarts analytics for a new stream. The previous analytics session is stopped before
     * reconfiguring, and the adapter reads position, duration and live state from this object
     * through PlayerInfo.
     */
    internal fun initAnalyticInfo(channelId: String?, title: String?, url: String?, playbackType: EventPlayerPlaybackType) {
        analytics.run {
            onStop()
            configureWithPlayerOptions(channelId, String.EMPTY, playbackType, title, url)
            configureWithAdapter(AnalyticsPlayerAdapter(playerInfo = this@ChromecastUtils))
            onStart()
        }
    }

    /**
     * Plays a catalogue item. The current item's bookmark is saved first, then the detail is
     * fetched, and the title, artwork, resume position, analytics playback type and URL are
     * collected according to the item's type. Live programmes go to tuneToLiveChannel, unknown
     * types stop here, and without a URL nothing is loaded. The load itself runs through
     * playMediaValidated after the parental check.
     */
    internal suspend fun playMedia(
        context: Context?,
        contentId: String?,
        contentType: ContentType?,
        isRecording: Boolean,
        recordingStatus: AgileRecordingStatus?,
        streamPosition: Long?
    ) {
        handleBookmark(mCurrentItem, mCurrentMediaBO)

        val itemDetail = getItemDetail(contentId, contentType, isRecording, recordingStatus)

        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        var bookmark = 0L
        var title = String.EMPTY
        var itemUrl: String? = null
        var playbackType = EventPlayerPlaybackType.CATCH_UP

        itemDetail.detailNavigationItem?.let { detailNavItem ->
            mCurrentMediaBO = null
            mCurrentItem = detailNavItem

            metadata.addImageFromUrl(detailNavItem.coverImageURL)
            metadata.putString(MediaMetadata.KEY_TITLE, detailNavItem.title)

            when (detailNavItem) {
                is EpisodeBO, is MovieBO, is SeriesBO -> {
                    playbackType = EventPlayerPlaybackType.VOD
                    // Only the first product provider supplies the subtitle, the logo and the
                    // title passed on to playback.
                    itemDetail.productProviderList.firstOrNull()?.let {
                        it.logoImage?.let { icon -> metadata.addImageFromUrl(icon) }
                        title = it.title
                        metadata.putString(MediaMetadata.KEY_SUBTITLE, it.title)
                    }

                    itemDetail.mediaList.firstOrNull()?.let {
                        mCurrentMediaBO = it.copy(pid = it.pid.removeWidevineSubString())
                        mCurrentItem = detailNavItem
                        // An explicit stream position wins over the stored bookmark. The lookup
                        // uses the media pid stripped of its Widevine part, the same pid stored in
                        // mCurrentMediaBO.
                        bookmark = streamPosition ?: getBookmark(it.pid.removeWidevineSubString(), false)
                        itemUrl = it.publicUrl
                    }
                }

                is CatchUpBO -> {
                    val channelData = getChannel(detailNavItem.liveChannelPid())
                    title = channelData.title()
                    metadata.putString(MediaMetadata.KEY_SUBTITLE, channelData.name())
                    metadata.addImageFromUrl(channelData.logo())

                    // A catch-up with its own media list plays as VOD from its Widevine entry.
                    // Without one, it plays from the channel's stream, with a live bookmark looked
                    // up by programme pid and start time and a URL built from the channel.
                    if (itemDetail.mediaList.isNotEmpty()) {
                        playbackType = EventPlayerPlaybackType.VOD
                        itemDetail.mediaList.find { it.streamingType == StreamingType.WIDEVINE }?.let {
                            mCurrentMediaBO = it.copy(pid = it.pid.removeWidevineSubString())
                            mCurrentItem = detailNavItem
                            bookmark = streamPosition
                                ?: getBookmark(it.pid.removeWidevineSubString(), false)
                            itemUrl = it.publicUrl
                        }
                    } else {
                        bookmark = streamPosition ?: getBookmark(
                            detailNavItem.pid().removePidPrefix(ContentType.LIVE).removeWidevineSubString(),
                            true,
                            detailNavItem.startTime
                        )
                        itemUrl = getPlayUrlUseCaseParams(
                            channel = channelData,
                            mediaItem = detailNavItem,
                            liveUrlForTimeShifting = false
                        )?.let { getPlaybackUrl(it) }
                    }
                }

                is LiveBO -> {
                    tuneToLiveChannel(context, detailNavItem.liveChannelPid())
                    return
                }

                is PvrBO -> {
                    val channelData = getChannel(detailNavItem.liveChannelPid())
                    title = channelData.title()
                    playbackType = EventPlayerPlaybackType.RECORDING

                    metadata.putString(
                        MediaMetadata.KEY_SUBTITLE, channelData.name()
                    )

                    metadata.addImageFromUrl(channelData.logo())
                    // The recording's bookmark is taken relative to its start. Example: bookmark
                    // 1,000,500 with start 1,000,000 gives 500; a bookmark before the start, such
                    // as 0, is clamped to 0.
                    bookmark =
                        streamPosition ?: max(0L, detailNavItem.bookmark - detailNavItem.startTime)

                    // Prefers the recording's own Widevine URL, then the first sub-recording's.
                    itemUrl = detailNavItem.streamingUrls?.get(StreamingType.WIDEVINE)
                        ?: detailNavItem.subPvrList.firstOrNull()?.streamingUrls?.get(
                            StreamingType.WIDEVINE
                        )
                }

                else -> return
            }

            // Buffered stream with no start or end time, so its custom data marks it as not live.
            itemUrl?.let { url ->
                val streamMetadata = buildStreamMediaInfo(
                    streamMetadata = metadata,
                    streamType = MediaInfo.STREAM_TYPE_BUFFERED,
                    streamDuration = detailNavItem.durationInMillis,
                    url = url,
                    streamLiveTimeShifted = false
                )
                checkParentalRating(context, null, detailNavItem.parentalLevel()) {
                    playMediaValidated(this, streamMetadata, bookmark, title, detailNavItem, url, playbackType)
                }
            }
        }
    }

    /**
     * Schedules a tune to liveChannelPid at the end time saved in the current media's custom data.
     * The delay is that end time minus the clock: end 1,000,120,000 and clock 1,000,000,000 wait
     * 120,000 ms, and a past end time makes delay return at once. A null pid schedules nothing,
     * and a null scope starts no job.
     */
    internal fun prepareNextLiveEvent(liveChannelPid: String?) {
        nextLiveEventJob?.cancel()
        nextLiveEventJob = scope?.launch {
            val calendar = currentTimeMillis()
            val nextLiveStartTime = (liveEndTime) - calendar

            liveChannelPid?.let {
                delay(nextLiveStartTime)
                playStream(liveChannelId = it)
            }
        }
    }

    /**
     * Restores state after a session resumes. forcePlayback stays raised until the next load
     * result, the saved channel is made current again with its schedule reloaded, and the saved
     * item is fetched again so that mCurrentItem holds fresh detail. Media BO JSON that fails to
     * parse becomes null.
     */
    private fun resume() {
        forcePlayback = true

        lastChannelPidTuned?.let {
            setCurrentChannel(it, true)
        }

        lastVODPlayed?.let {
            mCurrentMediaBO = it["mediaBOItem"]?.let { json ->
                try {
                    GsonHolder.gson.fromJson(json, MediaBO::class.java)
                } catch (e: Exception) {
                    null
                }
            }

            // Without a scope the detail request is skipped, leaving only the restored media BO.
            getDetailUseCase.invoke(
                scope ?: return,
                coroutineDispatcher,
                GetDetailUseCase.Params(
                    id = it["contentId"] ?: String.EMPTY,
                    type = ContentType.byTag(it["contentType"] ?: String.EMPTY),
                    isRecording = (it["isRecording"] ?: "false").toBoolean(),
                    recordingStatus = AgileRecordingStatus.valueOf(it["recordingStatus"] ?: String.EMPTY),
                    streamingType = StreamingType.WIDEVINE,
                    userId = PreferencesHelper.agileUserId
                )
            ) { resultItem -> mCurrentItem = resultItem.detailNavigationItem }
        }
    }

    /**
     * Loads the stream with autoplay, starting at bookmark in milliseconds as the Cast load
     * request expects. When there is no remote media client this returns null and onFinished is
     * never called.
     */
    internal fun sendRequest(streamMediaInfo: MediaInfo, bookmark: Long, onFinished: (isSuccess: Boolean) -> Unit = sendRequestDefaultCallback) = remoteMediaClient?.load(
        MediaLoadRequestData.Builder()
            .setMediaInfo(streamMediaInfo)
            .setAutoplay(true)
            .setCurrentTime(bookmark).build()

    )?.setResultCallback(object : ResultCallback<RemoteMediaClient.MediaChannelResult?> {
        override fun onResult(mediaChannelResult: RemoteMediaClient.MediaChannelResult) {
            val status = mediaChannelResult.status
            // Any result, success or failure, ends the forced-playback state.
            forcePlayback = false
            onFinished(status.isSuccess)
            Timber.d("Result of load ${status.statusMessage}")
        }
    })

    /**
     * Looks up channelPid among the non-barker channels, makes it current and records its
     * neighbouring pids with wrap-around. An unknown pid leaves the current channel and the
     * neighbours as they were. With forceUpdate, the channel's schedule is also reloaded in the
     * session scope.
     */
    internal fun setCurrentChannel(channelPid: String?, forceUpdate: Boolean) {
        getAllChannelsUseCase.invoke(
            scope ?: return,
            coroutineDispatcher,
            GetChannelsDataUseCase.Params(userId = PreferencesHelper.agileUserId),
            {
                val result = it.filterNot(ChannelsWrapper::isBarkerChannel)
                result.run {
                    indexOfFirst { it.pid() == channelPid }.takeIf { it >= 0 }?.run {
                        // mod wraps both ends. In five channels, index 0 gives neighbours 4 and 1,
                        // and index 4 gives 3 and 0. A single channel is its own previous and
                        // next.
                        prevNextLiveChannelPid =
                            result[dec().mod(size)].pid() to result[inc().mod(size)].pid()
                        result[this]
                    }?.let {
                        if (forceUpdate) {
                            scope?.launch {
                                loadLiveChannelSchedule(it)
                            }
                        }
                        // Assigning also saves the pid through the setter.
                        mCurrentChannel = it
                    }
                }
            }
        )
    }

    // Preferences
    private fun setLastVODPlayed(value: Map<String, String>?) {
        PreferencesMobile.setLastVODSeenInCC(value)
    }

    val lastVODPlayed: Map<String, String>?
        get() = PreferencesMobile.getLastVODSeenInCC()

    /**
     * A null value clears only the Cast-specific entry. A pid is written both there and as the
     * app-wide last channel.
     */
    private fun setLastChannelPidTuned(value: String?) {
        if (value == null) {
            PreferencesMobile.setLastChannelSeenInCC(value)
        } else {
            PreferencesHelper.lastChannel = value
            PreferencesMobile.setLastChannelSeenInCC(value)
        }
    }

    val lastChannelPidTuned: String?
        get() = PreferencesMobile.getLastChannelSeenInCC()

    /**
     * Tunes to a channel's current programme. It saves the previous item's bookmark, then resolves
     * the channel, its schedule and the URL, and returns without loading anything if the schedule
     * or URL is missing. The stream carries the programme's start and end, so its custom data
     * marks it live.
     */
    internal suspend fun tuneToLiveChannel(context: Context?, liveChannelId: String?) {
        handleBookmark(mCurrentItem, mCurrentMediaBO)
        val currentChannel = getChannel(liveChannelId)
        val liveSchedule = getLiveChannelSchedule(currentChannel) ?: return

        val url = getPlayUrlUseCaseParams(
            channel = currentChannel,
            mediaItem = liveSchedule,
            liveUrlForTimeShifting = false
        )?.let { getPlaybackUrl(it) } ?: return

        // This holds the programme length: start 1,000 and end 4,600 give 3,600 as the stream
        // duration.
        val endTime = (liveSchedule.endTime() - liveSchedule.startTime())

        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_TITLE, currentChannel.name())
            putString(MediaMetadata.KEY_SUBTITLE, liveSchedule.title())
            addImageFromUrl(liveSchedule.coverImageURL)
            addImageFromUrl(currentChannel.logo())
        }

        val streamMetadata = buildStreamMediaInfo(
            streamMetadata = metadata,
            streamType = MediaInfo.STREAM_TYPE_BUFFERED,
            streamDuration = endTime,
            url = url,
            streamLiveTimeShifted = false,
            streamStartTime = liveSchedule.startTime(),
            streamEndTime = liveSchedule.endTime()
        )

        // A locked channel or a restricted rating requires the PIN before
        // tuneToLiveChannelValidated runs.
        checkParentalRating(context, currentChannel, liveSchedule.parentalLevel()) {
            tuneToLiveChannelValidated(this, currentChannel, streamMetadata, liveSchedule, url)
        }
    }

    // Bookmarks
    private fun markBookmarkAsCompleted(
        item: NavigationRowItem?,
        mediaItem: MediaBO?,
        agileUserId: String?
    ) {
        // The completed status is sent with the receiver's current position, or with null when
        // there is no client.
        updateBookmarkStatus(
            item = item,
            mediaItem = mediaItem,
            progress = remoteMediaClient?.approximateStreamPosition,
            agileUserId = agileUserId,
            bookmarkStatus = BookmarkStatus.COMPLETED
        )
    }

    /**
     * Turns the item and its media into a bookmark and sends the status in the session scope. With
     * no bookmark or no scope, nothing is sent.
     */
    private fun updateBookmarkStatus(
        item: NavigationRowItem?,
        mediaItem: MediaBO?,
        progress: Long?,
        agileUserId: String?,
        bookmarkStatus: BookmarkStatus
    ) {
        item?.toBookmark(mediaItem)?.let { bookmark ->
            changeBookmarkStatusUseCase(
                scope ?: return,
                coroutineDispatcher,
                ChangeBookmarkStatusUseCase.Params(
                    pid = bookmark.pid,
                    profileId = getProfileIdOrDefault(),
                    progressMs = progress,
                    startTimeMs = bookmark.startTime,
                    expirationUnixTime = item.expirationUnixTime,
                    userId = agileUserId.orEmpty(),
                    bookmarkStatus = bookmarkStatus
                ),
                updateBookmarkStatusCallback
            )
        }
    }

    // CastManager
    fun enableDisableDiscovery(enable: Boolean) {
        // Enabling registers for route discovery. Disabling removes the same callback object,
        // which getCastDevices also registers.
        if (enable) {
            mediaRouter.addCallback(mediaRouteSelector, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)
        } else {
            mediaRouter.removeCallback(mediaRouterCallback)
        }
    }

    val currentCastSession: CastSession?
        get() = CastContext.getSharedInstance()?.sessionManager?.currentCastSession

    /**
     * Only casting-device actions select a route; any other action is ignored.
     */
    override fun establishCastSession(action: BottomSheetActionType) {
        if (action is BottomSheetActionType.CastingDevice) {
            mediaRouter.selectRoute(action.routeInfo)
        }
    }

    /**
     * Lists remote-playback routes other than the default one, with one entry per Cast device id;
     * routes whose extras carry no CastDevice are skipped. An active scan is requested on each
     * call, but the list reflects only the routes known at call time. An empty result yields a
     * single empty-list entry.
     */
    override fun getCastDevices() : List<BottomSheetActionItem> {
        val list = mutableListOf<BottomSheetActionItem>()
        val index = ArrayList<String>()

        if (!isChromecastAvailable) {
            list.add(BottomSheetActionItem(SpannableString(androidContext.getString(R.string.search_no_result))))
        } else {
            mediaRouter.addCallback(mediaRouteSelector, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN)

            mediaRouter.routes
                .filterNot { it.isDefault }
                .filter { it.supportsControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK) }
                .forEach {
                    CastDevice.getFromBundle(it.extras)?.let { castDevice ->
                        if (!index.contains(castDevice.deviceId)) {
                            index.add(castDevice.deviceId)
                            list.add(
                                BottomSheetActionItem(
                                    SpannableString(castDevice.friendlyName),
                                    String.EMPTY,
                                    ContextCompat.getDrawable(androidContext, R.drawable.ic_chromecast_receiver),
                                    false,
                                    BottomSheetActionType.CastingDevice(it)
                                )
                            )
                        }
                    }
                }

            if (list.isEmpty()) {
                list.add(BottomSheetActionItem(SpannableString(androidContext.getString(R.string.list_empty))))
            }
        }
        return list
    }

    /**
     * A null reason is reported as an empty string.
     */
    override fun onMediaError(mediaError: MediaError) {
        Timber.e("onMediaError Error ${mediaError.toJson()}")
        analytics.onPlayerError(EventType.PLAYER_ERROR.toString(), mediaError.reason ?: "", mediaError.type)
    }

    override fun onSendingRemoteMediaRequest() {
        super.onSendingRemoteMediaRequest()
        Timber.d("onSendingRemoteMediaRequest")
    }

    /**
     * Maps receiver player states to logging and analytics. Buffering starts a buffer measure, and
     * playing ends it and marks render start and resume. A finished idle saves the bookmark and
     * forgets the last item so that it is not restored.
     */
    override fun onStatusUpdated() {
        super.onStatusUpdated()
        when (remoteMediaClient?.playerState) {
            MediaStatus.PLAYER_STATE_IDLE -> {
                when (remoteMediaClient?.mediaStatus?.idleReason) {
                    MediaStatus.IDLE_REASON_CANCELED -> Timber.d("onStatusUpdated MediaStatus.IDLE_REASON_CANCELED")
                    MediaStatus.IDLE_REASON_INTERRUPTED -> Timber.d("onStatusUpdated MediaStatus.IDLE_REASON_INTERRUPTED")
                    MediaStatus.IDLE_REASON_FINISHED -> {
                        handleBookmark(mCurrentItem, mCurrentMediaBO)
                        setLastVODPlayed(null)
                        Timber.d("onStatusUpdated MediaStatus.IDLE_REASON_FINISHED")
                    }
                    MediaStatus.IDLE_REASON_NONE -> Timber.d("onStatusUpdated MediaStatus.IDLE_REASON_NONE")
                    MediaStatus.IDLE_REASON_ERROR -> Timber.e("onStatusUpdated MediaStatus.IDLE_REASON_ERROR")
                }
            }
            MediaStatus.PLAYER_STATE_LOADING -> Timber.d("onStatusUpdated MediaStatus.PLAYER_STATE_LOADING")
            MediaStatus.PLAYER_STATE_BUFFERING -> {
                Timber.d("onStatusUpdated MediaStatus.PLAYER_STATE_BUFFERING")
                analytics.onBufferBegin(false)
            }
            MediaStatus.PLAYER_STATE_PAUSED -> Timber.d("onStatusUpdated MediaStatus.PLAYER_STATE_PAUSED")
            MediaStatus.PLAYER_STATE_PLAYING -> {
                Timber.d("onStatusUpdated MediaStatus.PLAYER_STATE_PLAYING")

                analytics.run {
                    onBufferEnd()
                    onRenderStart()
                    onResume()
                }
            }
        }
    }

    /**
     * Neighbour pids come from the last successful setCurrentChannel. Before a channel is found,
     * this does nothing.
     */
    fun playNextLiveChannel(context: Context) {
        with(prevNextLiveChannelPid.second) {
            if (this != null) {
                playStream(context, this)
            }
        }
    }

    fun playPrevLiveChannel(context: Context) {
        with(prevNextLiveChannelPid.first) {
            if (this != null) {
                playStream(context, this)
            }
        }
    }

    /**
     * Registers this object for cast session events on the shared Cast context, if one exists.
     */
    fun setSessionManagerListener() {
        CastContext.getSharedInstance()?.sessionManager?.addSessionManagerListener(this, CastSession::class.java)
    }

    /**
     * Cancels every coroutine launched for the session, notifies listeners, drops the route
     * selection and stops receiving media callbacks.
     */
    override fun onSessionEnded(session: CastSession, error: Int) {
        Timber.d("session: %s ended with error %s", session, CastStatusCodes.getStatusCodeString(error))
        scope?.cancel()
        analytics.onCastSessionEnded()
        chromecastStatusListenerList.forEach {
            it.onSessionStateChanged(ChromecastStateType.SESSION_ENDED)
        }
        mediaRouter.unselect(MediaRouter.UNSELECT_REASON_STOPPED)
        remoteMediaClient?.unregisterCallback(this)
    }

    /**
     * Runs while the client is still reachable, so the final bookmark can use the receiver's
     * position. The saved channel and item are then cleared so that a later resume does not
     * restore them.
     */
    override fun onSessionEnding(session: CastSession) {
        Timber.d("session: %s is ending", session)
        analytics.onStop()
        handleBookmark(mCurrentItem, mCurrentMediaBO)
        setLastChannelPidTuned(null)
        setLastVODPlayed(null)
    }

    /**
     * A new scope is created here because the previous one was cancelled at session end. Callbacks
     * are registered before resume so that status updates for the restored stream reach this
     * object.
     */
    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        Timber.d("session: %s has successfully resumed", session)
        scope = MainScope()
        remoteMediaClient?.registerCallback(this)
        resume()
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        Timber.d("saved session: %s failed to resume with error %s", session, CastStatusCodes.getStatusCodeString(error))
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        Timber.d("session: %s is attempting to resume with sessionId %s", session, sessionId)
    }

    /**
     * The scope for this session was already created in onSessionStarting.
     */
    override fun onSessionStarted(session: CastSession, sessionId: String) {
        Timber.d("session: %s has successfully started", session)
        analytics.onCastSessionEstablished()
        remoteMediaClient?.registerCallback(this)
        chromecastStatusListenerList.forEach {
            it.onSessionStateChanged(ChromecastStateType.SESSION_STARTED)
        }
    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        Timber.d("session: %s failed to start with error %s", session, CastStatusCodes.getStatusCodeString(error))
    }

    /**
     * The scope is created here, before the session is up, so launches made while it starts have a
     * scope to run in.
     */
    override fun onSessionStarting(session: CastSession) {
        Timber.d("session: %s is attempting to start", session)
        scope = MainScope()
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
        Timber.d("session: %s has been suspended, for the reason %s", session, CastStatusCodes.getStatusCodeString(reason))
    }

    /**
     * Receiver position in whole seconds: 12,345 ms gives 12.0. Without a client it is 0.
     */
    override val currentPosition: Double
        get() = TimeUnit.MILLISECONDS.toSeconds(remoteMediaClient?.approximateStreamPosition ?: 0).toDouble()

    /**
     * Based on the custom start and end times, so for items loaded without them, such as playMedia
     * items, it is 0. A programme spanning 3,600,000 ms gives 3600.0.
     */
    override val duration: Double
        get() = TimeUnit.MILLISECONDS.toSeconds(liveEndTime - liveStartTime).toDouble()

    override fun getIsLive(): Boolean = isLiveStream()

    /**
     * Any JSON error, including a missing key, yields 0.
     */
    val liveEndTime: Long
        get() = runCatching {
            remoteMediaClient?.mediaInfo?.customData?.getLong("endTime") ?: 0
        }.getOrDefault(0)

    val liveStartTime: Long
        get() = runCatching {
            remoteMediaClient?.mediaInfo?.customData?.getLong("startTime") ?: 0
        }.getOrDefault(0)

    override val playerName: String
        get() = "Chromecast"

    /**
     * Null when there is no current Cast session.
     */
    val remoteMediaClient: RemoteMediaClient?
        get() = currentCastSession?.remoteMediaClient

    fun isConnected() = currentCastSession != null
    /**
     * Reads the flag that buildStreamMediaInfo writes into custom data. A missing client or media
     * gives false.
     */
    fun isLiveStream() = remoteMediaClient?.mediaInfo?.customData?.getBoolean("isLive") ?: false

    fun isLiveStreamTimeShifted() = remoteMediaClient?.mediaInfo?.customData?.getBoolean("isLiveTimeShifted") ?: false

    fun resetCurrentChannel() {
        mCurrentChannel = null
    }

    /**
     * Entry point for callers outside coroutines. It launches the suspending top-level playStream
     * in the session scope, so nothing happens without a session.
     */
    fun playStream(
        context: Context? = null,
        liveChannelId: String? = null,
        contentId: String? = null,
        contentType: ContentType? = null,
        isRecording: Boolean? = null,
        recordingStatus: AgileRecordingStatus? = null,
        streamPosition: Long? = null) {

        scope?.launch {
            playStreamCoroutine(liveChannelId, context, contentId, contentType, isRecording, recordingStatus, streamPosition)
        }
    }

    /**
     * Start timeShift for the current selected channel
     * @param position represents the position where the stream will start automatically, if its equals to 0
     * the stream will be started from the beginning
     *
     * Nothing is requested if there isn't a current channel or a current item defined
     */
    fun startLiveTimeShift(position: Long) {
        // The begin time is the programme start, and position is the offset into the programme in
        // milliseconds. A current item that is neither live nor catch-up gives no parameters, and
        // nothing is sent.
        scope?.launch {
            val channel = mCurrentChannel ?: return@launch
            val channelProgram = mCurrentItem ?: return@launch

            val params = getPlayUrlUseCaseParams(
                channel = channel,
                mediaItem = channelProgram,
                liveUrlForTimeShifting = true
            ) ?: return@launch

            val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
                putString(MediaMetadata.KEY_TITLE, channel.name())
                putString(MediaMetadata.KEY_SUBTITLE, channelProgram.title)
                addImageFromUrl(channelProgram.coverImageURL)
                addImageFromUrl(channel.logo())
            }

            val url = getPlaybackUrl(params)

            sendRequest(
                buildStreamMediaInfo(
                    streamType = MediaInfo.STREAM_TYPE_BUFFERED,
                    streamLiveTimeShifted = true,
                    streamMetadata = metadata,
                    streamDuration = channelProgram.endTime() - channelProgram.startTime(),
                    url = url,
                    streamStartTime = channelProgram.startTime(),
                    streamEndTime = channelProgram.endTime()
                ),
                position,
                startLiveTimeShiftCallback(this@ChromecastUtils)
            )
        }
    }

    /**
     * Keeps one Koin scope for this component. get reuses that scope, or opens a new one, and
     * resolves the instance from it; after closeScope, the next get creates a new scope.
     */
    companion object {
        private var currentScope: Scope? = null

        private fun createScope() = KoinJavaComponent.getKoin().createScope("ChromecastScopeID", named("ChromecastScope")).also {
            currentScope = it
        }

        fun get(): ChromecastUtils = openScope().get()
        fun closeScope() {
            currentScope?.run{ if (isNotClosed()) close() }
        }

        /**
         * A scope that exists but is closed is replaced with a new one.
         */
        fun openScope() = currentScope?.run{ if (isNotClosed()) this else createScope() } ?: createScope()
    }

}
