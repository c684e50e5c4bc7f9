/*
 * Declares the suspend calls for the Agile backend: recordings, reminders, profiles, channels,
 * bookmarks, ad-service URLs, next-content lookup and a backend health check. Each call returns
 * its domain model wrapped in the project's Result type. Nearly every parameter is nullable; the
 * only non-null ones are the two Booleans of updateChannel. The signatures therefore do not stop a
 * call that is missing a user or profile id.
 */
package com.lormefen.agiletv.data.remote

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
import com.lormefen.agiletv.domain.utils.Result

interface AgileRemoteDataSource {
    /**
     * Pages with page and limit and takes sort as a free-form String. The reply is a
     * ServiceContentResponse, unlike the plain PvrBO list of getRecordingsListByIds.
     */
    suspend fun getRecordingsList(
        userId: String?,
        status: AgileRecordingStatus?,
        page: Int?,
        limit: Int?,
        sort: String?
    ): Result<ServiceContentResponse>

    /**
     * Takes the emission ids as one String rather than a List, so any joining of several ids
     * happens in the caller.
     */
    suspend fun getRecordingsListByIds(
        userId: String?,
        emissionIdList: String?
    ): Result<List<PvrBO>>

    suspend fun getRecordingsFromSeriesId(
        userId: String?,
        seriesEmissionId: String?,
        status: AgileRecordingStatus?
    ): Result<ServiceContentResponse>

    suspend fun getScheduledEpisodesRecordingsList(
        userId: String?
    ): Result<List<PvrBO>>

    suspend fun getRecordingDetailById(
        userId: String?, recordingId: String?, status: AgileRecordingStatus?
    ): Result<PvrBO>

    /**
     * Looks up by emission id instead of recording id and, unlike getRecordingDetailById, takes no
     * status filter.
     */
    suspend fun getRecordingDetailByEmissionId(
        userId: String?, emissionId: String?
    ): Result<PvrBO>

    /**
     * recordingMode and recordingSeason are both optional in the signature. The call answers with
     * a PvrBO rather than the Boolean that deleteRecording uses.
     */
    suspend fun addRecording(
        userId: String?,
        contentId: String?,
        channelId: String?,
        recordingMode: AgileRecordingMode?,
        recordingSeason: String?
    ): Result<PvrBO>

    suspend fun getRecordingsCapacity(
        userId: String?
    ): Result<RecordingSpaceBO>

    /**
     * Takes the same mode and season fields that addRecording accepts, plus a status, and reports
     * its outcome as a Boolean inside Result.
     */
    suspend fun deleteRecording(
        userId: String?,
        recordingId: String?,
        recordingSeason: String?,
        recordingMode: AgileRecordingMode?,
        status: AgileRecordingStatus?
    ): Result<Boolean>

    suspend fun getReminder(
        userId: String?,
        profileId: String?,
        contentId: String?
    ): Result<ReminderBO>

    /**
     * timestamp is passed as a String, not a number, so formatting it is left to the caller.
     */
    suspend fun addReminder(
        userId: String?,
        profileId: String?,
        contentId: String?,
        timestamp: String?
    ): Result<Boolean>

    suspend fun deleteReminder(
        userId: String?,
        profileId: String?,
        contentId: String?
    ): Result<Boolean>

    /**
     * Uses the same page, limit and sort arguments as getRecordingsList, but returns a plain list
     * of ReminderBO.
     */
    suspend fun getReminders(
        userId: String?,
        profileId: String?,
        page: Int?,
        limit: Int?,
        sort: String?
    ): Result<List<ReminderBO>>

    suspend fun getMenuSubcategoriesSortingFields(
        url: String?
    ) : Result<SortFieldsBO>

    /**
     * The success value is nullable, so a successful call can still carry no item. Callers must
     * check for null as well as for failure.
     */
    suspend fun getNextContent(
        contentId: String?,
        contentType: String?,
        bossId: String?,
        userId: String?,
        channelId: String?,
        seriesPid: String?,
        seasonNumber: Int?,
        providerId: String?
    ) : Result<NavigationRowItem?>

    suspend fun queryProfiles(
        userId: String?
    ): Result<ProfileListBO>

    suspend fun deleteProfile(
        userId: String?,
        profileId: String?
    ): Result<Boolean>

    /**
     * This is the only profile call that returns a String instead of a Boolean. It also takes
     * Braveheart id and token fields that updateProfile does not.
     */
    suspend fun addProfile(
        userId: String?,
        name: String?,
        parentalLevel: String?,
        icon: String?,
        extProfileId: String?,
        braveheartId: String?,
        braveheartToken: String?
    ): Result<String>

    /**
     * The only editable fields in this signature are name, parental level and icon; there is no
     * external id and there are no Braveheart credentials.
     */
    suspend fun updateProfile(
        userId: String?,
        profileId: String?,
        name: String?,
        parentalLevel: String?,
        icon: String?,
    ): Result<Boolean>

    suspend fun getChannels(
        userId: String?,
        profileId: String?,
        deviceType: String?
    ): Result<List<ChannelBO>>

    /**
     * isFavorite and isLocked are non-null, so both flags must be given on every call.
     */
    suspend fun updateChannel(
        userId: String?,
        profileId: String?,
        channelId: String?,
        isFavorite: Boolean,
        isLocked: Boolean
    ): Result<Boolean>

    /**
     * Takes no arguments, so it needs no user or profile context.
     */
    suspend fun checkBackendHealth(): Result<BackendHealthBO>

    /**
     * Every filter is optional. actions and contentSourceTypes use the AdServiceAction and
     * AdServiceContentType enums, while adGroups is a list of plain Strings.
     */
    suspend fun getAdServiceUrl(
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
        version: String?,
    ): Result<AdServiceUrlBO>


    /**
     * statusIn is a single String rather than a BookmarkStatus, unlike addOrUpdateBookmark. Paging
     * follows the same page, limit and sort pattern as reminders.
     */
    suspend fun getBookmarks(
        userId: String?,
        profileId: String?,
        page: Int?,
        limit: Int?,
        sort: String?,
        statusIn: String?
    ): Result<ServiceContentResponse>

    /**
     * One call both adds and updates a bookmark, keyed by user, profile and content id. timestamp
     * and expiration are Strings.
     */
    suspend fun addOrUpdateBookmark(
        userId: String?,
        profileId: String?,
        contentId: String?,
        timestamp: String?,
        expiration: String?,
        bookmarkStatus: BookmarkStatus?
    ): Result<Boolean>

    suspend fun getBookmark(
        userId: String?,
        profileId: String?,
        contentId: String?
    ): Result<BookmarkBO>
}
