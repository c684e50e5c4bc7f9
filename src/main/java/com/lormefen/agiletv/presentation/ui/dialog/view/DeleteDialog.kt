/*
 * Shows a chosen row item at its on-screen position with a delete button, then removes or
 * uninstalls it. newInstance packs the item and layout flags into the fragment arguments and keeps
 * the listener in a field. getFragmentArgs reads the arguments back, and setUpDataBinding inflates
 * the layout that matches the item's content type. Pressing delete starts the system uninstall for
 * applications. For any other item it asks ActionDialogViewModel to remove the content, observes
 * the result, shows a snackbar and reports to the listener. Back, a tap on the background, or
 * pausing the screen closes the dialog.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.databinding.DialogDeleteBinding
import com.lormefen.agiletv.databinding.ItemAppBinding
import com.lormefen.agiletv.databinding.ItemBookmarkBinding
import com.lormefen.agiletv.databinding.ItemCatchUpBinding
import com.lormefen.agiletv.databinding.ItemKeepWatchingBinding
import com.lormefen.agiletv.databinding.ItemLiveBinding
import com.lormefen.agiletv.databinding.ItemLiveSeriesBinding
import com.lormefen.agiletv.databinding.ItemMovieBinding
import com.lormefen.agiletv.databinding.ItemProgramBinding
import com.lormefen.agiletv.databinding.ItemPvrBinding
import com.lormefen.agiletv.databinding.ItemSeriesBinding
import com.lormefen.agiletv.domain.model.ApplicationBO
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.KeepWatchingBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.ProgramBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.common.ActionDialogListener
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ActionDialogViewModel
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams
import com.lormefen.agiletv.presentation.ui.navigation.utils.IntentBuilder
import com.lormefen.agiletv.utils.removeThisFragment

class DeleteDialog : BaseFragment<DialogDeleteBinding, ActionDialogViewModel>(
    layoutId = R.layout.dialog_delete,
    viewModelClass = ActionDialogViewModel::class
) {

    /**
     * Set only by newInstance and not kept in the arguments, so an instance rebuilt from its
     * arguments alone has no listener to report to.
     */
    private var callback: ActionDialogListener? = null
    private var item: NavigationRowItem? = null
    /**
     * Assigned only in getFragmentArgs; reading it before that throws, so setUpDataBinding depends
     * on the arguments being read first.
     */
    private lateinit var position: PointF
    private var gridView: Boolean = false
    private var isDoubleRow: Boolean = false
    private var showItemLabels: Boolean = false
    /**
     * Travels through the arguments as its tag string and is rebuilt with RowSubtype.byTag.
     */
    private var rowSubType = RowSubtype.UNKNOWN

    /**
     * From the Fragment, ask to remove the content
     *
     */
    private fun deleteContent() {
        // item is a mutable property, so Kotlin cannot smart-cast it and each use needs an
        // explicit cast.
        if (item is ApplicationBO) {
            launchAppUninstall(item as ApplicationBO)
        } else {
            mViewModel.removeContent(item)
            analytics?.onEventPress(
                if (mViewModel.isStopDialog.value == true) {
                    AnalyticsEventType.MY_TV_CANCEL_RECORDING
                } else {
                    AnalyticsEventType.MY_TV_REMOVE_RECORDING
                }
            )
            // Clearing earlier observers first means that pressing delete twice leaves one
            // observer, so processEnded runs once per result instead of once per press.
            mViewModel.getRemoved().removeObservers(viewLifecycleOwner)
            mViewModel.getRemoved().observe(viewLifecycleOwner) { result -> processEnded(result) }
        }
    }

    /**
     * Close the dialog and Remove it from the container
     *
     */
    private fun endDialog(deleted: Boolean) {
        // The listener always receives a one-element list, for example [UNKNOWN] when newInstance
        // was given no subtype.
        callback?.onItemDeletedListener(deleted, ArrayList<RowSubtype>().apply {
            add(rowSubType)
        })
        removeDialog()
    }

    /**
     * Launch the uninstall intent for the application
     *
     * @param item The application to delete
     */
    private fun launchAppUninstall(item: ApplicationBO) {
        startActivity(IntentBuilder.getDeleteIntent(item.packageName))
        // The uninstall runs in another activity whose outcome is not known here, so the listener
        // is told false.
        endDialog(false)
    }

    /**
     * Show a toast message and close the dialog
     *
     * @param success the result of the operation
     */
    private fun processEnded(success: Boolean) {
        // A success on a stop dialog shows toast_stop_success, any other success shows
        // toast_deleted_success, and a failure shows toast_deleted_error.
        showSnackBar(
            textId = if (success)
                if (mViewModel.isStopDialog.value == true) R.string.toast_stop_success else R.string.toast_deleted_success
            else R.string.toast_deleted_error
        )
        endDialog(success)
    }

    /**
     * Check if the fragment is added to the screen, and if so, remove it
     *
     */
    private fun removeDialog() {
        // removeDialog can be reached more than once, for example from processEnded and then
        // onPause, so it removes the fragment only while it is still added.
        if (isAdded) removeThisFragment()
    }

    override fun getFragmentArgs(args: Bundle) {
        gridView = args.getBoolean("grid_view")
        // From Android 13 the typed overload is used; older versions use the deprecated untyped
        // call with a safe cast, which yields null for a missing or wrong-typed value.
        item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable("item", NavigationRowItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable<Parcelable>("item") as? NavigationRowItem
        }

        // A missing position falls back to PointF(), so the item is drawn at (0, 0).
        position = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable("position", PointF::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable<Parcelable>("position") as? PointF
        } ?: PointF()

        isDoubleRow = args.getBoolean("is_double_row")
        showItemLabels = args.getBoolean("show_labels")
        // getString returns null when the key is absent, and byTag receives that null as it is.
        rowSubType = RowSubtype.byTag(args.getString("row_subtype"))
    }

    /**
     * Leaving the screen closes the dialog, so it is not shown again on return.
     */
    override fun onPause() {
        super.onPause()
        removeDialog()
    }

    override fun observeViewModel(viewModel: ActionDialogViewModel) {
        // Any item that is not a PvrBO, or a null item, gives false.
        viewModel.setIsStopDialog(item is PvrBO && !(item as PvrBO).isRecorded)
    }

    /**
     * Observer for close the dialog when the user click outside it
     *
     * @param binding view binding
     * @param viewModel
     */
    override fun setUpDataBinding(binding: DialogDeleteBinding, viewModel: ActionDialogViewModel) {
        binding.apply {
            this.viewModel = viewModel
            this.lifecycleOwner = viewLifecycleOwner
            // Inside apply, lifecycle resolves to the fragment's lifecycle, so the view model
            // follows the fragment.
            lifecycle.addObserver(viewModel)
        }

        /* Click listener for the dialog */
        binding.root.setOnClickListener {
            if (it.id == binding.itemContainer.id || it.id == binding.deleteButtonContainer.id) it.performClick()
            else removeDialog()
        }
        /* Back closes the dialog, and the screen below stays */
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { removeDialog() }

        /* Set the item position */
        binding.itemContainer.apply {
            // The copy of the item is placed at the coordinates passed to newInstance, so it lines
            // up with the item underneath.
            x = position.x
            y = position.y
        }

        /* Item to act */
        binding.deleteButton.setOnClickListener { deleteContent() }

        /* Inflate the item view according to its type */
        val itemBinding: ViewDataBinding? = when (item?.contentType) {
            // Each branch inflates into itemView and attaches it there, then casts item to the
            // class that matches contentType. The cast throws if contentType and the actual class
            // disagree.
            ContentType.APPLICATION -> {
                ItemAppBinding.inflate(layoutInflater, binding.itemView, true).apply {
                    app = item as ApplicationBO
                    isDoubleRow = this@DeleteDialog.isDoubleRow
                }
            }
            ContentType.BOOKMARK -> {
                ItemBookmarkBinding.inflate(layoutInflater, binding.itemView, true).apply {
                    bookmark = item as BookmarkBO
                    showExpanded = true
                }
            }
            ContentType.CATCHUP -> {
                ItemCatchUpBinding.inflate(layoutInflater, binding.itemView, true).apply {
                    catchup = item as CatchUpBO
                }
            }
            ContentType.KEEPWATCHING -> {
                ItemKeepWatchingBinding.inflate(layoutInflater, binding.itemView, true).apply {
                    keepWatching = item as KeepWatchingBO
                    // Labels are shown when showItemLabels is set; otherwise they appear by
                    // default only outside grid view.
                    visibilityParams =
                        ItemTitleVisibilityParams(forceDisplay = showItemLabels, default = !gridView)
                }
            }
            ContentType.LIVE -> {
                ItemLiveBinding.inflate(layoutInflater, binding.itemView, true)
                    .apply { live = item as LiveBO }
            }
            ContentType.LIVEPROGRAM -> {
                ItemProgramBinding.inflate(layoutInflater, binding.itemView, true).apply {
                    program = item as ProgramBO
                }
            }
            ContentType.LIVESERIES -> {
                ItemLiveSeriesBinding.inflate(layoutInflater, binding.itemView, true)
                    .apply { series = item as LiveSeriesBO }
            }
            ContentType.MOVIE -> {
                ItemMovieBinding.inflate(layoutInflater, binding.itemView, true)
                    .apply { movie = item as MovieBO }
            }
            ContentType.PVR -> {
                ItemPvrBinding.inflate(layoutInflater, binding.itemView, true).apply {
                    pvr = item as PvrBO
                    showExpanded = true
                    // The PVR text gets two fixed lines in this expanded view.
                    pvrText.setLines(2)
                }
            }
            ContentType.SERIES -> {
                ItemSeriesBinding.inflate(layoutInflater, binding.itemView, true)
                    .apply { series = item as SeriesBO }
            }
            else -> null
        }

        /* Binding variable ids of the item layouts */
        itemBinding?.setVariable(33, gridView)
        itemBinding?.setVariable(32, isDoubleRow)
        itemBinding?.setVariable(96, showItemLabels)
        // A null itemBinding, the case for any unhandled content type, skips all four calls. The
        // last value is 0.0f only for an application in a double row and 0.883f otherwise.
        itemBinding?.setVariable(
            87,
            if (item?.contentType == ContentType.APPLICATION && isDoubleRow) 0.0f
            else 0.883f
        )
    }

    companion object {

        /**
         * Create a new instance of the dialog
         *
         * @param item the item to delete
         * @param position item position (on screen)
         * @param callback Listener that will be called when finish this dialog
         * @return A new instance of DeleteDialog.
         */
        fun newInstance(
            item: NavigationRowItem,
            position: PointF,
            callback: ActionDialogListener? = null,
            gridView: Boolean = false,
            isDoubleRow: Boolean = false,
            showLabels: Boolean = false,
            rowSubtype: RowSubtype = RowSubtype.UNKNOWN
        ): DeleteDialog {
            // These keys must match the ones getFragmentArgs reads, or the values fall back to
            // false, null or PointF().
            val instance = DeleteDialog()
            val args = bundleOf(
                "item" to item,
                "position" to position,
                "grid_view" to gridView,
                "is_double_row" to isDoubleRow,
                "show_labels" to showLabels,
                "row_subtype" to rowSubtype.tag
            )
            instance.arguments = args
            instance.callback = callback
            return instance
        }
    }

}
