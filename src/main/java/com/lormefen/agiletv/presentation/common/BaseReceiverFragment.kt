/*
 * Base fragment that listens for content-update broadcasts only while paused and hands each one to
 * the subclass through updatesReceived. receiverFilter picks the broadcast actions from mNavType,
 * which must be set before onPause because reading an unset lateinit throws. Subclasses can
 * collect affected rows in rowsPending with addToRowsPending and send their own updates through
 * notifyChanges.
 */
package com.lormefen.agiletv.presentation.common

import android.content.IntentFilter
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.presentation.receivers.UpdatedContentReceiver
import com.lormefen.agiletv.utils.broadcastService
import com.lormefen.agiletv.utils.notifyChanges
import kotlin.reflect.KClass

abstract class BaseReceiverFragment<B : ViewDataBinding, VM : ViewModel>
constructor(@LayoutRes private val layoutRes: Int, viewModelClass: KClass<VM>) :
    BaseFragment<B, VM>(layoutRes, viewModelClass) {

    open var clickedOnBackButton = false
    /**
     * Forwards the action, affected rows and item id of each broadcast straight to
     * updatesReceived.
     */
    private val receiver = UpdatedContentReceiver { action, rowsAffected, itemId ->
        updatesReceived(action, rowsAffected, itemId)
    }
    protected var rowsPending = listOf<RowSubtype>()
    open lateinit var mNavType: NavigationType

    open fun receiverFilter(): IntentFilter {
        val actionsFilter = IntentFilter()
        // Apps and games listens for application updates, and the four content screens listen for
        // asset updates. Any other type leaves the filter empty, so no broadcast matches.
        when (mNavType) {
            NavigationType.APPS_AND_GAMES -> actionsFilter.addAction(BaseReceiverType.APPLICATIONS.tag)
            NavigationType.HOME, NavigationType.KIDS, NavigationType.MY_TV, NavigationType.SEASONS ->
                actionsFilter.addAction(BaseReceiverType.ASSETS.tag)
            else -> {
            }
        }
        return actionsFilter
    }

    protected fun addToRowsPending(rowsAffected: List<RowSubtype>) {
        val mList = rowsPending.toMutableList()
        // Only rows already pending are filtered out: pending [A, B] plus affected [B, C] gives
        // [A, B, C].
        mList.addAll(rowsAffected.filter { !rowsPending.contains(it) })
        rowsPending = mList
    }

    protected fun enableReceiver(add: Boolean) {
        if (add)
            // Nothing happens when the fragment has no context or no broadcast service is
            // available.
            context?.let { ctx ->
                val broadcastService = ctx.broadcastService()
                broadcastService?.registerReceiver(receiver, receiverFilter())
            }
        else
            context?.let { ctx ->
                val broadcastService = ctx.broadcastService()
                broadcastService?.unregisterReceiver(receiver)
            }
    }
    abstract fun updatesReceived(action: String, rowsAffected: List<RowSubtype>, itemId: String)
    fun notifyChanges(type: BaseReceiverType, rows: List<RowSubtype>) {
        // Nothing is sent while the fragment is detached from an activity.
        activity?.let { activity -> activity.notifyChanges(type, rows) }
    }

    override fun onDestroy() {
        super.onDestroy()
        enableReceiver(false)
    }

    override fun onPause() {
        super.onPause()
        // Leaving through the back button skips registration, so no updates are queued.
        if (!clickedOnBackButton)
            enableReceiver(true)
    }

    override fun onResume() {
        super.onResume()
        // Updates are only listened for while the fragment is paused
        enableReceiver(false)
    }
}
