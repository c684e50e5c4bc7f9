/*
 * Persists the app's session, onboarding ids, subscriptions, channel list, DRM, player and
 * per-profile track settings in the Preferences store, under PreferencesKeys, through one
 * singleton of paired get/set methods. Most getters return a fixed default when nothing is stored,
 * and the nullable setters clear their key instead of writing null. Channel data is also held in
 * memory: mChannelData is filled on first read and replaced by setChannelData, which keeps the
 * cache, the stored list and the comma-joined allowed-channels string in step, so every favorite
 * or lock edit goes read, map, write through it. The user, group, province and product ids fall
 * back to the stored onboarding data; setOnboardingData fills all of them at once. The properties
 * at the end route to these same methods.
 */
package com.lormefen.agiletv.domain.datasource

import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.commons.preferences.PreferencesKeys
import com.lormefen.agiletv.commons.utils.COMMA
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.AgileConfigBO
import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.CommercialTypeBO
import com.lormefen.agiletv.domain.model.CredentialsBO
import com.lormefen.agiletv.domain.model.DrmConfigBO
import com.lormefen.agiletv.domain.model.DrmDeviceDataBO
import com.lormefen.agiletv.domain.model.OnboardingUserDataBO
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.SubscriptionStatusBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.TagBreadCrumb
import com.lormefen.agiletv.domain.model.player.AudioTrack
import com.lormefen.agiletv.domain.model.player.PlayerParams
import com.lormefen.agiletv.domain.model.player.SubtitleTrack
import com.lormefen.agiletv.domain.model.player.Track
import com.lormefen.agiletv.domain.model.player.TrackConfig
import com.lormefen.agiletv.domain.utils.concatPidPrefix
import net.openid.appauth.AuthState

// { AgileTV Preferences }
object PreferencesHelper {

    /**
     * In-memory copy of CHANNELS_DATA. Null means not loaded yet; getChannelData loads it,
     * setChannelData replaces it and clearChannels resets it. An empty list still counts as
     * loaded, so once cached it is not read from storage again until cleared.
     */
    private var mChannelData: List<ChannelBO>? = null

    fun addTopChannel(channelPid: String) {
        val tempList = getTopChannels().toMutableList()
        val id = channelPid.concatPidPrefix(ContentType.CHANNEL)
        // Removing an existing copy first means a repeated channel moves to the front instead of
        // appearing twice.
        if (tempList.contains(id)) {
            tempList.remove(id)
        }
        tempList.add(0, id)
        if (tempList.size > 8) {
            tempList.removeAt(tempList.lastIndex)
        }
        Preferences.writeAny(PreferencesKeys.TOP_CHANNELS, tempList)
    }

    /**
     * The cache must be reset together with the stored keys, or getChannelData would keep
     * returning the old list from memory.
     */
    fun clearChannels() {
        Preferences.clear(PreferencesKeys.ALLOWED_CHANNELS)
        Preferences.clear(PreferencesKeys.CHANNELS_DATA)
        mChannelData = null
    }

    /**
     * Removes at most one entry per call: the first stored config whose profileId is not among the
     * given profiles. An empty profile list leaves the stored configs unchanged, although they are
     * still written back.
     */
    fun clearUnusedProfileConfigs(profiles: List<ProfileBO>) {
        val tempList = Preferences.readAny(PreferencesKeys.USER_PROFILES_LANG, emptyList<TrackConfig>())
            .toMutableList()
        val ids = profiles.map { it.id }
        if (ids.isNotEmpty()) {
            tempList.firstOrNull { !ids.contains(it.profileId) }
                ?.also { tempList.remove(it) }
        }
        Preferences.writeAny(PreferencesKeys.USER_PROFILES_LANG, tempList)
    }

    fun getActivePremiumSubscriptions(): List<String> {
        return Preferences.readAny(PreferencesKeys.ACTIVE_PREMIUM_SUBSCRIPTIONS, emptyList<String>())
    }

    fun getActiveSubscriptions(): List<String> {
        return Preferences.readAny(PreferencesKeys.ACTIVE_SUBSCRIPTIONS, emptyList<String>())
    }

    fun getAdminProfilePin(): String {
        return Preferences.read(PreferencesKeys.ADMIN_PIN, String.EMPTY)
    }

