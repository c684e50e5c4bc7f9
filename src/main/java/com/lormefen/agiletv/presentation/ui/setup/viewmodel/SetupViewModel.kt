/*
 * Drives app startup through two chains: login, and a catalog-driven load of channels, DRM
 * configuration, device registration and provider subscriptions. loginWithAgile runs authenticate,
 * then the second login use case, then withUniqueUserId, and ends in loginSuccess, which posts a
 * one-shot authenticated event. loadCatalog fetches a catalog name, stores it, reinitializes Koin
 * and only then starts three loads in parallel. Each load reports through its own LiveData flag,
 * and the DRM load also triggers registerDevice. loadingFinished combines the catalog name with
 * those flags, and subclasses may change both its sources and its completion check.
 */
package com.lormefen.agiletv.presentation.ui.setup.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.utils.addSource
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.AgileError
import com.lormefen.agiletv.domain.usecase.GetCatalogUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelsDataUseCase
import com.lormefen.agiletv.domain.usecase.GetDRMConfigUseCase
import com.lormefen.agiletv.domain.usecase.GetOnboardingUserDataUseCase
import com.lormefen.agiletv.domain.usecase.GetProvidersUseCase
import com.lormefen.agiletv.domain.usecase.GetSubscriptionsUseCase
import com.lormefen.agiletv.domain.usecase.LoginBraveheartUseCase
import com.lormefen.agiletv.domain.usecase.RegisterDeviceUseCase
import com.lormefen.agiletv.domain.utils.getMethodName
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel
import com.lormefen.agiletv.utils.getDeviceId
import com.lormefen.agiletv.utils.downloadImage
import com.lormefen.agiletv.utils.getUserCredentials
import com.lormefen.agiletv.utils.livedata.LiveEvent

/**
 * A subclass adapts the flow by overriding loginSuccess, checkLoadingFinished or
 * setupLoadingFinishedSources.
 */
