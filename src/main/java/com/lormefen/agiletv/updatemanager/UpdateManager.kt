/*
 * Asks Play for app-update information and starts an in-app update flow at most once per calendar
 * day. checkForUpdates completes an update that is already downloaded and resumes a
 * developer-triggered update in progress as immediate. For an available update it takes a priority
 * from Play, or from the version-code gap when Play reports 0, and that priority chooses between
 * immediate and flexible. The install-state listener registered in init completes the update as
 * soon as a download finishes. The last request time is persisted in preferences and read back in
 * init. Flows are launched through the inner intent sender on a main-thread handler.
 */
package com.lormefen.agiletv.updatemanager

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.content.pm.PackageInfoCompat
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.commons.preferences.PreferencesKeys
import com.lormefen.agiletv.updatemanager.model.enums.UpdatePriority
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE
import com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import java.util.Calendar
import timber.log.Timber

class UpdateManager(
    private val context: Context,
    private val appUpdateManager: AppUpdateManager
) {

    /**
     * -1L means no request has been recorded. The stored value read in init replaces it.
     */
    private var lastUpdateRequestedTime = -1L
    /**
     * Toggles so that a disallowed update type triggers a single retry after a delay. If the retry
     * also fails, the flag is cleared and no further retry is scheduled.
     */
    private var isDelayed = false

    private val handler = Handler(Looper.getMainLooper())

    private val updateManagerIntentSender = UpdateManagerIntentSender()
    /**
     * Completes the update as soon as a flexible download reports DOWNLOADED. All other states are
     * ignored.
     */
    private val installStateUpdatedListener = InstallStateUpdatedListener { state ->
        when (state.installStatus()) {
            InstallStatus.DOWNLOADED -> completeUpdate()
            else -> {}
        }
    }

    init {
        appUpdateManager.registerListener(installStateUpdatedListener)
        lastUpdateRequestedTime = Preferences.read(PreferencesKeys.UPDATE_REQUESTED_DATE, -1L)
    }

    /**
     * Compares year and day-of-year in the device's default time zone. For example, a last request
     * on day 40 and now on day 41 of the same year returns true and stores now. Another check on
     * day 41 then returns false. A later year always counts as new, even with a smaller day
     * number. With -1L the saved instant lies around 1970, so the first check passes.
     */
    private fun checkLastUpdateRequestTime(): Boolean {
        val now = System.currentTimeMillis()

        val then = Calendar.getInstance()
        then.timeInMillis = lastUpdateRequestedTime
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = now

        val isNewDay = calendar[Calendar.YEAR] > then[Calendar.YEAR] || (calendar[Calendar.YEAR] == then[Calendar.YEAR] && calendar[Calendar.DAY_OF_YEAR] > then[Calendar.DAY_OF_YEAR])
        if (isNewDay) {
            lastUpdateRequestedTime = now
            // The time is persisted before the flow starts, so today's slot is used up even if the
            // user dismisses the update.
            Preferences.write(PreferencesKeys.UPDATE_REQUESTED_DATE, lastUpdateRequestedTime)
        }
        return isNewDay
    }

    private fun completeUpdate() {
        appUpdateManager.completeUpdate()
            .addOnSuccessListener { Timber.d("Update completed") }
            .addOnFailureListener { Timber.e(it) }
    }

    /**
     * The first call schedules a retry. A second call before any reset clears the flag and
     * returns, which limits the retries to one.
     */
    private fun delayCheckForUpdates() {
        if (isDelayed) {
            isDelayed = false
            return
        }
        isDelayed = true
        // Posted on the main looper, the recheck runs 2000 ms later and queries Play again.
        handler.postDelayed({ checkForUpdates() }, 2000)
    }

    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo, type: Int) {
        if (checkLastUpdateRequestTime()) {
            // Request code 100 must match the check in UpdateManagerIntentSender, or the flow's
            // intent is never sent.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, type, updateManagerIntentSender, 100)
        }
    }

    fun checkForUpdates() {
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { appUpdateInfo ->
                when (appUpdateInfo.installStatus()) {
                    InstallStatus.DOWNLOADED -> completeUpdate()
                    else -> {
                        when (appUpdateInfo.updateAvailability()) {
                            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> startUpdateFlow(appUpdateInfo, IMMEDIATE)

                            UpdateAvailability.UPDATE_AVAILABLE -> {
                                // A Play priority of 0 is replaced by a priority derived from the
                                // version gap. For example, available 105 against installed 100
                                // passes 5 to byVersionCodeDelta.
                                val updatePriority = if (appUpdateInfo.updatePriority() == 0) {
                                    val appInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                                    val versionCode = PackageInfoCompat.getLongVersionCode(appInfo)
                                    UpdatePriority.byVersionCodeDelta(appUpdateInfo.availableVersionCode() - versionCode)
                                } else {
                                    UpdatePriority.byValue(appUpdateInfo.updatePriority())
                                }
                                when (updatePriority) {
                                    // Immediate is preferred, flexible is the fallback, and if
                                    // neither type is allowed a delayed recheck is scheduled.
                                    UpdatePriority.VERY_HIGH -> {
                                        when {
                                            appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE) -> startUpdateFlow(appUpdateInfo, IMMEDIATE)
                                            appUpdateInfo.isUpdateTypeAllowed(FLEXIBLE) -> startUpdateFlow(appUpdateInfo, FLEXIBLE)
                                            else -> delayCheckForUpdates()
                                        }
                                    }

                                    // HIGH only ever uses the flexible flow. Priorities other than
                                    // VERY_HIGH and HIGH start nothing.
                                    UpdatePriority.HIGH -> {
                                        when {
                                            appUpdateInfo.isUpdateTypeAllowed(FLEXIBLE) -> startUpdateFlow(appUpdateInfo, FLEXIBLE)
                                            else -> delayCheckForUpdates()
                                        }
                                    }

                                    else -> {}
                                }
                            }

                            UpdateAvailability.UNKNOWN, UpdateAvailability.UPDATE_NOT_AVAILABLE -> {}
                        }
                    }
                }
            }
            .addOnFailureListener {
                Timber.e(it)
            }
    }

    /**
     * Being an inner class, it uses the outer context and main-thread handler to send the update
     * intent.
     */
    inner class UpdateManagerIntentSender: IntentSenderForResultStarter, IntentSender.OnFinished {
        override fun startIntentSenderForResult(
            sender: IntentSender,
            requestCode: Int,
            fillInIntent: Intent?,
            flagsMask: Int,
            flagsValues: Int,
            extraFlags: Int,
            options: Bundle?
        ) {
            if (requestCode == 100) {
                // This object is passed as the OnFinished callback, and the callback is delivered
                // on the main handler.
                sender.sendIntent(context, requestCode, fillInIntent, this, handler)
            }
        }

        override fun onSendFinished(
            intent: IntentSender?,
            sender: Intent?,
            code: Int,
            dataExtra: String?,
            extras: Bundle?
        ) {
        }
    }

    private companion object
}