    /**
     * An empty stored string stands for no auth state, since setAgileAuthState clears the key on
     * null rather than storing a serialized null.
     */
    fun getAgileAuthState(): AuthState? {
        val authState = Preferences.read(PreferencesKeys.AGILE_AUTH_STATE, String.EMPTY)
        return if (authState.isEmpty()) null else AuthState.jsonDeserialize(authState)
    }

    /**
     * Returns a default AgileConfigBO() when nothing is stored; hasPreviousAgileConfigBO is the
     * way to tell that case apart.
     */
    fun getAgileConfigBO(): AgileConfigBO {
        return Preferences.readAny(PreferencesKeys.AGILE_CONFIG, AgileConfigBO())
    }

    fun getAgileDRM(): List<DrmConfigBO> {
        return Preferences.readAny(PreferencesKeys.AGILE_DRM_INFO, emptyList<DrmConfigBO>())
    }

    /**
     * A blank stored id falls back to the onboarding data, or to an empty string when none exists,
     * and the result is written back. If that result is also blank, the next call takes the
     * fallback path again.
     */
    fun getAgileGroupId(): String {
        val groupId = Preferences.read(PreferencesKeys.AGILE_GROUP_ID, String.EMPTY)
        return if (groupId.isNotBlank()) {
            groupId
        } else {
            (getOnboardingData()?.groupId ?: "").also { setAgileGroupId(it) }
        }
    }

    /**
     * Same fallback and write-back as getAgileGroupId, using the onboarding provinceId.
     */
    fun getAgileProvinceId(): String {
        val provinceId = Preferences.read(PreferencesKeys.AGILE_PROVINCE_ID, String.EMPTY)
        return if (provinceId.isNotBlank()) {
            provinceId
        } else {
            (getOnboardingData()?.provinceId ?: "").also { setAgileProvinceId(it) }
        }
    }

    /**
     * Same fallback and write-back as getAgileGroupId, using the onboarding userId.
     */
    fun getAgileUserId(): String {
        val userId = Preferences.read(PreferencesKeys.AGILE_USER_ID, String.EMPTY)
        return if (userId.isNotBlank()) {
            userId
        } else {
            (getOnboardingData()?.userId ?: "").also { setAgileUserId(it) }
        }
    }

    /**
     * This is the comma-joined string that setChannelData writes, in the order the channel list
     * was given and not sorted.
     */
    fun getAllowedChannels(): String {
        return Preferences.read(PreferencesKeys.ALLOWED_CHANNELS, String.EMPTY)
    }

    /**
     * Builds the channel filter from the cached channel list, not from the stored allowed-channels
     * string. Each flag only narrows the list when it is true. The pids are sorted as strings, so
     * "10" comes before "9", and each one is prefixed before joining.
     */
    fun getAllowedChannelsSorted(
        separator: String,
        onlyWithCutv: Boolean = false,
        includeVod: Boolean = false,
        avoidDelayedChannels: Boolean = false
    ): String {
        // Each filter reduces to "flag off, or the condition holds". onlyWithCutv keeps only
        // channels that have hasCatchup, and avoidDelayedChannels drops channels whose title
        // contains "+2h".
        return getChannelData()
            .filter { onlyWithCutv.not() || (onlyWithCutv && it.hasCatchup) }
            .filter { avoidDelayedChannels.not() || (avoidDelayedChannels && it.title.contains("+2h").not()) }
            .sortedBy { it.pid }
            .joinToString(separator) { it.pid.concatPidPrefix(ContentType.CHANNEL) }
            .let { if (includeVod) if (it.isEmpty()) "None" else "$it|None" else it }
    }

    fun getBossId(): String {
        return Preferences.read(PreferencesKeys.USER_BOSSID, String.EMPTY)
    }

    fun getBraveHeartLogin(): BraveheartLoginBO? {
        return Preferences.readNullable<BraveheartLoginBO>(PreferencesKeys.BRAVEHEART_LOGIN)
    }

    /**
     * Reads storage only while the cache is null, then keeps the result in memory; later changes
     * must go through setChannelData to stay visible.
     */
    fun getChannelData(): List<ChannelBO> {
        return mChannelData ?: Preferences.readAny(PreferencesKeys.CHANNELS_DATA, emptyList<ChannelBO>())
            .also { mChannelData = it }
    }

