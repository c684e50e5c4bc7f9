/*
 * Shows avatar choices for a profile and passes what the user picks on to a ProfileListener. The
 * dialog binds itself as the layout's listener, so clicks come back into its own overrides, and
 * those forward to the stored listener. Picking an avatar or cancelling closes the dialog. The
 * select-avatar action only forwards and leaves the dialog open.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.DialogChangeAvatarBinding
import com.lormefen.agiletv.domain.model.enums.ProfileIcon
import com.lormefen.agiletv.presentation.common.BaseDialogFragment
import com.lormefen.agiletv.presentation.common.ProfileListener
import com.lormefen.agiletv.presentation.ui.common.viewmodel.EmptyViewModel

/**
 * Created through newInstance, so the listener is set before the dialog is shown. One the
 * system recreates has none.
 */
class ChangeProfileAvatarDialog :
    BaseDialogFragment<DialogChangeAvatarBinding, EmptyViewModel>(
        R.layout.dialog_change_avatar,
        EmptyViewModel::class
    ), ProfileListener {

    private var listener: ProfileListener? = null

    /**
     * Overrides
     */
    override fun observeViewModel(viewModel: EmptyViewModel) {}

    /**
     * The avatar is forwarded before the dismissal, so the listener gets it even though the dialog
     * then closes.
     */
    override fun onAvatarSelectedPressed(avatar: ProfileIcon) {
        listener?.onAvatarSelectedPressed(avatar)
        dismiss()
    }

    /**
     * The layout's click handlers call back into this dialog, which then forwards them to the
     * stored listener.
     */
    override fun setUpDataBinding(binding: DialogChangeAvatarBinding, viewModel: EmptyViewModel) {
        binding.onSelectAvatarListener = this
        binding.lifecycleOwner = viewLifecycleOwner
        // The view model observes the fragment's lifecycle, not the view's lifecycle.
        lifecycle.addObserver(viewModel)
    }

    override fun onCancelPressed() {
        dismiss()
    }

    override fun onSelectAvatarPressed() {
        listener?.onSelectAvatarPressed()
    }

    companion object {
        fun newInstance(listener: ProfileListener) = ChangeProfileAvatarDialog().apply {
            this.listener = listener
        }
    }
}
