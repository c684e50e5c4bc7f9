/*
 * Runs the login screen: it binds a LoginViewModel, builds a help sentence with two tappable links
 * that ask the view model to open a browser section, and shows outside pages in an embedded
 * WebView. The view model's url value drives the WebView: a blank value hides it, and any other
 * value opens a confirmation dialog that, once accepted, flags history cleaning and loads the
 * page. Back presses step through WebView history before asking the view model to finish the web
 * view. A layout listener, attached once in onCreate and removed in onDestroy, scrolls the form to
 * its title when the keyboard appears.
 */
package com.lormefen.agiletv.presentation.ui.login.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.R.color
import com.lormefen.agiletv.databinding.ActivityLoginBinding
import com.lormefen.agiletv.domain.model.enums.LoginBrowserRedirection
import com.lormefen.agiletv.presentation.common.BaseMobileActivity
import com.lormefen.agiletv.presentation.common.ActionDialogListener
import com.lormefen.agiletv.presentation.ui.dialog.enums.ActionDialogType
import com.lormefen.agiletv.presentation.ui.dialog.view.ActionDialog
import com.lormefen.agiletv.presentation.ui.login.viewmodel.LoginViewModel
import com.lormefen.agiletv.utils.dpToPixels
import com.lormefen.agiletv.utils.hideKeyboard
import com.lormefen.agiletv.utils.showDialog
import com.lormefen.agiletv.utils.livedata.LiveEventObserver

