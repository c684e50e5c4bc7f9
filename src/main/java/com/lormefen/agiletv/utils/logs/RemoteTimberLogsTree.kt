/*
 * Forwards Timber log calls, except verbose ones, to a remote database when the matching feature
 * flag is on; error-priority logs and all other priorities are gated by separate flags. Each
 * accepted entry becomes a map of priority, tag, message and serialized throwable. It is stored
 * under a day segment and a key built from time, tag and priority, for the user id read from
 * preferences. Any failure while building or sending is swallowed and reported through the
 * platform logger.
 */
package com.lormefen.agiletv.utils.logs

import android.annotation.SuppressLint
import android.util.Log
import com.lormefen.agiletv.commons.utils.AgileDateFormatter
import com.lormefen.agiletv.commons.utils.UNDERSCORE
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.featureflags.FeatureFlagManager
import com.lormefen.agiletv.utils.remoteDatabase.RemoteDatabase
import com.lormefen.agiletv.utils.toMap
import com.google.gson.Gson
import org.json.JSONObject
import org.koin.core.component.getScopeId
import timber.log.Timber

/**
 * Timber Tree to register errors or logs remotely.
 */
class RemoteTimberLogsTree(
    private val remoteDatabase: RemoteDatabase,
    private val featureFlagManager: FeatureFlagManager,
    private val gson: Gson
) : Timber.Tree() {

    @SuppressLint("LogNotTimber")
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Verbose entries are dropped before any flag is read, so they are never sent whatever the
        // flags say.
        if (priority == Log.VERBOSE) return
        try {
            val logErrorsEnabled = featureFlagManager.isRemoteTimberErrorLogsEnabled()
            val logNonErrorsEnabled = featureFlagManager.isRemoteTimberNonErrorLogsEnabled()

            // Combines the Koin scope id with this tree's hash code, so separate tree instances
            // give distinct scope ids.
            val scopeId = "${getScopeId()}_${this.hashCode()}"
            if (priority == Log.ERROR && logErrorsEnabled
                || priority != Log.ERROR && logNonErrorsEnabled
            ) {
                val priorityAsString = priorityAsString(priority)
                val timestamp = System.currentTimeMillis()
                val formattedTimestamp = AgileDateFormatter.formatToLongFormat(timestamp) ?: timestamp.toString()
                // With a formatted value "A_B", day is "A" and times is "B"; with no underscore
                // both hold the whole string.
                val timestampSplit = formattedTimestamp.split(String.UNDERSCORE)
                val day = timestampSplit.firstOrNull()
                val times = timestampSplit.lastOrNull() ?: formattedTimestamp
                // For times "B", a null tag and WARN priority the key is "B_NoTag_Warning"; an
                // unmapped priority gives null, which is dropped, leaving "B_NoTag".
                val pushKey = listOfNotNull(times, tag ?: "NoTag", priorityAsString)
                    .joinToString(String.UNDERSCORE)

                val logs = mapOf(
                    "priority" to priorityAsString,
                    "tag" to tag,
                    "message" to message,
                    "error" to t?.let {
                        try {
                            // The throwable is serialized with Gson and turned into a map so it is
                            // stored as nested fields; if that fails, its stack trace text is
                            // stored instead.
                            JSONObject(gson.toJson(it)).toMap()
                        } catch (ex: Exception) {
                            t.stackTraceToString() ?: "Error parsing error property"
                        }
                    },
                )

                // An empty stored id is passed on as null rather than as an empty string.
                val agileUserId = PreferencesHelper.agileUserId.takeIf { it.isNotEmpty() }

                remoteDatabase.sendData(
                    scopeId = scopeId,
                    userId = agileUserId,
                    children = listOf(day, pushKey),
                    value = logs
                )
            }
        } catch (ex: Exception) {
            // Uses the platform logger directly, not Timber, so a send failure is not routed back
            // into this tree.
            Log.e("RemoteTimberLogsTree", "error sending log", ex)
        }
    }

    /**
     * Maps the android.util.Log priority constants to labels; any other value yields null.
     */
    private fun priorityAsString(priority: Int): String? = when (priority) {
        Log.ASSERT -> "Assert"
        Log.ERROR -> "Error"
        Log.WARN -> "Warning"
        Log.INFO -> "Info"
        Log.DEBUG -> "Debug"
        Log.VERBOSE -> "Verbose"
        else -> null
    }
}
