package com.lormefen.agiletv.domain.repository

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

/**
 * Every method suspends and must be called from a coroutine. Default values declared here apply to
 * every implementation, and Kotlin does not let an override declare its own defaults, so callers
 * get the same defaults whatever implementation is injected. In addOrUpdateBookmark the defaulted
 * profileId comes before the required contentId, so a caller that leaves profileId out must pass
 * contentId by name. getBookmark and getReminder return nullable types, so callers must handle the
 * case where no entry comes back. getRecordingsListByIds takes all ids as one comma-separated
 * string, not a list. The mutating calls return Boolean, so a caller that ignores the result will
 * not notice a false outcome. In getNextContent only contentId and contentType are required and
 * every other argument defaults to null.
 */
interface AgileRepository {
    /**
     * Query profile data based on userId
     * @param userId user identifier
     * @return [ProfileListBO] object containing the profiles of the user
     */
    suspend fun queryProfiles(userId: String?): ProfileListBO?

    /**
     * Add a new Agile profile.
     *
     * @param userId user identifier
     * @param name profile name
     * @param parentalLevel parental control level
     * @param icon owner's avatar
     * @param extProfileId BraveHeart profile pid
     * @param braveheartId BraveHeart user id
     * @param braveheartToken BraveHeart authentication token
     * @return new profile identifier
     */
    suspend fun addProfile(
        userId: String?,
        name: String?,
        parentalLevel: String?,
        icon: String?,
        extProfileId: String?,
        braveheartId: String?,
        braveheartToken: String?
    ): String?

    /**
     * Update a profile.
     * @param userId user identifier
     * @param profileId
     * @param name
     * @param parentalLevel
     * @param icon
     * @return true if the profile is updated
     */
    suspend fun updateProfile(
        userId: String?,
        profileId: String?,
        name: String?,
        parentalLevel: String?,
        icon: String?
    ): Boolean

    /**
     * Delete a profile.
     * @param userId user identifier
     * @param profileId profile identifier to delete in Agile core backend
     * @return Return true if everything goes right and false if it doesn't
     */
    suspend fun deleteProfile(userId: String?, profileId: String?): Boolean

    /**
     * Update channels of a profile
     * @param userId user identifier
     * @param profileId
     * @param channelId
     * @param isFavorite
     * @param isLocked
     * @return true if everything goes right
     */
    suspend fun updateChannel(
        userId: String?,
        profileId: String?,
        channelId: String?,
        isFavorite: Boolean,
        isLocked: Boolean
    ): Boolean

    /**
     * Updates the user's bookmark.
     *
     * @param userId            user identifier
     * @param timestamp         position to save
     * @param expiration        expiration
     * @return true if everything goes right
     */
    suspend fun addOrUpdateBookmark(
        userId: String?,
        profileId: String? = null,
        contentId: String?,
        timestamp: String? = null,
        expiration: String? = null,
        bookmarkStatus: BookmarkStatus? = null
    ): Boolean

    /**
     * Return the information about a bookmark.
     *
     * @param userId user identifier
     * @param profileId
     * @param contentId
     * @return bookmark info
     */
    suspend fun getBookmark(userId: String?, profileId: String?, contentId: String?): BookmarkBO?

    /**
     * Return a list of bookmarks.
     *
     * @param userId user identifier
     * @param statusIn optional param that indicates the state to search
     *
     * @return list of bookmarks
     */
    suspend fun getBookmarks(
        userId: String?,
        profileId: String? = null,
        page: Int? = null,
        limit: Int? = null,
        sort: String? = null,
        statusIn: String? = null,
    ): ServiceContentResponse

    /**
     * Verify current DVR capacity.
     *
     * @param userId user identifier
     */
    suspend fun getRecordingsCapacity(
        userId: String?
    ): RecordingSpaceBO


    /**
     * Return the information about a list of PVR recordings.
     *
     * @param userId user identifier
     * @param status recording status
     */
    suspend fun getRecordingsList(
        userId: String?,
        status: AgileRecordingStatus?,
        page: Int? = null,
        limit: Int? = null,
        sort: String? = null
    ): ServiceContentResponse

    /**
     * Return the information about a list of PVR recordings.
     *
     * @param userId user identifier
     * @param seriesEmissionId the series identifier
     * @param status recording status
     *
     */
    suspend fun getRecordingsFromSeries(
        userId: String?,
        seriesEmissionId: String?,
        status: AgileRecordingStatus?
    ): ServiceContentResponse

