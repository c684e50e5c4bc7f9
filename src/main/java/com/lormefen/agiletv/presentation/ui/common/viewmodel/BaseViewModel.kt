/*
 * Gives view models a shared base that keeps the Agile backend configuration in memory, copies it
 * into PreferencesHelper and uses it to authenticate the device. authenticate gets the
 * configuration through getAgileConfigurationUrls, which reuses the cached value or fetches a new
 * one via updateConfig, then runs the authentication use case. onResume reloads the stored
 * configuration and fetches again when a refresh is flagged. retryCall and stopRetrying share one
 * counter and clear the loading LiveData.
 */
package com.lormefen.agiletv.presentation.ui.common.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.AgileConfigBO
import com.lormefen.agiletv.domain.model.enums.AgileError
import com.lormefen.agiletv.domain.usecase.AgileAuthenticationUseCase
import com.lormefen.agiletv.domain.usecase.GetConfigUseCase
import com.lormefen.agiletv.featureflags.FeatureFlagManager
import com.lormefen.agiletv.utils.Analytics
import com.lormefen.agiletv.utils.getUserCredentials
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseViewModel(protected val applicationContext: Application) :
    AndroidViewModel(applicationContext), DefaultLifecycleObserver, KoinComponent {
    /**
     * In-memory copy of the configuration, set from preferences on resume or from a fetched
     * result. It is returned without a network call while no refresh is requested.
     */
    private var agileConfig: AgileConfigBO? = null
    /**
     * Shared by every retryCall in this view model and reset only by stopRetrying, so separate
     * retry loops count against the same limit.
     */
    private var retries: Int = 0

    val agileAuthenticationUseCase: AgileAuthenticationUseCase by inject()
    val getConfigUseCase: GetConfigUseCase by inject()
    val analytics: AnalyticsYoubora by inject()
    val featureFlagManager: FeatureFlagManager by inject()
    val workManager: WorkManager by inject()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Passes the cached Agile configuration to the callback. Calls the Agile backend
     * when there is none or a refresh has been requested.
     */
    fun getAgileConfigurationUrls(callback: (AgileConfigBO?) -> Unit = { _ -> }) {
        // Fetches when the refresh flag is set, nothing is cached in memory or nothing is stored
        // in preferences. The flag is cleared before the request, so a failed fetch is not
        // repeated on the flag alone.
        if (PreferencesHelper.refreshAgileConfig || agileConfig == null || !PreferencesHelper.hasPreviousAgileConfigBO()) {
            PreferencesHelper.refreshAgileConfig = false
            updateConfig(callback)
        } else {
            callback(agileConfig)
        }
    }

    fun onNewConfigReceived(newAgileConfigBO: AgileConfigBO) {
        PreferencesHelper.agileConfigBO = newAgileConfigBO
        agileConfig = newAgileConfigBO
    }

    open fun manageError(error: AgileError) {
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        if (PreferencesHelper.hasPreviousAgileConfigBO()) {
            setAgileConfiguration(PreferencesHelper.agileConfigBO)
        }

        if (PreferencesHelper.refreshAgileConfig) {
            getAgileConfigurationUrls()
        }
    }

    /**
     * Runs the callback again after a delay growing with the number of retries,
     * or gives up with the error callback once maxRetries is reached.
     */
    protected fun retryCall(
        callback: () -> Unit,
        errorCallback: () -> Unit,
        delayMillis: Long = 1200L,
        maxRetries: Int = 3
    ) {
        // With the defaults the callback runs after 1200 ms, then after 2400 ms, and the third
        // call reaches maxRetries, resets the counter and invokes errorCallback instead.
        retries++
        if (retries == maxRetries) {
            stopRetrying()
            errorCallback()
        } else {
            viewModelScope.launch {
                delay(delayMillis * retries)
                callback()
            }
        }
    }

    protected fun stopRetrying() {
        retries = 0
        setLoading(false)
    }

    fun setAgileConfiguration(agileConfigBO: AgileConfigBO?) {
        this.agileConfig = agileConfigBO
    }

    private fun updateConfig(callback: (AgileConfigBO?) -> Unit) {
        getConfigUseCase(viewModelScope) { config ->
            config?.let { onNewConfigReceived(it) }
            // A null result falls back to the previously cached configuration, which may itself be
            // null; authenticate then reports InitialConfigError.
            callback(config ?: agileConfig)
        }
    }

    /**
     * Authenticates the device against the Agile Backend.
     */
    fun authenticate(onResult: ((success: Boolean) -> Unit)?) {
        getAgileConfigurationUrls { configBO ->
            if (configBO == null) {
                manageError(AgileError.InitialConfigError)
            } else {
                val params = AgileAuthenticationUseCase.Params(
                    config = configBO,
                    currentAuthState = PreferencesHelper.agileAuthState,
                    isSTBApp = AppConfiguration.isSTBApp,
                    keycloakEnabled = featureFlagManager.isKeycloakEnabled,
                    macCode = AppConfiguration.macCode
                )
                agileAuthenticationUseCase(viewModelScope, params = params) { result ->
                    val userId = if (AppConfiguration.isSTBApp) {
                        AppConfiguration.macAddress
                    } else {
                        getUserCredentials()?.email
                    }
                    userId?.let { Analytics.setUserId(it) }
                    onResult?.invoke(result)
                }
            }
        }
    }

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> get() = _loading

    fun setLoading(value: Boolean) {
        // postValue allows calls from background threads; observers receive the value later on the
        // main thread, and rapid successive posts may deliver only the last.
        _loading.postValue(value)
    }

    companion object
}