    fun getCompleteOnBoardingDone(): Boolean {
        return Preferences.read(PreferencesKeys.COMPLETE_ONBOARDING_DONE, false)
    }

    fun getCredentials(): CredentialsBO? {
        return Preferences.readNullable<CredentialsBO>(PreferencesKeys.USER_CREDENTIALS)
    }

    fun getDrmId(): String {
        return Preferences.read(PreferencesKeys.DRM_ID, String.EMPTY)
    }

    fun getDrmDeviceData(): DrmDeviceDataBO? {
        return Preferences.readNullable<DrmDeviceDataBO>(PreferencesKeys.AGILE_DRM_DEVICE_DATA)
    }

    fun getLastChannel(): String {
        return Preferences.read(PreferencesKeys.LAST_CHANNEL, String.EMPTY)
    }

    fun getMacAddress(): String {
        return Preferences.read(PreferencesKeys.USER_MAC, String.EMPTY)
    }

    fun getMulticastAvailable(): Boolean {
        return Preferences.read(PreferencesKeys.MULTICAST_AVAILABLE, false)
    }

    fun getMulticastEnabled(): Boolean {
        return Preferences.read(PreferencesKeys.MULTICAST_ENABLED, false)
    }

    fun getMulticastNetwork(): String {
        return Preferences.read(PreferencesKeys.MULTICAST_NETWORK, String.EMPTY)
    }

    fun getMustRequestProfile(): Boolean {
        return Preferences.read(PreferencesKeys.MUST_REQUEST_PROFILE, false)
    }

    /**
     * The source for the id fallbacks in getAgileUserId, getAgileGroupId, getAgileProvinceId and
     * getProductId.
     */
    fun getOnboardingData(): OnboardingUserDataBO? {
        return Preferences.readNullable<OnboardingUserDataBO>(PreferencesKeys.ONBOARDING_USER_DATA)
    }

    fun getPlayerParamsList(): List<PlayerParams> {
        return Preferences.readAny(PreferencesKeys.BRANOVEX_PLAYLIST, emptyList<PlayerParams>())
    }

    /**
     * Same fallback and write-back as getAgileGroupId, using the onboarding productId.
     */
    fun getProductId(): String {
        val productId = Preferences.read(PreferencesKeys.PRODUCT_ID, String.EMPTY)
        return if (productId.isNotBlank()) {
            productId
        } else {
            (getOnboardingData()?.productId ?: "").also { setProductId(it) }
        }
    }

    fun getProfile(): ProfileBO? {
        return Preferences.readNullable<ProfileBO>(PreferencesKeys.USER_PROFILE)
    }

    /**
     * When nothing is stored, the lookup runs against a one-item default list built from the given
     * profileId. A null or empty profileId resolves to the current profile's id. If no config
     * matches, the returned fallback uses the profileId as passed, not the resolved id.
     */
    fun getProfileLangConfig(profileId: String? = null, noneTitle: String): TrackConfig {
        val configs = Preferences.readAny(
            PreferencesKeys.USER_PROFILES_LANG,
            listOf(TrackConfig(profileId, noneTitle))
        )
        val id = profileId.takeIf { it.isNullOrEmpty().not() } ?: getProfile()?.id
        return configs.firstOrNull { it.profileId == id } ?: TrackConfig(profileId, noneTitle)
    }

    fun getProviderPids(): List<String> {
        return Preferences.readAny(PreferencesKeys.PROVIDER_PIDS, emptyList<String>())
    }

    /**
     * Uses readNullable with an empty-list fallback, while the other list getters use readAny with
     * a default.
     */
    fun getProviders(): List<ProviderBO> {
        return Preferences.readNullable<List<ProviderBO>>(PreferencesKeys.ALL_PROVIDERS) ?: emptyList()
    }

    fun getRefreshAgileConfig(): Boolean {
        return Preferences.read(PreferencesKeys.REFRESH_CONFIG, false)
    }

    fun getRefreshChannels(): Boolean {
        return Preferences.read(PreferencesKeys.REFRESH_CHANNELS, false)
    }

