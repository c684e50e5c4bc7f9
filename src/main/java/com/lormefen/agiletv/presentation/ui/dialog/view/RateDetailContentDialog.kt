/*
 * A full-screen dialog for liking or disliking, or for cancelling without a choice, with its
 * content anchored at a screen point passed in the arguments. getFragmentArgs reads that point
 * into position, and setUpDataBinding uses its x and y as the begin offsets of two guidelines.
 * Each like, dislike or cancel, including a released Back or B key, first forwards to the listener
 * given to newInstance and then runs closeDialog. That plays the layout's transition back to its
 * start and dismisses 300 ms later, mirroring the delayed enter transition started in
 * onViewCreated.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import android.app.Dialog
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View

import androidx.core.os.bundleOf

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.DialogRateDetailBinding
import com.lormefen.agiletv.presentation.common.BaseDialogFragment
import com.lormefen.agiletv.presentation.common.RateDetailListener
import com.lormefen.agiletv.presentation.ui.common.viewmodel.EmptyViewModel

class RateDetailContentDialog :
    BaseDialogFragment<DialogRateDetailBinding, EmptyViewModel>(
        R.layout.dialog_rate_detail, EmptyViewModel::class
    ),
    RateDetailListener {

    /**
     * Set only by newInstance and not stored in the arguments; while it is null, every action just
     * closes the dialog.
     */
    private var listener: RateDetailListener? = null
    private lateinit var position: PointF

    override fun getFragmentArgs(args: Bundle) {
        super.getFragmentArgs(args)
        // The typed getParcelable exists only from API 33; older versions use the untyped call
        // with a safe cast, so a value of another type yields null.
        val p = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable(POSITION_ARG, PointF::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable<Parcelable>(POSITION_ARG) as? PointF
        }
        // A missing or wrong-typed argument falls back to (0, 0), so the guidelines sit at the
        // top-left edge.
        position = p ?: PointF()
    }

    override fun setUpDataBinding(binding: DialogRateDetailBinding, viewModel: EmptyViewModel) {
        binding.apply {
            lifecycleOwner = this@RateDetailContentDialog
            lifecycle.addObserver(viewModel)
            // toInt truncates, so a position of (120.7, 300.2) puts the guidelines at 120 and 300.
            verticalGuide.setGuidelineBegin(position.x.toInt())
            horizontalGuide.setGuidelineBegin(position.y.toInt())
            onRateSelectedListener = this@RateDetailContentDialog
        }
    }

    override fun observeViewModel(viewModel: EmptyViewModel) {
        // There is no model to observe
    }

    override fun onCancelPressed() {
        listener?.onCancelPressed()
        closeDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setStyle(STYLE_NORMAL, R.style.MobileMaterialAlertDialogFullScreen)
        return super.onCreateDialog(savedInstanceState).apply {
            // Only ACTION_UP acts, so one key press closes once; returning true consumes every
            // key, which keeps the dialog's default Back handling from running.
            setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_UP &&
                    (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_B)
                ) {
                    listener?.onCancelPressed()
                    closeDialog()
                }
                true
            }
        }
    }

    override fun onDislikePressed() {
        listener?.onDislikePressed()
        closeDialog()
    }

    override fun onLikePressed() {
        listener?.onLikePressed()
        closeDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.clRateDetail.run {
            // The enter transition starts 300 ms after the view exists.
            postDelayed({ transitionToEnd() }, 300)
        }
    }

    private fun closeDialog() {
        mBinding.clRateDetail.run {
            transitionToStart()
            // The dismiss is delayed so that the reverse transition has 300 ms to play.
            postDelayed({ dismiss() }, 300)
        }
    }

    companion object {
        private const val POSITION_ARG = "position_arg"

        /**
         * Create a new instance of [RateDetailContentDialog] with a [listener] to notify the user action
         */
        fun newInstance(listener: RateDetailListener, position: PointF) =
            RateDetailContentDialog().apply {
                // The position travels in the arguments, while the listener is held only on this
                // instance.
                arguments = bundleOf(POSITION_ARG to position)
                this.listener = listener
            }
    }
}
