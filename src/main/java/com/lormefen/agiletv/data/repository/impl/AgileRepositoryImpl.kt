/*
 * Turns every call of the domain repository into one matching call on the remote data source, then
 * reduces the remote Result to a plain value. On success the payload is returned as is. On error a
 * fixed fallback is returned instead: false, null, an empty list, an empty ServiceContentResponse,
 * PvrBO("-1") or RecordingSpaceBO(-1, -1), depending on the method. The error details are dropped
 * at this layer. The class keeps no state besides the remote reference, so calls need no order and
 * may run concurrently as far as the remote allows.
 */
package com.lormefen.agiletv.data.repository.impl

import com.lormefen.agiletv.data.remote.AgileRemoteDataSource
import com.lormefen.agiletv.domain.model.AdServiceUrlBO
import com.lormefen.agiletv.domain.model.BackendHealthBO
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.ProfileListBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.RecordingSpaceBO
import com.lormefen.agiletv.domain.model.ReminderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.enums.AdServiceAction
import com.lormefen.agiletv.domain.model.enums.AdServiceContentType
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.model.subcategories.SortFieldsBO
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.utils.Result

/**
 * Arguments are passed through unchanged, nulls included, so any checks on ids or missing values
 * happen in the remote source. Each method here lives or dies with it.
 */
class AgileRepositoryImpl(private val remote: AgileRemoteDataSource) : AgileRepository {
    override suspend fun addOrUpdateBookmark(
        userId: String?,
        profileId: String?,
        contentId: String?,
        timestamp: String?,
        expiration: String?,
        bookmarkStatus: BookmarkStatus?
    ): Boolean {
        // Used as an expression, the when must be exhaustive, so the Success and Error branches
        // cover every Result the remote can return.
        return when (val result = remote.addOrUpdateBookmark(
          userId, profileId, contentId, timestamp, expiration, bookmarkStatus)) {
            is Result.Success -> {
                result.data
            }
            is Result.Error -> {
                // A failed request and a successful request whose payload is false both come back
                // as false, so callers cannot tell them apart from the return value alone.
                false
            }
        }
    }

    override suspend fun addProfile(
        userId: String?,
        name: String?,
        parentalLevel: String?,
        icon: String?,
        extProfileId: String?,
        braveheartId: String?,
        braveheartToken: String?
    ): String? {
        // The returned String is whatever the remote reports for the new profile; a caller should
        // treat null as "profile not created".
        return when (val result = remote.addProfile(
            userId, name, parentalLevel, icon, extProfileId, braveheartId, braveheartToken)) {
            is Result.Success -> {
                 result.data
            }
            is Result.Error -> {
                 // On error null is returned, the same value a caller gets when no profile string
                 // is available, so any error reason is lost here.
                 null
            }
        }
    }

