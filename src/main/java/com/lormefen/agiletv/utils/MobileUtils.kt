/*
 * Top-level helpers: lazy accessors that defer fetching the Chromecast and player singletons until
 * first use, a check that classifies an accelerometer reading as landscape, a one-time record of
 * the app version with an analytics event, and storing a profile with a new PIN through
 * PreferencesHelper.
 */
package com.lormefen.agiletv.utils

import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.commons.preferences.PreferencesKeys
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.presentation.common.PlayerManager
import kotlin.LazyThreadSafetyMode
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * ChromecastUtils.get() runs only when the value is first read; with the SYNCHRONIZED default,
 * concurrent first reads still run it once.
 */
fun injectChromecastUtils(mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED): Lazy<ChromecastUtils> {
    return lazy(mode) {
        ChromecastUtils.get()
    }
}

fun injectPlayer(mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED): Lazy<PlayerManager> {
    return lazy(mode) {
        PlayerManager.get()
    }
}

// Landscape means the device is held upright (pitch 25..155°) and rolled to roughly ±90..100°
fun isLandscapeRotation(accVector: FloatArray): Boolean {
    // Copied so the caller's array is left untouched; the first three elements are read, so a
    // shorter array throws.
    val vector = accVector.copyOf()
    var xAcceleration = vector[0]
    var yAcceleration = vector[1]
    var zAcceleration = vector[2]

    // Dividing by the magnitude gives a unit vector, so z stays within the acos domain whatever
    // the reading's scale.
    val length = sqrt((xAcceleration * xAcceleration + yAcceleration * yAcceleration + zAcceleration * zAcceleration))
    xAcceleration /= length
    yAcceleration /= length
    zAcceleration /= length

    val pitch = Math.toDegrees(acos(zAcceleration).toDouble()).roundToInt()
    if (pitch in 25..155) {
        // Example: (9.8, 0, 0) normalizes to (1, 0, 0), giving pitch 90 and roll atan2(1, 0) = 90,
        // so it counts as landscape.
        val roll = Math.toDegrees(atan2(xAcceleration, yAcceleration).toDouble()).roundToInt()
        return (roll in 90..100) || (roll in -100..-90)
    }

    return false
}

fun storeAppVersion() {
    val versionToStore = 10602
    // Write and event happen only when the stored value differs, so repeated launches send
    // nothing.
    if (versionToStore != Preferences.read(PreferencesKeys.LAST_USED_VERSION_ON_CREATE, 0)) {
        Preferences.write(PreferencesKeys.LAST_USED_VERSION_ON_CREATE, versionToStore)
        Analytics.sendEvent("UserAppVersion", "1.6.0.2 - OnCreate")
    }
}

fun updateProfilePin(pin: String?, profile: ProfileBO) {
    // The passed profile is not modified; the stored profile is the copy carrying the new pin.
    profile.copy(pin = pin).also {
        PreferencesHelper.profile = it
        if (!profile.isAdmin()) {
            PreferencesHelper.adminProfilePin = pin
        }
    }
}