    /**
     * Unlike the other refresh flags, this one defaults to true, so logos are refreshed until
     * something sets it to false.
     */
    fun getRefreshChannelsLogo(): Boolean {
        return Preferences.read(PreferencesKeys.REFRESH_CHANNELS_LOGO, true)
    }

    /**
     * Defaults to true, so the dialog shows until it is turned off.
     */
    fun getShowDeleteDialog(): Boolean {
        return Preferences.read(PreferencesKeys.DELETE_DIALOG, true)
    }

    /**
     * Defaults to true, so the reminder shows until it is turned off.
     */
    fun getShowSafeModeDialog(): Boolean {
        return Preferences.read(PreferencesKeys.SAFE_MODE_REMINDER, true)
    }

    fun getStaticRowsConfiguration(): Map<String, CommercialTypeBO>? {
        return Preferences.readNullable<Map<String, CommercialTypeBO>>(PreferencesKeys.STATIC_ROWS_CONFIGURATIONS)
    }

    fun getTagBreadcrumb(): TagBreadCrumb {
        return Preferences.readAny(PreferencesKeys.TAG_BREADCRUMB, TagBreadCrumb.UNKNOWN)
    }

    fun getTopChannels(): List<String> {
        return Preferences.readAny(PreferencesKeys.TOP_CHANNELS, emptyList<String>())
    }

    fun getUserNif(): String {
        return Preferences.read(PreferencesKeys.USER_NIF, String.EMPTY)
    }

    /**
     * The key is the list key followed by the profile id. A null profile makes the Kotlin template
     * append the text "null", so all calls without a profile share one key.
     */
    fun getProfileFavChannels(profile: ProfileBO?): Boolean {
        return Preferences.read(
            "${PreferencesKeys.SETTINGS_FAV_CHANNEL_LIST.key}${profile?.id}",
            false
        )
    }

    /**
     * Checks whether a config was ever stored, which getAgileConfigBO cannot show because it
     * returns a default object.
     */
    fun hasPreviousAgileConfigBO(): Boolean {
        return Preferences.readNullable<AgileConfigBO>(PreferencesKeys.AGILE_CONFIG) != null
    }

    /**
     * Keeps only premium providers the user is subscribed to; blocked premium entries are left
     * out.
     */
    fun setActivePremiumSubscriptions(subscriptions: List<SubscriptionStatusBO>) {
        subscriptions.filter { it.isPremiumProvider && it.subscribed }
            .map { it.providerSubscriptionId }
            .also { Preferences.writeAny(PreferencesKeys.ACTIVE_PREMIUM_SUBSCRIPTIONS, it) }
    }

    /**
     * Keeps non-premium providers that are blocked or subscribed, so the two subscription lists
     * never share an entry from the same status object.
     */
    fun setActiveSubscriptions(subscriptions: List<SubscriptionStatusBO>) {
        subscriptions.filter { it.isPremiumProvider.not() && (it.isBlocked || it.subscribed) }
            .map { it.providerSubscriptionId }
            .also { Preferences.writeAny(PreferencesKeys.ACTIVE_SUBSCRIPTIONS, it) }
    }

    /**
     * A null profile does nothing. A blank pin leaves the stored admin pin unchanged, and the
     * profile is stored either way.
     */
    fun setAdminProfile(value: ProfileBO?) {
        value?.also {
            if (it.pin.isNullOrBlank().not()) {
                setAdminProfilePin(it.pin)
            }
            Preferences.writeAny(PreferencesKeys.ADMIN_PROFILE, it)
        }
    }

    /**
     * Null clears the key, so a later read returns the empty default.
     */
    fun setAdminProfilePin(value: String?) {
        if (value == null) {
            Preferences.clear(PreferencesKeys.ADMIN_PIN)
        } else {
            Preferences.write(PreferencesKeys.ADMIN_PIN, value)
        }
    }

    fun setAgileAuthState(value: AuthState?) {
        if (value == null) {
            Preferences.clear(PreferencesKeys.AGILE_AUTH_STATE)
        } else {
            Preferences.write(PreferencesKeys.AGILE_AUTH_STATE, value.jsonSerializeString())
        }
    }

