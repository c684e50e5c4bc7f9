package com.lormefen.agiletv.utils

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * A tree which reports ERROR logs to Crashlytics as non-fatal exceptions,
 * together with the priority, tag and message as custom keys.
 */
class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Priorities other than ERROR are dropped.
        if (priority != Log.ERROR) {
            return
        }
        // Keys are set before recordException so they describe this report.
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_PRIORITY, priority)
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_TAG, tag.orEmpty())
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_MESSAGE, message)

        // Without a throwable the message is wrapped, so every error log still records a
        // non-fatal.
        if (t == null) {
            FirebaseCrashlytics.getInstance().recordException(Throwable(message))
        } else {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    companion object {
        private const val KEY_PRIORITY = "priority"
        private const val KEY_MESSAGE = "message"
        private const val KEY_TAG = "tag"
    }
}