    override suspend fun addRecording(
        userId: String?,
        contentId: String?,
        channelId: String?,
        recordingMode: AgileRecordingMode?,
        recordingSeason: String?
    ): PvrBO {
        return when (val result = remote.addRecording(
            userId, contentId, channelId, recordingMode, recordingSeason)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                // Failure is signalled by a PvrBO built with "-1" rather than by null, because the
                // return type is non-null; callers must check for that marker value.
                PvrBO("-1")
            }
        }
    }

    override suspend fun addReminder(
        userId: String?,
        profileId: String?,
        contentId: String?,
        timestamp: String?
    ): Boolean {
        // The timestamp is forwarded as a String with no parsing here, so its format is decided by
        // the remote side.
        return when (val result = remote.addReminder(userId, profileId, contentId, timestamp)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 false
            }
        }
    }

    override suspend fun checkBackEndHealth(): BackendHealthBO? {
        // The remote method is spelled checkBackendHealth while this override is
        // checkBackEndHealth; the two names differ only in letter case.
        return when (val result = remote.checkBackendHealth()) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 // A null result means the health call failed, not that the backend reported a
                 // state; a caller can use it to decide whether to retry.
                 null
            }
        }
    }

    override suspend fun deleteProfile(userId: String?, profileId: String?): Boolean {
        // The result is false both when deletion is refused and when the request errors.
        return when (val result = remote.deleteProfile(userId, profileId)) {
            is Result.Success -> {
                result.data
            }
            is  Result.Error -> {
                false
            }
        }
    }

    override suspend fun deleteRecording(
        userId: String?,
        recordingId: String?,
        recordingSeason: String?,
        recordingMode: AgileRecordingMode?,
        status: AgileRecordingStatus?
    ): Boolean {
        // Season, mode and status are forwarded so the remote can pick which recording or series
        // entry to delete; this layer adds no defaults.
        return when (val result = remote.deleteRecording(
            userId, recordingId, recordingSeason, recordingMode, status)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 false
            }
        }
    }

    override suspend fun deleteReminder(userId: String?, profileId: String?, contentId: String?): Boolean {
        // Deleting a reminder follows the same Boolean convention as adding one, so false covers
        // both "not deleted" and "request failed".
        return when (val result = remote.deleteReminder(userId, profileId, contentId)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 false
            }
        }
    }

    override suspend fun getAdServiceUrl(
        actions: List<AdServiceAction>?,
        adGroups: List<String>?,
        bossId: String?,
        contentSourceTypes: List<AdServiceContentType>?,
        deviceType: String?,
        email: String?,
        locale: String?,
        productId: String?,
        region: String?,
        stbModel: String?,
        version: String?
    ): AdServiceUrlBO? {
        // All eleven parameters go straight to the remote in the same order as declared; keep that
        // order if the remote signature changes.
        return when (val result = remote.getAdServiceUrl(
            actions, adGroups, bossId, contentSourceTypes, deviceType, email, locale, productId,
            region, stbModel, version)) {
            is Result.Success -> {
                result.data
            }
            is Result.Error -> {
                null
            }
        }
    }

    override suspend fun getBookmark(userId: String?, profileId: String?, contentId: String?): BookmarkBO? {
        return when (val result = remote.getBookmark(userId, profileId, contentId)) {
            is Result.Success -> {
                result.data
            }
            is  Result.Error -> {
                 // Null here can mean either "no bookmark exists" or "the lookup failed".
                 null
            }
        }
    }

    override suspend fun getBookmarks(
        userId: String?,
        profileId: String?,
        page: Int?,
        limit: Int?,
        sort: String?,
        statusIn: String?
    ): ServiceContentResponse {
        // Paging values such as page and limit are forwarded as given; null page or limit values
        // are left for the remote to handle.
        return when (val result = remote.getBookmarks(userId, profileId, page, limit, sort, statusIn)) {
            is Result.Success -> {
                 result.data
            }
            is Result.Error -> {
                 // On error a freshly built empty ServiceContentResponse is returned, so list
                 // screens can render an empty state without a null check.
                 ServiceContentResponse()
            }
        }
    }

    override suspend fun getChannels(userId: String?, profileId: String?, deviceType: String?): List<ChannelBO> {
        return when (val result = remote.getChannels(userId, profileId, deviceType)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 // Failure and a user with zero channels both yield an empty list.
                 emptyList()
            }
        }
    }

    override suspend fun getMenuSubcategoriesSortingFields(url: String?): SortFieldsBO? {
        // The url argument is handed to the remote as is; this repository does not build or check
        // it.
        return when (val result = remote.getMenuSubcategoriesSortingFields(url)) {
            is Result.Success -> {
                result.data
            }
            is  Result.Error -> {
                null
            }
        }
    }

    override suspend fun getNextContent(
        contentId: String?,
        contentType: String?,
        bossId: String?,
        userId: String?,
        channelId: String?,
        seriesPid: String?,
        seasonNumber: Int?,
        providerId: String?
    ): NavigationRowItem? {
        // Only contentId and seasonNumber differ in type from the rest; seasonNumber is an Int?
        // and is passed through without a default.
        return when (val result = remote.getNextContent(
            contentId, contentType, bossId, userId, channelId, seriesPid, seasonNumber, providerId)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 null
            }
        }
    }

    /**
     * Looks up a recording by emission id, whereas getRecordingDetailById below uses the recording
     * id plus a status.
     */
    override suspend fun getRecordingDetailByEmissionId(userId: String?, emissionId: String?): PvrBO? {
        return when (val result = remote.getRecordingDetailByEmissionId(userId, emissionId)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 null
            }
        }
    }

    override suspend fun getRecordingDetailById(
        userId: String?,
        recordingId: String?,
        status: AgileRecordingStatus?
    ): PvrBO? {
        // The status filter is forwarded with the id; a null status is passed through as null.
        return when (val result = remote.getRecordingDetailById(userId, recordingId, status)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 null
            }
        }
    }

    override suspend fun getRecordingsCapacity(userId: String?): RecordingSpaceBO {
        return when (val result = remote.getRecordingsCapacity(userId)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 // Both capacity fields are -1 on failure, for example RecordingSpaceBO(-1, -1),
                 // so a UI that shows free space must treat negative values as unknown rather than
                 // as zero.
                 RecordingSpaceBO(-1, -1)
            }
        }
    }

    override suspend fun getRecordingsFromSeries(
        userId: String?,
        seriesEmissionId: String?,
        status: AgileRecordingStatus?
    ): ServiceContentResponse {
        // The override name getRecordingsFromSeries maps to the remote method
        // getRecordingsFromSeriesId, with seriesEmissionId passed as the id.
        return when (val result = remote.getRecordingsFromSeriesId(userId, seriesEmissionId, status)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 ServiceContentResponse()
            }
        }
    }

    override suspend fun getRecordingsList(
        userId: String?,
        status: AgileRecordingStatus?,
        page: Int?,
        limit: Int?,
        sort: String?
    ): ServiceContentResponse {
        return when (val result = remote.getRecordingsList(userId, status, page, limit, sort)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 // As with bookmarks, an error page becomes an empty ServiceContentResponse
                 // instead of propagating.
                 ServiceContentResponse()
            }
        }
    }

    override suspend fun getRecordingsListByIds(userId: String?, emissionIdList: String?): List<PvrBO> {
        // emissionIdList is a single String, not a List, so any joining of several ids must be
        // done by the caller before this call.
        return when (val result = remote.getRecordingsListByIds(userId, emissionIdList)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 emptyList()
            }
        }
    }

    override suspend fun getReminder(userId: String?, profileId: String?, contentId: String?): ReminderBO? {
        return when (val result = remote.getReminder(userId, profileId, contentId)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 // A null reminder means either "none set" or "lookup failed".
                 null
            }
        }
    }

    override suspend fun getReminders(
        userId: String?,
        profileId: String?,
        page: Int?,
        limit: Int?,
        sort: String?
    ): List<ReminderBO> {
        // Returns List<ReminderBO> directly, unlike the bookmark and recording lists, which come
        // wrapped in ServiceContentResponse.
        return when (val result = remote.getReminders(userId, profileId, page, limit, sort)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 emptyList()
            }
        }
    }

    override suspend fun getScheduledEpisodesRecordingsList(userId: String?): List<PvrBO> {
        // Only userId is sent, so any filtering to scheduled episodes is done by the remote.
        return when (val result = remote.getScheduledEpisodesRecordingsList(userId)) {
            is Result.Success -> {
                result.data
            }
            is  Result.Error -> {
                emptyList()
            }
        }
    }

    override suspend fun queryProfiles(userId: String?): ProfileListBO? {
        return when (val result = remote.queryProfiles(userId)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 // Null covers a failed query; a successful query yields the remote's
                 // ProfileListBO unchanged.
                 null
            }
        }
    }

    override suspend fun updateChannel(
        userId: String?,
        profileId: String?,
        channelId: String?,
        isFavorite: Boolean,
        isLocked: Boolean
    ): Boolean {
        // isFavorite and isLocked are non-null Booleans, so both flags are always sent together; a
        // caller cannot update one and leave the other untouched through this method.
        return when (val result = remote.updateChannel(
            userId, profileId, channelId, isFavorite, isLocked)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 false
            }
        }

    }

    override suspend fun updateProfile(
        userId: String?,
        profileId: String?,
        name: String?,
        parentalLevel: String?,
        icon: String?
    ): Boolean {
        // Name, parental level and icon are forwarded even when null; whether null means "leave
        // unchanged" is decided by the remote.
        return when (val result = remote.updateProfile(
            userId, profileId, name, parentalLevel, icon)) {
            is Result.Success -> {
                 result.data
            }
            is  Result.Error -> {
                 // false here is the same fallback the other write methods use for an Error
                 // result.
                 false
            }
        }
    }
}
