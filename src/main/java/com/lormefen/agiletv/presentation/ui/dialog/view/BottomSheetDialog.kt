/*
 * Shows a bottom sheet of actions, opened through navigation arguments. It passes each picked
 * action and each dismissal on to one BottomSheetListener. onAttach chooses that listener. The
 * listener then supplies the action list read in setUpDataBinding and gets the onAction and
 * onDismiss calls. The nav args also decide whether the sheet closes after an action and whether
 * it runs full screen. In full screen the window is made non-focusable, and that flag is cleared
 * when the sheet is dismissed.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs

import com.lormefen.agiletv.NavGraphBottomSheetArgs
import com.lormefen.agiletv.R
import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.databinding.BottomSheetContentBinding
import com.lormefen.agiletv.presentation.common.BottomSheetListener
import com.lormefen.agiletv.presentation.ui.dialog.adapter.BottomSheetAdapter
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionType
import com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig
import com.lormefen.agiletv.utils.hideSystemBars
import com.lormefen.agiletv.utils.injectChromecastUtils
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.koin.android.ext.android.inject

class BottomSheetDialog : BottomSheetDialogFragment(), BottomSheetListener {

    /**
     * Binding
     */
    private lateinit var binding: BottomSheetContentBinding

    /**
     * Set in onAttach and cleared in onDestroyView and onDetach. After either of those, calls are
     * no longer forwarded.
     */
    private var listener: BottomSheetListener? = null

    private val chromecastUtils: ChromecastUtils by injectChromecastUtils()

    private val flexboxLayoutManager: FlexboxLayoutManager by inject()

    private val safeArgs: NavGraphBottomSheetArgs by navArgs()

    /**
     * Utils
     */
    private fun setUpDataBinding(view: View) {
        binding = BottomSheetContentBinding.bind(view)

        // The action list is read once here, when the view is created. onAttach has already run by
        // then, so it comes from the chosen listener, or is empty if there is none.
        BottomSheetAdapter(this).apply {
            addDataSet(this@BottomSheetDialog.actions)
            binding.bottomSheetRecyclerView.adapter = this
        }

        // The config is bound only when the nav args supply one. Otherwise the binding keeps its
        // default.
        this@BottomSheetDialog.mDialogConfig?.let {
            binding.dialogConfig = it
        }

        binding.bottomSheetRecyclerView.layoutManager = flexboxLayoutManager
    }

    /**
     * Implementations
     */
    override fun onAction(action: BottomSheetActionType) {
        // The action is passed on before the sheet is checked for dismissal. A null config or
        // dismissAfterAction false keeps the sheet open.
        listener?.onAction(action)

        if (mDialogConfig?.dismissAfterAction == true) dismiss()
    }

    /**
     * Implements abstract methods
     */
    override fun onBuildExtraActions(): List<BottomSheetActionItem> =
        listener?.onBuildExtraActions() ?: listOf()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A sheet opened from the cast button always reports to the Chromecast helper.
        listener = if (fromCastButton) {
            chromecastUtils
        } else {
            // Otherwise the host activity comes first, then the first child of a NavHostFragment
            // parent, then the parent itself. Any failure gives a null listener: a failed cast, an
            // empty fragment list, or a null parent.
            kotlin.runCatching {
                context as? BottomSheetListener
                    ?: ((parentFragment as? NavHostFragment)?.childFragmentManager?.fragments?.get(0)
                        ?: parentFragment) as BottomSheetListener
            }.getOrNull()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            (this as? com.google.android.material.bottomsheet.BottomSheetDialog)?.behavior?.apply {
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.bottom_sheet_content, container, false).also { setUpDataBinding(it) }

    override fun onDestroyView() {
        super.onDestroyView()

        this.listener = null
    }

    override fun onDetach() {
        super.onDetach()

        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Every dismissal is passed to the listener as canceled = true, whether or not an action
        // came before it.
        onDismiss(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A full-screen sheet gets FLAG_NOT_FOCUSABLE on both the flags and the mask, so the
        // window does not take focus. The system bars are also hidden for the view.
        if (isFullScreen) {
            dialog?.window?.apply {
                setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                hideSystemBars(view)
            }
        }
    }

    override fun onDismiss(canceled: Boolean) {
        // Clears the focus flag set in onViewCreated before telling the listener.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        listener?.onDismiss(canceled)
    }

    /**
     * Inner values
     */
    private val actions: List<BottomSheetActionItem> get() = onBuildExtraActions()

    /**
     * These three getters read the nav args on every access instead of caching them.
     */
    private val fromCastButton: Boolean get() = safeArgs.fromCastButton

    private val mDialogConfig: DialogConfig? get() = safeArgs.dialogConfig

    private val isFullScreen: Boolean get() = safeArgs.fullScreenMode
}
