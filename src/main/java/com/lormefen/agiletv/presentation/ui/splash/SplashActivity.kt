/*
 * Splash screen that decides on launch whether it is needed, then drives login and loading through
 * SplashViewModel. If the app already has a top activity, it clears the task and opens the main
 * screen. If the launch only brought an existing task forward, it closes. Otherwise it initializes
 * Firebase, and login runs whenever the network becomes available. A true authentication starts
 * catalog and profile loading, and a finished load queues the EPG prefetch and opens onboarding.
 * Any service error opens the login screen.
 */
package com.lormefen.agiletv.presentation.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.work.WorkManager
import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.utils.loadGif
import com.lormefen.agiletv.databinding.ActivitySplashBinding
import com.lormefen.agiletv.presentation.common.BaseMobileActivity
import com.lormefen.agiletv.presentation.ui.splash.viewmodel.SplashViewModel
import com.lormefen.agiletv.utils.job.EPGPrefetchWorker
import com.lormefen.agiletv.utils.livedata.LiveEventObserver
import org.koin.android.ext.android.getKoinScope

class SplashActivity : BaseMobileActivity<ActivitySplashBinding, SplashViewModel>(
    R.layout.activity_splash,
    SplashViewModel::class
)  {

    /**
     * Routes back presses to onCustomBackPressed, whose empty body keeps the user on this screen.
     */
    override val enableCustomBackPressed: Boolean
        get() = true

    override fun onCustomBackPressed() {
        // Avoid return on splash page
    }

    /**
     * Login is tied to network availability rather than onCreate, so it can run again each time
     * connectivity returns.
     */
    override fun onNetworkAvailable() {
        super.onNetworkAvailable()
        mViewModel.login()
    }

    override fun getFragmentContainer(binding: ActivitySplashBinding): Int = binding.root.id

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        when {
            // A non-null top activity means the app is already running, so setup is skipped in
            // favour of the main screen.
            checkIfTopBaseActivityIsNotNull() -> {
                finishAffinity()
                navigationActions.startMainActivity()
                finish()
            }
            checkIfWasBroughtToFront() -> finish()

            else -> mViewModel.initFirebase()
        }
    }

    override fun observeViewModel(viewModel: SplashViewModel) {
        with(viewModel) {

            // Only a true value starts loading; a false one is ignored here, because the same
            // failure also raises serviceError.
            authenticated.observe(this@SplashActivity, LiveEventObserver {
                if (it) {
                    viewModel.loadCatalog()
                    viewModel.initProfiles()
                }
            })

            loadingFinished.observe(this@SplashActivity) {
                if (it) {
                    // The WorkManager instance comes from the Koin scope, and the prefetch is
                    // queued just before leaving for onboarding.
                    EPGPrefetchWorker.launchNewExecution(getKoinScope().get<WorkManager>())
                    navigationActions.startOnboardingActivity()
                }
            }

            // Every error value opens login, whatever its kind.
            serviceError.observe(this@SplashActivity) {
                navigationActions.startLoginActivity()
            }
        }
    }

    override fun setUpDataBinding(binding: ActivitySplashBinding, viewModel: SplashViewModel) {
        binding.splashImageView.apply {
            // Only the MM flavor plays the splash drawable as an animated GIF; other flavors show
            // it as a still image.
            if (AppConfiguration.isMMFlavor())
                loadGif(R.drawable.splash)
            else
                setImageResource(R.drawable.splash)
        }
    }

    private fun checkIfTopBaseActivityIsNotNull() =
        AgileApplication.getApplicationInstance().topBaseActivity != null

    /**
     * A bitwise AND with the brought-to-front flag is non-zero only when the launch reused an
     * existing task.
     */
    private fun checkIfWasBroughtToFront() =
        intent.flags.and(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
}
