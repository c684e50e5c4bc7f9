/*
 * Drives a dialog for recording or un-recording single episodes, whole seasons or a full series of
 * one live series. loadRows first fetches the schedules, then the scheduled recordings, and merges
 * them into an episode list (each row carrying a recordingId) and a season list (each carrying a
 * periodPVRTaskId). The record and remove methods call a use case and, on success, patch the
 * matching row through updateEpisodesList or updateSeasonList, publish the row's position on
 * updatedIndex and recompute hasEpisodeRecording or hasSeasonRecording from the whole list. Row
 * patches only apply once loadRows has filled the lists. recordOnlyCurrentEmission decides whether
 * an episode or season action closes the dialog.
 */
package com.lormefen.agiletv.presentation.ui.dialog.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SeasonBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.PvrExpandSubtask
import com.lormefen.agiletv.domain.model.enums.PvrStatus
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.usecase.GetLiveSchedulesUseCase
import com.lormefen.agiletv.domain.usecase.GetRecordingsUseCase
import com.lormefen.agiletv.domain.usecase.RecordingsManagementUseCase
import com.lormefen.agiletv.domain.usecase.RemoveContentUseCase
import com.lormefen.agiletv.domain.utils.getMethodName
import com.lormefen.agiletv.domain.utils.removePidPrefix
import com.lormefen.agiletv.utils.getMetadataInfoChannelId

