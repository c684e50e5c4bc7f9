/*
 * Turns matching broadcasts that carry one of six player control actions into calls to the
 * subclass's handleAction, and builds the PendingIntents that send those broadcasts. Subclasses
 * implement only handleAction, because onReceive is final.
 */
package com.lormefen.agiletv.presentation.receivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

abstract class PipActionReceiver : BroadcastReceiver() {

    enum class Action {
        PLAY, PAUSE, SKIP_BACKWARD, SKIP_FORWARD, CHANNEL_UP, CHANNEL_DOWN
    }

    final override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            // Broadcasts with any other action string are ignored.
            if (it.action != ACTION_PIP_ACTION)
                return
            // From API 33 the typed lookup is used; on older versions a value that is not an
            // Action casts to null, and null is dropped silently.
            val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getSerializableExtra(ACTION_EXTRA, Action::class.java)
            else
                it.getSerializableExtra(ACTION_EXTRA) as? Action
            action?.let { handleAction(it) }
        }
    }

    abstract fun handleAction(action: Action)

    companion object {
        private const val ACTION_PIP_ACTION = "com.lormefen.agiletv.PIP_ACTION"
        private const val ACTION_EXTRA = "action_extra"

        private fun newIntent(action: Action) = Intent(ACTION_PIP_ACTION).apply {
            putExtra(ACTION_EXTRA, action)
        }

        // The action's ordinal is the request code, so each action gets its own PendingIntent. The
        // intents differ only in extras, which PendingIntent matching ignores; with one shared
        // code, FLAG_UPDATE_CURRENT would make all six buttons send the last action built.
        fun newPendingIntent(context: Context, action: Action): PendingIntent =
            PendingIntent.getBroadcast(
                context,
                action.ordinal,
                newIntent(action),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
    }
}