    /**
     * The image service URL is also stored under its own key, written before the full config.
     */
    fun setAgileConfigBO(value: AgileConfigBO) {
        Preferences.write(PreferencesKeys.AGILE_IMAGE_SERVICE_URL, value.imageServiceUrl)
        Preferences.writeAny(PreferencesKeys.AGILE_CONFIG, value)
    }

    fun setAgileDRM(value: List<DrmConfigBO>) {
        Preferences.writeAny(PreferencesKeys.AGILE_DRM_INFO, value)
    }

    fun setAgileGroupId(value: String) {
        Preferences.write(PreferencesKeys.AGILE_GROUP_ID, value)
    }

    fun setAgileProvinceId(value: String) {
        Preferences.write(PreferencesKeys.AGILE_PROVINCE_ID, value)
    }

    fun setAgileUserId(value: String) {
        Preferences.write(PreferencesKeys.AGILE_USER_ID, value)
    }

    private fun setAllowedChannels(value: String) {
        Preferences.write(PreferencesKeys.ALLOWED_CHANNELS, value)
    }

    fun setBossId(value: String) {
        Preferences.write(PreferencesKeys.USER_BOSSID, value)
    }

    fun setBraveHeartLogin(value: BraveheartLoginBO?) {
        if (value == null) {
            Preferences.clear(PreferencesKeys.BRAVEHEART_LOGIN)
        } else {
            Preferences.writeAny(PreferencesKeys.BRAVEHEART_LOGIN, value)
        }
    }

    fun setCallCenter(value: String) {
        Preferences.write(PreferencesKeys.USER_CALLCENTER, value)
    }

    /**
     * Updates the allowed-channels string, the cache and the stored list together. Any edit to
     * channel flags must pass through here, or the three would disagree.
     */
    fun setChannelData(value: List<ChannelBO>) {
        setAllowedChannels(value.joinToString(String.COMMA) { it.pid.concatPidPrefix(ContentType.CHANNEL) })
        mChannelData = value
        Preferences.writeAny(PreferencesKeys.CHANNELS_DATA, value)
    }

    /**
     * Blank callCenter or bossId values leave the previous stored values in place. A null argument
     * clears only the stored credentials, while the call center and boss id keys are kept.
     */
    fun setCredentials(credentials: CredentialsBO?) {
        credentials
            ?.also {
                if (credentials.callCenter.isBlank().not()) {
                    setCallCenter(credentials.callCenter)
                }
                if (credentials.bossId.isBlank().not()) {
                    setBossId(credentials.bossId)
                }
                Preferences.writeAny(PreferencesKeys.USER_CREDENTIALS, credentials)
            } ?: run {
            Preferences.clear(PreferencesKeys.USER_CREDENTIALS)
        }
    }

    fun setDrmDeviceData(value: DrmDeviceDataBO?) {
        value
            ?.also {
                Preferences.writeAny(PreferencesKeys.AGILE_DRM_DEVICE_DATA, it)
            } ?: Preferences.clear(PreferencesKeys.AGILE_DRM_DEVICE_DATA)
    }

    fun setDrmId(value: String) {
        Preferences.write(PreferencesKeys.DRM_ID, value)
    }

    /**
     * Both sides go through concatPidPrefix, so the id matches in the same form as the channel
     * pid. Every call rewrites the whole list and the allowed-channels string, even when no
     * channel matches.
     */
    fun setFavoriteChannel(id: String, favorite: Boolean) {
        getChannelData()
            .map { channel ->
                if (channel.pid.concatPidPrefix(ContentType.CHANNEL) == id.concatPidPrefix(ContentType.CHANNEL)) {
                    channel.copy(isFavorite = favorite)
                } else {
                    channel
                }
            }
            .also { setChannelData(it) }
    }

    /**
     * Map keys are compared against prefixed channel pids, so they must already be in that form.
     * Channels missing from the map keep their current flag.
     */
    fun setFavoriteChannels(map: Map<String, Boolean>) {
        getChannelData()
            .map { channel ->
                map[channel.pid.concatPidPrefix(ContentType.CHANNEL)]
                    ?.let { channel.copy(isFavorite = it) }
                    ?: channel
            }
            .also { setChannelData(it) }
    }

