/*
 * Passes every broadcast that has an action to the callback, along with the list of affected
 * RowSubtype rows and the item pid taken from its extras.
 */
package com.lormefen.agiletv.presentation.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.lormefen.agiletv.domain.model.enums.RowSubtype

class UpdatedContentReceiver(
    private val effectForAction: (String, List<RowSubtype>, String) -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            // Broadcasts without an action never reach the callback.
            val action: String = it.action ?: return
            val pid = it.getStringExtra("ITEM_PID")
            val categories = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getParcelableArrayListExtra("ROWS_AFFECTED", RowSubtype::class.java)
            else
                @Suppress("DEPRECATION")
                it.getParcelableArrayListExtra("ROWS_AFFECTED")
            // Missing extras become an empty list and a pid of "-1", so the callback never gets
            // null.
            val affectedCategories = categories ?: listOf()
            effectForAction(action, affectedCategories, pid ?: "-1")
        }
    }

    companion object
}