abstract class SetupViewModel(
    applicationContext: Application,
    private val getCatalogUseCase: GetCatalogUseCase,
    private val getChannelDataUseCase: GetChannelsDataUseCase,
    private val getDRMConfigUseCase: GetDRMConfigUseCase,
    private val getOnboardingUserDataUseCase: GetOnboardingUserDataUseCase,
    private val getProvidersUseCase: GetProvidersUseCase,
    private val getSubscriptionsUseCase: GetSubscriptionsUseCase,
    private val loginBraveheartUseCase: LoginBraveheartUseCase,
    private val registerDeviceUseCase: RegisterDeviceUseCase
) :
    BaseViewModel(applicationContext) {

    protected val _authenticated by lazy { MutableLiveData<LiveEvent<Boolean>>() }
    val authenticated: LiveData<LiveEvent<Boolean>>
        get() = _authenticated
    /**
     * Built lazily, so setupLoadingFinishedSources runs on the first read of loadingFinished
     * rather than during construction.
     */
    protected val _loadingFinished: MediatorLiveData<Boolean> by lazy {
        MediatorLiveData<Boolean>().apply { setupLoadingFinishedSources(this) }
    }
    val loadingFinished get() = _loadingFinished
    protected val _serviceError by lazy { MutableLiveData<LiveEvent<AgileError>>() }
    val serviceError: LiveData<LiveEvent<AgileError>>
        get() = this@SetupViewModel._serviceError
    /**
     * Set only through assignCatalog, and a non-null value is one of the four conditions in
     * checkLoadingFinished.
     */
    val catalogName: MutableLiveData<String> by lazy { MutableLiveData() }
    val channelsLoaded: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val deviceRegistered: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val subscriptionsLoaded: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    protected val userId get() = PreferencesHelper.agileUserId
    private val _requestNIF = MutableLiveData<LiveEvent<Boolean>>()


    fun loginWithAgile() {
        // Only a true result continues to the second login step; false is reported as a login
        // error through manageError.
        authenticate { isLoggedIn ->
            if (isLoggedIn) {
                loginWithBraveheart()
            } else {
                manageError(AgileError.KKLoginError)
            }
        }
    }

    /**
     *  Set the catalog name and reinitailize Koing with the new agile catalog
     */
    private fun assignCatalog(catalogName_: String?) {
        // The LiveData keeps the raw value, while AppConfiguration gets an empty string in place
        // of null.
        catalogName.value = catalogName_
        AppConfiguration.catalogName = catalogName_.orEmpty()

        (getApplication() as AgileApplication).reInitializeKoin()
        // Read from stored onboarding data after the Koin restart; withUniqueUserId may overwrite
        // this flag later when it fetches fresh onboarding data.
        AppConfiguration.rakutenSuscription =
            PreferencesHelper.onboardingData?.rakutenEnabled ?: false
        // Content loading starts only after the catalog name is stored and Koin is rebuilt, so the
        // three loads run against the new catalog setup.
        loadContents()
    }

    @Suppress("DeferredResultUnused")
    private fun loadChannels() {
        getChannelDataUseCase.invoke(
            viewModelScope,
            params = GetChannelsDataUseCase.Params(
                checkMulticast = true,
                userId = userId
            )
        ) {
            // Set only in this completion callback; nothing here sets it back to false.
            channelsLoaded.value = true
        }
    }

    private fun loadContents() {
        loadChannels()
        loadDrmConfig()
        loadProvidersAndSubscriptions()
    }

    private fun loadProvidersAndSubscriptions() {
        // The enclosing method of the anonymous object gives the caller name that is passed on to
        // the subscriptions request.
        val source = getMethodName(object {}.javaClass)
        // Subscriptions are requested inside the providers callback, so they always follow the
        // providers result, even when that list is empty.
        getProvidersUseCase.invoke(this.viewModelScope) { providerList ->
            if (providerList.isNotEmpty()) {
                // For each provider, every non-null image field of the four is handed to
                // downloadImage with the application as context.
                providerList.forEach { provider ->
                    with(getApplication<AgileApplication>()) {
                        provider.iconImage?.let { downloadImage(this, it) }
                        provider.logoImage?.let { downloadImage(this, it) }
                        provider.subscriptionLogoImage?.let { downloadImage(this, it) }
                        provider.subscriptionIconImage?.let { downloadImage(this, it) }
                    }
                }
                // An empty list leaves the previously stored providers untouched.
                PreferencesHelper.providers = providerList
            }
            getSubscriptionsUseCase.invoke(
                this.viewModelScope,
                params = GetSubscriptionsUseCase.Params(providerList, source)
            ) { subscriptionMap ->
                if (subscriptionMap.isNotEmpty()) {
                    // An empty map leaves stored subscription data unchanged, but
                    // subscriptionsLoaded is still set so loading can finish.
                    PreferencesHelper.apply {
                        setActiveSubscriptions(subscriptionMap)
                        setActivePremiumSubscriptions(subscriptionMap)
                        setProviderPids(
                            subscriptionMap)
                    }
                }
                subscriptionsLoaded.value = true
            }
        }
    }

    private fun loginWithBraveheart() {

        val source = getMethodName(object {}.javaClass)
        // The login result is not read; the callback takes the stored credentials' email, which
        // may be null, and with null withUniqueUserId skips the onboarding fetch.
        loginBraveheartUseCase.invoke(
            viewModelScope,
            params = LoginBraveheartUseCase.Params(source)
        ) { userLogin ->
            getUserCredentials()?.email.let { email ->
                withUniqueUserId(email) {
                    loginSuccess()
                }
            }
        }
    }

    /**
     * The default only posts a one-shot true event; subclasses can add steps here.
     */
    protected open fun loginSuccess() {
        _authenticated.value = LiveEvent(true)
    }

    /**
     * Check in case all the data needed was loaded
     */
    protected open fun checkLoadingFinished() =
        catalogName.value != null && channelsLoaded.value == true && deviceRegistered.value == true && subscriptionsLoaded.value == true

    fun loadCatalog() {
        // A null or blank catalog name goes to retryCall: its retry callback calls loadCatalog
        // again, and its error callback turns on loading and assigns the fixed fallback catalog
        // name. Any other name is assigned directly.
        getCatalogUseCase.invoke(
            this.viewModelScope,
            params = GetCatalogUseCase.Params(versionName = AppConfiguration.versionName)
        ) { catalog ->
            if (catalog?.catalogName.isNullOrBlank()) retryCall(callback = {
                loadCatalog()
            }, errorCallback = {
                setLoading(true)
                assignCatalog("new_agile_full_premium_androidmobile")
            })
            else this.assignCatalog(catalog?.catalogName)
        }
    }

    fun registerDevice(drmUniqueIdentifier: String) {
        // The DRM id is stored before the registration request is sent.
        PreferencesHelper.drmId = drmUniqueIdentifier

        // A missing email is sent as an empty user string.
        registerDeviceUseCase.invoke(
            this.viewModelScope,
            params = RegisterDeviceUseCase.Params(
                playerUUID = drmUniqueIdentifier,
                user = getUserCredentials()?.email
                    ?: ""
            )
        ) { deviceRegisteredInfo ->
            PreferencesHelper.drmDeviceData = deviceRegisteredInfo
            // The registration response is stored first, then deviceRegistered turns true, which
            // satisfies one of the loading conditions.
            this.finishRegisterDevice()
        }
    }

    protected open fun setupLoadingFinishedSources(mediatorLiveData: MediatorLiveData<Boolean>) {
        // The four LiveData below are passed with checkLoadingFinished. For example, with catalog
        // "x" and the channel and device flags true but subscriptionsLoaded still null, the check
        // gives false until the subscriptions callback sets that flag to true.
        mediatorLiveData.addSource(
            ::checkLoadingFinished,
            catalogName,
            channelsLoaded,
            deviceRegistered,
            subscriptionsLoaded
        )

    }

    /**
     * Runs the callback either at once or after onboarding user data has been fetched and applied,
     * so the caller's next step sees the stored onboarding data.
     */
    protected fun withUniqueUserId(
        userEmail: String?,
        callback: () -> Unit
    ) {
        // Onboarding data is fetched only when the user id or any of its group, province or boss ids is missing
        if (userEmail != null && (userId.isBlank() || (PreferencesHelper.agileGroupId.isBlank() || PreferencesHelper.agileProvinceId.isBlank() || PreferencesHelper.bossId.isBlank()))) {
            // Example: with an email and a stored user id but a blank group id, the fetch runs.
            // With a null email it never runs, whatever ids are stored.
            getOnboardingUserDataUseCase.invoke(
                this.viewModelScope,
                params = GetOnboardingUserDataUseCase.Params(email = userEmail)
            ) { newUserData ->
                newUserData?.let { onboardingUserData ->
                    PreferencesHelper.onboardingData = onboardingUserData
                    // Only when data arrives are the onboarding data stored, feature flags
                    // refreshed and the application's session initializer run.
                    featureFlagManager.refresh(true)
                    (getApplication() as AgileApplication).initializeYouboraSession()
                }
                // Applied even when no data arrives, in which case the subscription flag becomes
                // false.
                AppConfiguration.rakutenSuscription = newUserData?.rakutenEnabled ?: false
                // The callback runs whether or not data arrived, so login proceeds either way.
                callback()
            }
        } else {
            callback()
        }
    }

    private fun finishRegisterDevice() {
        deviceRegistered.value = true
    }

    private fun loadDrmConfig() {
        // The DRM request waits for getAgileConfigurationUrls, whose result is passed in as the
        // agile configuration.
        getAgileConfigurationUrls {
            // Any non-production flavor asks for the non-secure DRM setting.
            val isTestEnv: Boolean = !AppConfiguration.isProductionFlavor

            getDRMConfigUseCase.invoke(
                this.viewModelScope,
                params = GetDRMConfigUseCase.Params(agileConfig = it, useNotSecureDrm = isTestEnv)
            ) { drmConfig ->
                if (drmConfig.isNotEmpty()) {
                    // An empty config keeps the previously stored value.
                    PreferencesHelper.agileDRM = drmConfig
                }
                // Device registration always follows the DRM config result, empty or not.
                // getDeviceId gets registerDevice as its callback, which leads on to
                // deviceRegistered.
                getDeviceId(::registerDevice)
            }
        }
    }
}
