/*
 * Fetches feature flags, persists them in preferences and serves them from an in-memory map that
 * falls back to each flag's default. A poll runs on construction and on refresh(true); it blocks
 * until the fetch ends, caches any result and marks an update as pending. The pending update is
 * applied at once unless the player reports playback, in which case a later refresh(false) applies
 * it. LiveData entries get a value only when their flag changes.
 */
package com.lormefen.agiletv.featureflags.unleash

import androidx.lifecycle.MutableLiveData
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.commons.preferences.PreferencesKeys
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.featureflags.FeatureFlagClient
import com.lormefen.agiletv.featureflags.data.models.bo.FeatureBO
import com.lormefen.agiletv.featureflags.data.models.enums.Feature
import com.lormefen.agiletv.featureflags.data.models.listener.PlayerListener
import com.lormefen.agiletv.featureflags.data.repository.UnleashRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class UnleashFFClient(
    private val unleashRepository: UnleashRepository,
    private val playerListener: PlayerListener?,
) : FeatureFlagClient {

    private val featuresMap: MutableMap<Feature, Boolean> = LinkedHashMap()
    private val featuresLiveDataMap: MutableMap<Feature, MutableLiveData<Boolean>> = LinkedHashMap()
    /**
     * Set by poll and cleared once applied, so a result fetched during playback waits for a later
     * refresh(false).
     */
    private var refreshPending: Boolean = false
    /**
     * Each read goes to preferences, so the getter returns the last persisted list.
     */
    private var cachedFeatures: List<FeatureBO> = emptyList()
        get() = Preferences.readAny(PreferencesKeys.CACHED_FEATURE_FLAGS, emptyList<FeatureBO>())
    private val userId: String
        get() = Preferences.read(PreferencesKeys.AGILE_USER_ID, String.EMPTY)

    init {
        poll()
    }

    private fun refreshFeatureFlags() {
        if (refreshPending) {
            refreshPending = false
            // LiveData is only notified when a user id is stored; the map below is replaced either
            // way.
            if (userId.isNotEmpty()) {
                updateLiveData(cachedFeatures)
            }
            featuresMap.clear()
            featuresMap.putAll(cachedFeatures.map { Pair(it.feature, it.enabled) })
        }
    }

    private fun setCachedFeatures(value: List<FeatureBO>) {
        Preferences.clear(PreferencesKeys.CACHED_FEATURE_FLAGS)
        Preferences.writeAny(PreferencesKeys.CACHED_FEATURE_FLAGS, value)
        cachedFeatures = value
    }

    private fun updateLiveData(newFeatures: List<FeatureBO>) {
        // Runs before featuresMap is replaced, so getFeatureFlag still returns the old value to
        // compare against; a flag missing from the new list counts as false.
        featuresLiveDataMap.forEach { entry ->
            val oldFeatureValue = getFeatureFlag(entry.key)
            val newFeatureEnabled = newFeatures.firstOrNull { it.feature == entry.key }?.enabled ?: false
            if (oldFeatureValue != newFeatureEnabled) {
                featuresLiveDataMap[entry.key]?.postValue(newFeatureEnabled)
            }
        }
    }

    override fun getFeatureFlag(key: Feature): Boolean {
        return featuresMap.getOrElse(key) { key.defaultValue }
    }

    /**
     * runBlocking stalls the calling thread, including during construction, until the IO fetch
     * returns.
     */
    private fun poll() = runBlocking {
        val newFeatures = withContext(Dispatchers.IO) {
            unleashRepository.getFeatures(
                userId,
                Preferences.read(PreferencesKeys.AGILE_GROUP_ID, String.EMPTY),
                Preferences.read(PreferencesKeys.AGILE_PROVINCE_ID, String.EMPTY),
                Preferences.read(PreferencesKeys.USER_BOSSID, String.EMPTY),
                Preferences.read(PreferencesKeys.PRODUCT_ID, String.EMPTY)
            )
        }
        if (newFeatures != null) {
            setCachedFeatures(newFeatures)
            refreshPending = true
        } else {
            // On a failed fetch, cached flags are loaded only if none are applied yet, for example
            // when starting offline with flags kept from an earlier fetch.
            if (cachedFeatures.isNotEmpty() && featuresMap.isEmpty()) {
                refreshPending = true
            }
        }

        // Flags are applied right away only while no playback is running
        if (playerListener?.isPlayerRunning() != true) {
            refreshFeatureFlags()
        }
    }

    override fun refresh(fromRemote: Boolean) {
        if (fromRemote) {
            poll()
        } else {
            refreshFeatureFlags()
        }
    }

    override fun destroy() {
        featuresMap.clear()
    }

}