class LoginActivity :
  BaseMobileActivity<ActivityLoginBinding, LoginViewModel>(R.layout.activity_login, LoginViewModel::class) {

  /**
   * Set just before a confirmed URL loads and reset by tryWebViewHistoryCleaning, so only the
   * first page finish after that load wipes history, leaving later in-page links for back
   * navigation.
   */
  var cleanWebViewHistoryNeeded = false
  private var keyboardListenersAttached = false
  // The keyboard is treated as shown when the root view has shrunk by more than 200dp
  private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
    with(mBinding) {
      // rootView.rootView is the window's top view, so diff is the height the layout root lost to
      // the keyboard, e.g. 2000 - 1200 = 800 px; this runs on every layout pass, so onShowKeyboard
      // can fire repeatedly.
      val diff: Int = rootView.rootView.height - rootView.height
      if (diff > 200.dpToPixels(this@LoginActivity)) {
        onShowKeyboard()
      }
    }
  }

  private fun attachKeyboardListeners() {
    // The flag makes repeat calls a no-op and tells onDestroy whether there is a listener to
    // remove.
    if (!keyboardListenersAttached) {
      mBinding.rootView.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
      keyboardListenersAttached = true
    }
  }

  private fun getClickableSpan(onClick: () -> Unit) =
    object : ClickableSpan() {
      override fun onClick(view: View) {
        // Moving the selection to 0 drops the highlight LinkMovementMethod leaves on the tapped
        // link.
        Selection.setSelection((view as? TextView)?.text as? Spannable, 0)
        view.invalidate()
        onClick()
      }

      override fun updateDrawState(textPaint: TextPaint) {
        // super is not called, so the link gets the primary colour but not the default underline.
        textPaint.color = ContextCompat.getColor(this@LoginActivity, color.color_primary)
      }
    }

  private fun initSpannableText() {
    val clickableChangeMail = SpannableString(getString(R.string.text_change_remember_mail_change))
    val clickableRecoverPwd = SpannableString(getString(R.string.text_change_remember_mail_recover))

    val clickableSpanChange = getClickableSpan { mViewModel.openSection(LoginBrowserRedirection.CHANGE_EMAIL) }
    clickableChangeMail.setSpan(clickableSpanChange, 0, clickableChangeMail.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    val clickableSpanRecover = getClickableSpan { mViewModel.openSection(LoginBrowserRedirection.EMAIL_RECOVERY) }
    clickableRecoverPwd.setSpan(clickableSpanRecover, 0, clickableRecoverPwd.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    val rememberBase = getString(R.string.text_change_remember_mail)
    // The order of these two passes decides which link fills which "%s" placeholder in the
    // template.
    val rememberTempA = TextUtils.replace(rememberBase, arrayOf("%s"), arrayOf(clickableChangeMail))
    val rememberTempB = TextUtils.replace(rememberTempA, arrayOf("%s"), arrayOf(clickableRecoverPwd))

    with(mBinding.loginRecoverPasswordInput) {
      movementMethod = LinkMovementMethod.getInstance()
      // Both the SPANNABLE buffer and LinkMovementMethod are needed for the ClickableSpan taps to
      // register.
      setText(rememberTempB, TextView.BufferType.SPANNABLE)
    }
  }

  private fun initWebView() {
    mBinding.webview.apply {
      settings.javaScriptEnabled = true
      webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
          super.onPageFinished(view, url)
          tryWebViewHistoryCleaning()
        }
      }
    }
  }

  private fun onShowKeyboard() {
    with(mBinding) {
      // The 200 ms delay lets the layout finish resizing for the keyboard before scrolling to the
      // title.
      scrollViewContainer.postDelayed({
        scrollViewContainer.smoothScrollTo(loginTitleText.left, loginTitleText.top)
      }, 200)
    }
  }

  private fun tryWebViewHistoryCleaning() {
    if (cleanWebViewHistoryNeeded) {
      mBinding.webview.apply {
        // Passing true also deletes cached files on disk, not just the in-memory cache.
        clearCache(true)
        clearHistory()
        cleanWebViewHistoryNeeded = false
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The WebView client is set up before observers can deliver a URL, so the first finished page
    // is cleaned.
    initWebView()
    initSpannableText()
    attachKeyboardListeners()
  }

  override fun onCustomBackPressed() {
    mBinding.webview.run {
      if (canGoBack()) {
        goBack()
      } else {
        // With no page history left, the view model decides what closes the web view.
        mViewModel.finishWebView()
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    if (keyboardListenersAttached) {
      // Removal runs only if attachKeyboardListeners registered the listener.
      mBinding.rootView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardLayoutListener)
    }
  }

  override val enableCustomBackPressed get() = true

  override fun getFragmentContainer(binding: ActivityLoginBinding) = binding.root.id

  override fun observeViewModel(viewModel: LoginViewModel) {
    viewModel.authenticated.observe(
      this,
      LiveEventObserver {
        if (it) {
          // A successful login loads the catalog and profiles; the onboarding screen opens only
          // once loadingFinished reports true.
          viewModel.loadCatalog()
          viewModel.initProfiles()
        }
      }
    )
    viewModel.loadingFinished.observe(
      this,
      {
        if (it) navigationActions.startOnboardingActivity()
      }
    )
    viewModel.serviceError.observe(
      this,
      {
        mViewModel.setLoading(false)
        with(mBinding) {
          // With both fields empty one message is shown; otherwise a different error shows, the
          // password is cleared and the email is kept for retrying.
          if (clMailLoginUser.loginUserInput.text.isNullOrEmpty() &&
            clPasswordLoginUser.loginPasswordInput.text.isNullOrEmpty()
          ) {
            showSnackBar(R.string.error_code_83886081)
          } else {
            showSnackBarError(R.string.error_code_33620481)
            clPasswordLoginUser.loginPasswordInput.text?.clear()
            clMailLoginUser.loginUserInput.clearFocus()
            clPasswordLoginUser.loginPasswordInput.clearFocus()
          }
        }
      }
    )
    viewModel.hideKey.observe(
      this,
      {
        if (it) {
          hideKeyboard()
        }
      }
    )
    viewModel.url.observe(
      this,
      {
        if (it.isNullOrBlank()) mBinding.webview.visibility = View.GONE
        else {
          val web = ActionDialog.newInstance(
            ActionDialogType.GO_TO_WEB,
            bundleOf("web_url_arg" to it),
            object : ActionDialogListener {
              // Declining the dialog has the view model finish the web view instead of loading the
              // page.
              override fun onDialogConfirmed(confirmed: Boolean) {
                if (confirmed) {
                  // Set before loadUrl so the history from earlier sites is cleared once this page
                  // finishes loading.
                  cleanWebViewHistoryNeeded = true
                  mBinding.webview.apply {
                    visibility = View.VISIBLE
                    loadUrl(it)
                  }
                } else viewModel.finishWebView()
              }
            }
          )
          showDialog(web)
        }
      }
    )
  }

  override fun setUpDataBinding(binding: ActivityLoginBinding, viewModel: LoginViewModel) {
    binding.viewModel = viewModel
    binding.lifecycleOwner = this
    // Registers the view model for this activity's lifecycle callbacks.
    lifecycle.addObserver(viewModel)
    // Applies the bound values at once, not on the next frame.
    binding.executePendingBindings()
  }

  companion object {
    fun newIntent(context: Context): Intent {
      val intent = Intent(context, LoginActivity::class.java)
      // CLEAR_TASK with NEW_TASK empties the current task, so back cannot return to the screens
      // opened before login.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
      return intent
    }
  }
}