    fun setLastChannel(value: String) {
        Preferences.write(PreferencesKeys.LAST_CHANNEL, value)
    }

    /**
     * Same matching and full rewrite as setFavoriteChannel, but it changes isLocked.
     */
    fun setLockedChannel(id: String, locked: Boolean) {
        getChannelData()
            .map { channel ->
                if (channel.pid.concatPidPrefix(ContentType.CHANNEL) == id.concatPidPrefix(ContentType.CHANNEL)) {
                    channel.copy(isLocked = locked)
                } else {
                    channel
                }
            }
            .also { setChannelData(it) }
    }

    /**
     * Same key rules as setFavoriteChannels, but it changes isLocked.
     */
    fun setLockedChannels(map: Map<String, Boolean>) {
        getChannelData()
            .map { channel ->
                map[channel.pid.concatPidPrefix(ContentType.CHANNEL)]
                    ?.let { channel.copy(isLocked = it) }
                    ?: channel
            }
            .also { setChannelData(it) }
    }

    fun setMacAddress(value: String) {
        Preferences.write(PreferencesKeys.USER_MAC, value)
    }

    fun setMulticastAvailable(value: Boolean) {
        Preferences.write(PreferencesKeys.MULTICAST_AVAILABLE, value)
    }

    /**
     * Turning multicast off also marks it unavailable, which is written first. Turning it on
     * leaves the stored availability as it is.
     */
    fun setMulticastEnabled(value: Boolean) {
        if (value.not()) {
            setMulticastAvailable(value)
        }
        Preferences.write(PreferencesKeys.MULTICAST_ENABLED, value)
    }

    fun setMulticastNetwork(value: String) {
        Preferences.write(PreferencesKeys.MULTICAST_NETWORK, value)
    }

    fun setMustRequestProfile(value: Boolean) {
        Preferences.write(PreferencesKeys.MUST_REQUEST_PROFILE, value)
    }

    /**
     * Copies each id to its own key before storing the whole object, so the id getters find
     * non-blank values and skip their onboarding fallback.
     */
    fun setOnboardingData(
        userDetails: OnboardingUserDataBO
    ) {
        setAgileUserId(userDetails.userId)
        setAgileGroupId(userDetails.groupId)
        setAgileProvinceId(userDetails.provinceId)
        setBossId(userDetails.bossId)
        setProductId(userDetails.productId)
        Preferences.writeAny(PreferencesKeys.ONBOARDING_USER_DATA, userDetails)
    }

    fun setPlayerParamsList(value: List<PlayerParams>) {
        Preferences.writeAny(PreferencesKeys.BRANOVEX_PLAYLIST, value)
    }

    fun setProductId(value: String) {
        Preferences.write(PreferencesKeys.PRODUCT_ID, value)
    }

    /**
     * An admin profile is also stored as the admin profile, along with its pin. A null value
     * clears only the current profile, so any stored admin data stays.
     */
    fun setProfile(value: ProfileBO?) {
        value?.also {
            if (it.isAdmin()) {
                setAdminProfile(it)
            }
            Preferences.writeAny(PreferencesKeys.USER_PROFILE, it)
        } ?: Preferences.clear(PreferencesKeys.USER_PROFILE)
    }

    /**
     * Stores the ids of every given subscription, whatever its premium, blocked or subscribed
     * state.
     */
    fun setProviderPids(subscriptions: List<SubscriptionStatusBO>) {
        subscriptions
            .map { it.providerSubscriptionId }
            .also { Preferences.writeAny(PreferencesKeys.PROVIDER_PIDS, it) }
    }

    fun setProviders(providers: List<ProviderBO>) {
        Preferences.writeAny(PreferencesKeys.ALL_PROVIDERS, providers)
    }

    fun setRefreshAgileConfig(value: Boolean) {
        Preferences.write(PreferencesKeys.REFRESH_CONFIG, value)
    }

    fun setRefreshChannels(value: Boolean) {
        Preferences.write(PreferencesKeys.REFRESH_CHANNELS, value)
    }

    fun setRefreshChannelsLogo(value: Boolean) {
        Preferences.write(PreferencesKeys.REFRESH_CHANNELS_LOGO, value)
    }