class RecordingsDialogViewModel(
    private val getLiveSchedulesUseCase: GetLiveSchedulesUseCase,
    private val getRecordingsUseCase: GetRecordingsUseCase,
    private val recordingsManagementUseCase: RecordingsManagementUseCase,
    private val removeContentUseCase: RemoveContentUseCase
) : ViewModel(), LifecycleObserver {

    /**
     * Lazily created with no value, so observers receive nothing until loadRows posts a list; the
     * two has-recording flags below start at false instead.
     */
    private val _schedules by lazy { MutableLiveData<List<LiveBO>>() }
    val schedules: LiveData<List<LiveBO>> get() = _schedules

    private val _seasons by lazy { MutableLiveData<List<SeasonBO>>() }
    val seasons: LiveData<List<SeasonBO>> get() = _seasons

    private val _seasonsVisible by lazy { MutableLiveData<Boolean>() }
    val seasonsVisible: LiveData<Boolean> get() = _seasonsVisible

    private val _recordingSuccess by lazy { MutableLiveData<Boolean>() }
    val recordingSuccess: LiveData<Boolean> get() = _recordingSuccess

    private val _recordingSeasonSuccess by lazy { MutableLiveData<Boolean>() }
    val recordingSeasonSuccess: LiveData<Boolean> get() = _recordingSeasonSuccess

    /**
     * Carries the pid of the episode just recorded rather than a flag, so the UI can locate the
     * affected row.
     */
    private val _recordingEpisodeSuccess by lazy { MutableLiveData<String?>() }
    val recordingEpisodeSuccess: LiveData<String?> get() = _recordingEpisodeSuccess

    private val _removingEpisodeSuccess by lazy { MutableLiveData<String?>() }
    val removingEpisodeSuccess: LiveData<String?> get() = _removingEpisodeSuccess

    private val _recordOnlyCurrentEmission by lazy { MutableLiveData<Boolean>() }
    val recordOnlyCurrentEmission: LiveData<Boolean> get() = _recordOnlyCurrentEmission

    private val _dismissDialog by lazy { MutableLiveData<Boolean>() }
    val dismissDialog: LiveData<Boolean> get() = _dismissDialog

    /**
     * Holds the PvrBO returned by a successful series recording.
     */
    private val _periodPVR by lazy { MutableLiveData<PvrBO>() }
    val periodPVR: LiveData<PvrBO> get() = _periodPVR

    private val _hasSeasonRecording = MutableLiveData(false)
    val hasSeasonRecording: LiveData<Boolean> get() = _hasSeasonRecording

    private val _hasEpisodeRecording = MutableLiveData(false)
    val hasEpisodeRecording: LiveData<Boolean> get() = _hasEpisodeRecording

    /**
     * Pairs a row position with its replacement item; the position is -1 when no row matched the
     * pid.
     */
    private val _updatedIndex by lazy { MutableLiveData<Pair<Int, NavigationRowItem>?>() }
    val updatedIndex: LiveData<Pair<Int, NavigationRowItem>?> get() = _updatedIndex

    /**
     * Read from PreferencesHelper on every access rather than cached.
     */
    private val userId get() = PreferencesHelper.agileUserId

    /**
     * Replaces recordingId on the row whose pid matches item.pid; the default null clears it,
     * which is how removeEpisode uses it. Example: rows A, B, C with item B and "r1" give a copy
     * of B with "r1" at index 1 and emit (1, copy). With no match, or a null list, (-1, item) is
     * emitted with the original item.
     */
    private fun updateEpisodesList(item: LiveBO, recordingId: String? = null) {
        var updatedIndex = Pair(-1, item)

        _schedules.value = _schedules.value?.mapIndexed { index: Int, liveBO: LiveBO ->
            if (liveBO.pid == item.pid) {
                val updated = liveBO.copy(recordingId = recordingId)
                updatedIndex = Pair(index, updated)
                updated
            } else {
                liveBO
            }
        }

        // Emitted even when nothing matched, so observers must ignore index -1.
        _updatedIndex.value = updatedIndex
    }

    /**
     * Same pattern as updateEpisodesList, but sets or clears periodPVRTaskId on the season row
     * with a matching pid.
     */
    private fun updateSeasonList(item: SeasonBO, periodPVRTaskId: String? = null) {
        var updatedIndex = Pair(-1, item)

        _seasons.value = _seasons.value?.mapIndexed { index: Int, seasonBO: SeasonBO ->
            if (seasonBO.pid == item.pid) {
                val updated = seasonBO.copy(periodPVRTaskId = periodPVRTaskId)
                updatedIndex = Pair(index, updated)
                updated
            } else {
                seasonBO
            }
        }

        _updatedIndex.value = updatedIndex
    }

    /**
     * Returns null before loadRows has run or when the pid is not in the list.
     */
    fun getScheduleFromDetail(pid: String): LiveBO? = _schedules.value?.find { it.pid == pid }

    /**
     * Matches the season whose episodesPidList contains the episode pid, not the season's own pid.
     */
    fun getScheduleSeasonFromDetail(episodePid: String): SeasonBO? =
        _seasons.value?.find { it.episodesPidList.contains(episodePid) }

    /**
     * The recordings request is only made once the schedules have arrived, and both lists are
     * written inside its callback; seasonText is the label prefix for season rows.
     */
    fun loadRows(liveSeriesPid: String, seasonText: String) {
        // Get LiveSchedules and AgileRecordings from service
        getLiveSchedulesUseCase.invoke(viewModelScope, params = GetLiveSchedulesUseCase.Params(liveSeriesPid)) { schedules ->
            val schedulesWithRecordPermission = schedules.filter { it.canBeRecorded() }
            // Queries scheduled recordings, including all subtasks, by the series pid with its
            // LIVESERIES prefix removed.
            getRecordingsUseCase.invoke(viewModelScope, params = GetRecordingsUseCase.Params(
                PvrStatus.SCHEDULED, PvrExpandSubtask.ALL, liveSeriesPid.removePidPrefix(ContentType.LIVESERIES), userId = userId)
            ) { recordings ->
                _schedules.value = schedulesWithRecordPermission.sortedBy { it.startTime }.map { schedule ->
                    // Episode recording first, otherwise look inside the periodic (season) recordings
                    val recording = recordings.find { it.programId == schedule.pid.removePidPrefix(ContentType.LIVE) || it.lifetimeId == schedule.pid }
                        ?: recordings.filter { it.isPeriodic && (it.seriesId == schedule.liveSeriesPid || it.lifetimeId == schedule.pid) }.map { it.subPvrList }.flatten().find { it.programId == schedule.liveProgramPid.removePidPrefix(ContentType.LIVEEPISODE) }

                    // Each schedule gets the pid of a direct recording, or of a sub-recording
                    // inside a periodic one, or null when neither matches.
                    schedule.copy(recordingId = recording?.pid)
                }

                // Sorts numerically with an empty season number treated as 0; groupBy keeps
                // first-seen order, so groups come out in numeric order, and the empty and "0"
                // groups are dropped. Example: "2", "", "1", "2" sort to "", "1", "2", "2" and
                // leave the groups "1" and "2".
                _seasons.value = schedulesWithRecordPermission.sortedBy { it.seasonNumber.ifEmpty { "0" }.toInt() }.groupBy { it.seasonNumber }
                    .entries.filter { it.key.isNotEmpty() && it.key != "0" }
                    .map { season ->
                        val recording = recordings.filter { it.isPeriodic && (it.seriesId == season.value.first().liveSeriesPid.removePidPrefix(ContentType.LIVESERIES) || it.seriesId == season.value.first().liveSeriesPid) }.find { it.recordingMode == AgileRecordingMode.SEASON && it.seasonNumber == season.value.first().seasonNumber }

                        // Built from the group's first episode; the season recording is the
                        // periodic SEASON-mode recording with the same season number whose
                        // seriesId equals the series pid with or without its prefix.
                        SeasonBO(season.value.first().pid, "$seasonText ${season.key}", season.value.map { it.pid }, season.key, season.value.size, recording?.pid, season.value.first().liveChannelPid, season.value.first().liveSeriesPid, season.value.first().channelLogoUrl)
                    }
            }
        }
    }

    /**
     * The channel id is mapped through getMetadataInfoChannelId, falling back to the raw channel
     * pid when that yields null.
     */
    fun recordEpisode(item: LiveBO, onFinished: () -> Unit = {}) {
        recordingsManagementUseCase.invoke(viewModelScope, params = RecordingsManagementUseCase.Params(
            item.pid, RecordingsManagementUseCase.Action.EPISODE, channelId = getMetadataInfoChannelId(item.liveChannelPid)
                ?: item.liveChannelPid, userId = userId)
        ) { response ->
            if (response != null && !response.isError) {
                updateEpisodesList(item, response.pid)
                // Recomputed over the whole list instead of simply being set to true.
                _hasEpisodeRecording.value = _schedules.value?.any { schedule -> schedule.recordingId != null } ?: false

                _recordingEpisodeSuccess.value = item.pid
            }
            // Checked whether or not the request succeeded; onFinished is called in both cases.
            if (recordOnlyCurrentEmission.value == true) _dismissDialog.value = true
            onFinished()
        }
    }

    /**
     * The season's seriesId is sent when present, otherwise the season's own pid.
     */
    fun recordSeason(item: SeasonBO, onFinished: () -> Unit = {}) {
        recordingsManagementUseCase.invoke(viewModelScope, params = RecordingsManagementUseCase.Params(
            item.seriesId ?: item.pid, RecordingsManagementUseCase.Action.SEASON, seasonNumber = item.seasonNumber, channelId = getMetadataInfoChannelId(item.channelId)
                ?: item.channelId, userId = userId)
        ) { response ->
            if (response != null && !response.isError) {
                updateSeasonList(item, response.pid)
                _hasSeasonRecording.value = _seasons.value?.any { season -> season.periodPVRTaskId != null } ?: false

                // True after a season is recorded and false after one is removed, so observers of
                // this value see a toggle.
                _recordingSeasonSuccess.value = true
            }
            if (recordOnlyCurrentEmission.value == true) _dismissDialog.value = true
            onFinished()
        }
    }

    /**
     * A null channelId is sent as an empty string; any other value, including the default, goes
     * through getMetadataInfoChannelId. The dialog is dismissed whatever the result.
     */
    fun recordSeries(pid: String, channelId: String? = String.EMPTY, onFinished: () -> Unit = {}) {
        recordingsManagementUseCase.invoke(viewModelScope, params = RecordingsManagementUseCase.Params(
            pid, RecordingsManagementUseCase.Action.SERIES, channelId = if (channelId != null) getMetadataInfoChannelId(channelId) ?: channelId else "", userId = userId)
        ) { response ->
            _recordingSuccess.value = if (response != null && !response.isError) {
                // Set inside the if-expression, so periodPVR is updated before recordingSuccess
                // becomes true.
                _periodPVR.value = response
                true
            } else false
            _dismissDialog.value = true
            onFinished()
        }
    }

    fun removeEpisode(item: LiveBO, onFinished: () -> Unit) {
        // The class of this anonymous object is handed to getMethodName, and the result goes into
        // the removal params.
        val source = object {}
        val methodName = getMethodName(source::class.java)
        // Copied to a local so the null check below smart-casts it.
        val recordingId = item.recordingId
        // Without a recordingId nothing is sent and onFinished is never called.
        if (recordingId != null) {
            removeContentUseCase.invoke(viewModelScope, params = RemoveContentUseCase.Params(
                PvrBO(recordingId), methodName, AgileRecordingMode.SINGLE, AgileRecordingStatus.SCHEDULED, userId = userId)
            ) { response ->
                if (response == true) {
                    // Calling without a recordingId clears the row's recording.
                    updateEpisodesList(item)
                    _hasEpisodeRecording.value = _schedules.value?.any { schedule -> schedule.recordingId != null } ?: false

                    _removingEpisodeSuccess.value = item.pid
                }
                onFinished()
            }
        }
    }

    fun removeSeason(item: SeasonBO, onFinished: () -> Unit) {
        val source = object {}
        val methodName = getMethodName(source::class.java)
        // As in removeEpisode, a null task id means no request is made and no onFinished callback.
        if (item.periodPVRTaskId != null) {
            removeContentUseCase.invoke(viewModelScope, params = RemoveContentUseCase.Params(
                PvrBO(item.periodPVRTaskId, isPeriodic = true), methodName, AgileRecordingMode.SEASON, AgileRecordingStatus.SCHEDULED, item.seasonNumber, userId = userId)
            ) { response ->
                if (response == true) {
                    updateSeasonList(item)
                    _hasSeasonRecording.value = _seasons.value?.any { season -> season.periodPVRTaskId != null } ?: false

                    _recordingSeasonSuccess.value = false
                }
                onFinished()
            }
        }
    }

    fun setSeasonsVisible(value: Boolean) {
        _seasonsVisible.value = value
    }

    /**
     * Lets the UI override a flag that the record and remove methods otherwise recompute.
     */
    fun setHasSeasonRecording(value: Boolean) {
        _hasSeasonRecording.value = value
    }

    fun setHasEpisodeRecording(value: Boolean) {
        _hasEpisodeRecording.value = value
    }

    /**
     * Read by recordEpisode and recordSeason when their requests complete, to decide on dismissal.
     */
    fun setRecordOnlyCurrentEmission(value: Boolean) {
        _recordOnlyCurrentEmission.value = value
    }
}
