/*
 * Base DialogFragment that inflates a data-binding layout and gets its Koin view model in
 * onCreateView. It then runs three subclass hooks in a fixed order: getFragmentArgs (only for
 * non-empty arguments), setUpDataBinding, then observeViewModel. NavigationActions is resolved
 * when the fragment attaches, and analytics is injected lazily. Snackbar helpers show messages
 * either on the dialog root or on the host activity.
 */
package com.lormefen.agiletv.presentation.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.presentation.ui.main.view.MainActivity
import com.lormefen.agiletv.presentation.ui.navigation.utils.NavigationActions
import com.lormefen.agiletv.utils.showMessageSnackBar
import kotlin.reflect.KClass
import org.koin.android.compat.ViewModelCompat
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class BaseDialogFragment<B : ViewDataBinding, VM : ViewModel>(
    private val layout: Int,
    private val viewModelClass: KClass<VM>
) : DialogFragment() {

    protected lateinit var mBinding: B
    protected lateinit var mViewModel: VM
    protected lateinit var navigationActions: NavigationActions
    protected val analytics: AnalyticsYoubora by inject()
    /**
     * Uses BaseDialogFragment's own class name rather than the subclass's, so every subclass
     * shares this tag unless it overrides it.
     */
    open val dialogTag: String = BaseDialogFragment::class.java.canonicalName
        ?: BaseDialogFragment::class.simpleName ?: BaseDialogFragment::class.java.simpleName

    /**
     * Called when a fragment is first attached to its context.
     * Initialize Navigation actions.
     *
     * @param context the Context object.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Resolved from the Koin scope with the host activity as a parameter, so it is usable from
        // attachment onward.
        navigationActions = getKoinScope().get(NavigationActions::class, null) {
            parametersOf(requireActivity(), null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layout, container, false)
        // The layout must be a data-binding layout; if bind returns null, mBinding stays unset and
        // the setUpDataBinding call below throws.
        DataBindingUtil.bind<B>(view)?.let {
            mBinding = it
        }
        // The view model is looked up through Koin with this fragment as its owner.
        mViewModel = ViewModelCompat.getViewModel(this, viewModelClass.java)

        // Arguments are handed to subclasses before binding setup, so values they read are ready
        // for setUpDataBinding and observeViewModel.
        arguments?.takeIf { !it.isEmpty }?.let(::getFragmentArgs)
        setUpDataBinding(mBinding, mViewModel)
        observeViewModel(mViewModel)

        // Focus is requested so key input goes to the dialog's view first.
        view.requestFocus()
        return view
    }

    protected open fun getFragmentArgs(args: Bundle) {}

    protected abstract fun setUpDataBinding(binding: B, viewModel: VM)

    /**
     * Called after [.onCreateView]. This is where you can start observing ViewModel.
     * @param viewModel
     */
    protected abstract fun observeViewModel(viewModel: VM)

    protected fun showSnackBar(@StringRes textId: Int, hideSoftInputMethod: Boolean = false) {
        // Needs mBinding, so it can only be called after onCreateView.
        mBinding.root.showMessageSnackBar(activity, SnackBarOptions(textId, hideSoftInputMethod))
    }

    protected fun showSnackBarOnActivity(@StringRes textId: Int, hideSoftInputMethod: Boolean = false) {
        activity?.let {
            // MainActivity shows its own snackbar, and hideSoftInputMethod is not passed on in
            // that case.
            when (it) {
                is MainActivity -> it.showSnackBar(textId)
                else -> {
                    // Other activities attach the snackbar to their content root; nothing is shown
                    // if there is no activity or content view.
                    val contentView = it.findViewById<View>(android.R.id.content)
                    contentView?.let { view ->
                        view.showMessageSnackBar(it, SnackBarOptions(textId, hideSoftInputMethod))
                    }
                }
            }
        }
    }
}