    fun setShowDeleteDialog(value: Boolean) {
        Preferences.write(PreferencesKeys.DELETE_DIALOG, value)
    }

    fun setShowSafeModeDialog(value: Boolean) {
        Preferences.write(PreferencesKeys.SAFE_MODE_REMINDER, value)
    }

    fun setStaticRowsConfiguration(staticsRowConfiguration: Map<String, CommercialTypeBO>) {
        Preferences.writeAny(PreferencesKeys.STATIC_ROWS_CONFIGURATIONS, staticsRowConfiguration)
    }

    fun setTagBreadcrumb(tagBreadCrumb: TagBreadCrumb) {
        Preferences.writeAny(PreferencesKeys.TAG_BREADCRUMB, tagBreadCrumb)
    }

    /**
     * Sets the audio or subtitle choice in the current profile's config, creating the config if it
     * does not exist. Without a usable profile id, nothing is written.
     */
    fun updateProfileLangConfig(
        track: Track,
        profileId: String?,
        noneTitle: String,
    ) {
        val tempList = Preferences.readAny(PreferencesKeys.USER_PROFILES_LANG, emptyList<TrackConfig>())
            .toMutableList()
        // A null or empty profileId falls back to the current profile, and the method returns
        // early if neither gives an id.
        val id = (profileId.takeIf { it.isNullOrEmpty().not() } ?: getProfile()?.id) ?: return
        val index = tempList.indexOfFirst { it.profileId == id }
        if (index > -1) {
            // The existing entry is changed in place and saved by the write below. Other Track
            // subtypes match neither branch, so the list is written back unchanged.
            when (track) {
                is AudioTrack -> tempList[index].audio = track
                is SubtitleTrack -> tempList[index].subtitles = track
            }
        } else {
            // The new entry is built from the resolved id.
            when (track) {
                is AudioTrack -> {
                    tempList.add(
                        TrackConfig(id, noneTitle).copy(
                            audio = track
                        )
                    )
                }
                is SubtitleTrack -> {
                    tempList.add(
                        TrackConfig(id, noneTitle).copy(
                            subtitles = track
                        )
                    )
                }
            }
        }
        Preferences.writeAny(PreferencesKeys.USER_PROFILES_LANG, tempList)
    }

