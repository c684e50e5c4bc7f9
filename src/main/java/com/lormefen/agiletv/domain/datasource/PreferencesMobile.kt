/*
 * Exposes stored app settings as typed properties, each mapping one fixed key string to
 * Preferences and passing a default for reads. Nullable values use paired get and set functions,
 * and setting null clears the key instead of writing it. clearOnLogoutData removes the onboarding
 * flags, the last channel and several PreferencesKeys entries, so the onboarding properties read
 * their defaults again afterwards.
 */
package com.lormefen.agiletv.domain.datasource

import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.commons.preferences.PreferencesKeys
import com.lormefen.agiletv.commons.utils.EMPTY

object PreferencesMobile {

    private const val REMEMBER_PROFILE_ID_KEY = "remember_profile_id"
    private const val UUID_KEY = "uuid_mobile"
    private const val LAST_BACKGROUND_STATE = "last_background_state"
    private const val STANDBY_PERIOD_EXPIRED_KEY = "standby_period_expired"
    private const val ONBOARDING_DONE_KEY = "onboarding_done"
    private const val ONBOARDING_PLAYER_DONE_KEY = "onboarding_player_done"
    private const val ONBOARDING_DETAIL_DONE_KEY = "onboarding_detail_done"
    private const val LAST_CHANNEL_ID_IN_CC_KEY = "last_channel_id_in_cc"
    private const val LAST_VOD_SEEN_IN_CC_KEY = "last_vod_seen_ccc"

    var rememberProfileId: String
        get() = Preferences.read(REMEMBER_PROFILE_ID_KEY, String.EMPTY)
        set(value) = Preferences.write(REMEMBER_PROFILE_ID_KEY, value)

    var uuid: String
        get() = Preferences.read(UUID_KEY, String.EMPTY)
        set(value) = Preferences.write(UUID_KEY, value)

    /**
     * The default of -1 is what a read returns before any write, which sets an unset value apart
     * from a stored time.
     */
    var lastBackgroundStateInMillis: Long
        get() = Preferences.read(LAST_BACKGROUND_STATE, -1L)
        set(value) = Preferences.write(LAST_BACKGROUND_STATE, value)

    var mobileStandbyPeriodExpired: Boolean
        get() = Preferences.read(STANDBY_PERIOD_EXPIRED_KEY, false)
        set(value) = Preferences.write(STANDBY_PERIOD_EXPIRED_KEY, value)

    var onboardingDone: Boolean
        get() = Preferences.read(ONBOARDING_DONE_KEY, false)
        set(value) = Preferences.write(ONBOARDING_DONE_KEY, value)
    /**
     * Unlike onboardingDone, this defaults to true, so it reads true on a fresh store or after
     * logout clears the key, and false only once false is written.
     */
    var openOnboardingPlayerDialog: Boolean
        get() = Preferences.read(ONBOARDING_PLAYER_DONE_KEY, true)
        set(value) = Preferences.write(ONBOARDING_PLAYER_DONE_KEY, value)
    var openOnboardingDetailDialog: Boolean
        get() = Preferences.read(ONBOARDING_DETAIL_DONE_KEY, true)
        set(value) = Preferences.write(ONBOARDING_DETAIL_DONE_KEY, value)

    fun getLastChannelSeenInCC(): String? {
        return Preferences.readNullable<String>(LAST_CHANNEL_ID_IN_CC_KEY)
    }

    /**
     * Null clears the key rather than being stored, so getLastChannelSeenInCC then returns null
     * through readNullable.
     */
    fun setLastChannelSeenInCC(lastChannelId: String?) {
        if (lastChannelId == null) {
            Preferences.clear(LAST_CHANNEL_ID_IN_CC_KEY)
        } else {
            Preferences.write(LAST_CHANNEL_ID_IN_CC_KEY, lastChannelId)
        }
    }

    fun getLastVODSeenInCC(): Map<String, String>? {
        return Preferences.readNullable<Map<String, String>>(LAST_VOD_SEEN_IN_CC_KEY)
    }

    /**
     * The map is stored with writeAny, not write as in setLastChannelSeenInCC; null removes the
     * entry.
     */
    fun setLastVODSeenInCC(lastVodIdSeen: Map<String, String>?) {
        if (lastVodIdSeen == null) {
            Preferences.clear(LAST_VOD_SEEN_IN_CC_KEY)
        } else {
            Preferences.writeAny(LAST_VOD_SEEN_IN_CC_KEY, lastVodIdSeen)
        }
    }

    /**
     * Only the listed keys are removed, so rememberProfileId, uuid, lastBackgroundStateInMillis,
     * the standby flag and the last VOD map are kept across logout.
     */
    fun clearOnLogoutData() {
        Preferences.clear(ONBOARDING_DONE_KEY)
        Preferences.clear(ONBOARDING_PLAYER_DONE_KEY)
        Preferences.clear(ONBOARDING_DETAIL_DONE_KEY)

        Preferences.clear(LAST_CHANNEL_ID_IN_CC_KEY)

        // Keys defined in PreferencesKeys, outside this object, are cleared here as well.
        Preferences.clear(PreferencesKeys.AGILE_AUTH_STATE)
        Preferences.clear(PreferencesKeys.AGILE_USER_ID)
        Preferences.clear(PreferencesKeys.BRAVEHEART_LOGIN)
        Preferences.clear(PreferencesKeys.LAST_CHANNEL)
        Preferences.clear(PreferencesKeys.ONBOARDING_USER_DATA)
        Preferences.clear(PreferencesKeys.PRODUCT_ID)
        Preferences.clear(PreferencesKeys.USER_CREDENTIALS)
        Preferences.clear(PreferencesKeys.USER_NIF)
        Preferences.clear(PreferencesKeys.USER_PROFILE)
    }
}