    /**
     * Return the information about a list of PVR recordings.
     *
     * @param userId user identifier
     * @param emissionIdList ids separated by commas
     */
    suspend fun getRecordingsListByIds(
        userId: String?,
        emissionIdList: String?
    ): List<PvrBO>

    /**
     * Unlike most methods here, every argument is required and nothing has a default.
     */
    suspend fun getChannels(
        userId: String?,
        profileId: String?,
        deviceType: String?
    ): List<ChannelBO>


    /**
     * Check the backend health-check url and returns the result.
     */
    suspend fun checkBackEndHealth(): BackendHealthBO?

    /**
     * Return detailed information about a PVR recording.
     *
     * @param userId user identifier
     * @param recordingId recording identifier
     * @param status recording status
     */
    suspend fun getRecordingDetailById(
        userId: String?,
        recordingId: String?,
        status: AgileRecordingStatus?
    ): PvrBO?


    /**
     * Return detailed information about a PVR recording.
     *
     * @param userId user identifier
     * @param emissionId emission identifier
     */
    suspend fun getRecordingDetailByEmissionId(
        userId: String?,
        emissionId: String?
    ): PvrBO?


    /**
     * Generates a new recording for a channel.
     *
     * @param userId user identifier
     * @param contentId content identifier
     * @param channelId channel identifier
     * @param recordingMode recording mode [AgileRecordingMode]
     * @param recordingSeason season
     *
     * @return pvr recording
     */
    suspend fun addRecording(
        userId: String?,
        contentId: String?,
        channelId: String?,
        recordingMode: AgileRecordingMode?,
        recordingSeason: String? = null
    ): PvrBO

    /**
     * Delete a recording.
     *
     * @param userId user identifier
     * @param recordingId recording identifier
     *
     * @return true if everything goes right
     */
    suspend fun deleteRecording(
        userId: String?,
        recordingId: String?,
        recordingSeason: String?,
        recordingMode: AgileRecordingMode?,
        status: AgileRecordingStatus?
    ): Boolean

    /**
     * Return a list of scheduled episodes (programs) associated to a recordings list.
     *
     * @param userId user identifier
     */
    suspend fun getScheduledEpisodesRecordingsList(
        userId: String?
    ): List<PvrBO>

    /**
     * Updates the user's reminder.
     *
     * @param userId user identifier
     * @param profileId
     * @param contentId
     * @param timestamp the timestamp at which the reminder will occur
     *
     * @return true if everything goes right
     */
    suspend fun addReminder(
        userId: String?,
        profileId: String?,
        contentId: String?,
        timestamp: String?
    ): Boolean

    /**
     * Return the information about a reminder.
     *
     * @param userId user identifier
     * @param contentId content identifier
     *
     * @return reminder info
     */
    suspend fun getReminder(userId: String?, profileId: String?, contentId: String?): ReminderBO?

    /**
     * Return a list of reminders.
     *
     * @param userId user identifier
     *
     * @return list of reminders
     */
    suspend fun getReminders(
        userId: String?,
        profileId: String? = null,
        page: Int? = null,
        limit: Int? = null,
        sort: String? = null,
    ): List<ReminderBO>


    /**
     * Delete a reminder.
     *
     * @param userId user identifier
     * @param profileId profile identifier
     * @param contentId content identifier
     *
     * @return Return true if everything goes right and false if it doesn't
     */
    suspend fun deleteReminder(userId: String?, profileId: String?, contentId: String?): Boolean

    /**
     * Returns AdService's hypermedias for targeting advertising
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
        version: String?
    ) : AdServiceUrlBO?

    /**
     * Return the next content to be played
     *
     * @param contentId Id of the playing content
     * @param contentType Type of the playing content
     * @param bossId Boss id to send to the backend
     * @param userId User id to send to the backend
     * @param channelId Channel id to send to the backend
     * @param seriesPid Series id
     * @param seasonNumber Season number
     * @param providerId Provider id
     */
    suspend fun getNextContent(
        contentId: String?,
        contentType: String?,
        bossId: String? = null,
        userId: String? = null,
        channelId: String? = null,
        seriesPid: String? = null,
        seasonNumber: Int? = null,
        providerId: String? = null
    ) : NavigationRowItem?

    /**
     * Return all sort fields for a menu generated.
     *
     * @param url Menu subcategory sort fields url
     *
     * @return [SortFieldsBO] object
     */
    suspend fun getMenuSubcategoriesSortingFields(url: String?): SortFieldsBO?

}