    // Property forms of the accessors above, as most callers read and write them.
    val activePremiumSubscriptions: List<String>
        /**
         * Each getter needs its own JvmName because a property getter would otherwise compile to
         * the same JVM signature as the explicit getX function declared above. The setters share
         * the getter's name, which works because they take an argument.
         */
        @JvmName("activePremiumSubscriptions") get() = getActivePremiumSubscriptions()
    val activeSubscriptions: List<String>
        @JvmName("activeSubscriptions") get() = getActiveSubscriptions()
    /**
     * The type is nullable so that assigning null clears the pin, while reads still return the
     * empty default.
     */
    var adminProfilePin: String?
        @JvmName("adminProfilePin") get() = getAdminProfilePin()
        @JvmName("adminProfilePin") set(value) = setAdminProfilePin(value)
    val agileAuthState: AuthState?
        @JvmName("agileAuthState") get() = getAgileAuthState()
    var agileConfigBO: AgileConfigBO
        @JvmName("agileConfigBO") get() = getAgileConfigBO()
        @JvmName("agileConfigBO") set(value) = setAgileConfigBO(value)
    var agileDRM: List<DrmConfigBO>
        @JvmName("agileDRM") get() = getAgileDRM()
        @JvmName("agileDRM") set(value) = setAgileDRM(value)
    val agileGroupId: String
        @JvmName("agileGroupId") get() = getAgileGroupId()
    val agileProvinceId: String
        @JvmName("agileProvinceId") get() = getAgileProvinceId()
    val agileUserId: String
        @JvmName("agileUserId") get() = getAgileUserId()
    val allowedChannels: String
        @JvmName("allowedChannels") get() = getAllowedChannels()
    var bossId: String
        @JvmName("bossId") get() = getBossId()
        @JvmName("bossId") set(value) = setBossId(value)
    var braveHeartLogin: BraveheartLoginBO?
        @JvmName("braveHeartLogin") get() = getBraveHeartLogin()
        @JvmName("braveHeartLogin") set(value) = setBraveHeartLogin(value)
    var channelData: List<ChannelBO>
        @JvmName("channelData") get() = getChannelData()
        @JvmName("channelData") set(value) = setChannelData(value)
    val completeOnBoardingDone: Boolean
        @JvmName("completeOnBoardingDone") get() = getCompleteOnBoardingDone()
    val credentials: CredentialsBO?
        @JvmName("credentials") get() = getCredentials()
    var drmDeviceData: DrmDeviceDataBO?
        @JvmName("drmDeviceData") get() = getDrmDeviceData()
        @JvmName("drmDeviceData") set(value) = setDrmDeviceData(value)
    var drmId: String
        @JvmName("drmId") get() = getDrmId()
        @JvmName("drmId") set(value) = setDrmId(value)
    var lastChannel: String
        @JvmName("lastChannel") get() = getLastChannel()
        @JvmName("lastChannel") set(value) = setLastChannel(value)
    var macAddress: String
        @JvmName("macAddress") get() = getMacAddress()
        @JvmName("macAddress") set(value) = setMacAddress(value)
    val multicastAvailable: Boolean
        @JvmName("multicastAvailable") get() = getMulticastAvailable()
    var multicastEnabled: Boolean
        @JvmName("multicastEnabled") get() = getMulticastEnabled()
        @JvmName("multicastEnabled") set(value) = setMulticastEnabled(value)
    val multicastNetwork: String
        @JvmName("multicastNetwork") get() = getMulticastNetwork()
    var mustRequestProfile: Boolean
        @JvmName("mustRequestProfile") get() = getMustRequestProfile()
        @JvmName("mustRequestProfile") set(value) = setMustRequestProfile(value)
    var onboardingData: OnboardingUserDataBO?
        @JvmName("onboardingData") get() = getOnboardingData()
        /**
         * Assigning null is ignored, so this property cannot clear the stored onboarding data.
         */
        @JvmName("onboardingData") set(value) { value?.let(::setOnboardingData) }
    var playerParamsList: List<PlayerParams>
        @JvmName("playerParamsList") get() = getPlayerParamsList()
        @JvmName("playerParamsList") set(value) = setPlayerParamsList(value)
    var productId: String
        @JvmName("productId") get() = getProductId()
        @JvmName("productId") set(value) = setProductId(value)
    var profile: ProfileBO?
        @JvmName("profile") get() = getProfile()
        @JvmName("profile") set(value) = setProfile(value)
    var providers: List<ProviderBO>
        @JvmName("providers") get() = getProviders()
        @JvmName("providers") set(value) = setProviders(value)
    var refreshAgileConfig: Boolean
        @JvmName("refreshAgileConfig") get() = getRefreshAgileConfig()
        @JvmName("refreshAgileConfig") set(value) = setRefreshAgileConfig(value)
    var refreshChannels: Boolean
        @JvmName("refreshChannels") get() = getRefreshChannels()
        @JvmName("refreshChannels") set(value) = setRefreshChannels(value)
    var refreshChannelsLogo: Boolean
        @JvmName("refreshChannelsLogo") get() = getRefreshChannelsLogo()
        @JvmName("refreshChannelsLogo") set(value) = setRefreshChannelsLogo(value)
    var showDeleteDialog: Boolean
        @JvmName("showDeleteDialog") get() = getShowDeleteDialog()
        @JvmName("showDeleteDialog") set(value) = setShowDeleteDialog(value)
    var showSafeModeDialog: Boolean
        @JvmName("showSafeModeDialog") get() = getShowSafeModeDialog()
        @JvmName("showSafeModeDialog") set(value) = setShowSafeModeDialog(value)
    var staticRowsConfiguration: Map<String, CommercialTypeBO>?
        @JvmName("staticRowsConfiguration") get() = getStaticRowsConfiguration()
        /**
         * Null is stored as an empty map, so it is not written as a null value.
         */
        @JvmName("staticRowsConfiguration") set(value) = setStaticRowsConfiguration(value.orEmpty())
    val tagBreadcrumb: TagBreadCrumb
        @JvmName("tagBreadcrumb") get() = getTagBreadcrumb()
    val topChannels: List<String>
        @JvmName("topChannels") get() = getTopChannels()
}
