package com.lormefen.agiletv.application

import android.os.Build
import com.lormefen.agiletv.BuildConfig
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.commons.preferences.PreferencesKeys
import java.net.InetSocketAddress
import java.net.URL
import net.openid.appauth.AuthState

/**
 * Build and runtime settings of the app. Every backend base URL hangs from one root,
 * [backendUrl]: the system property [BACKEND_URL_PROPERTY] when set, else BuildConfig.BACKEND_URL.
 * Each API has its own path prefix below it. Retrofit drops the base URL's path for the APIs whose
 * paths are absolute (Agile "/api/…", Braveheart "/v1/…" and "/v2/auth/…", config "/v2/Android"),
 * so those paths must not collide with each other.
 * The service addresses the code names itself (connection probe, image services, orchestrator rows)
 * follow the same setting while it is set: [backendOr] and [backendAddress].
 */
object AppConfiguration {

    const val BACKEND_URL_PROPERTY = "agiletv.backend.url"

    /** Root of every backend, always ending with "/". */
    val backendUrl: String
        get() = (System.getProperty(BACKEND_URL_PROPERTY) ?: BuildConfig.BACKEND_URL)
            .let { if (it.endsWith("/")) it else "$it/" }

    /**
     * [written] (an address the code names) while [BACKEND_URL_PROPERTY] is unset; with it set,
     * [path] below [backendUrl], so a run on this machine reaches nothing but the backend it names.
     */
    fun backendOr(written: String, path: String): String =
        if (System.getProperty(BACKEND_URL_PROPERTY) == null) written else backendUrl + path

    /**
     * Host and port of [BACKEND_URL_PROPERTY] while it is set, else null: the connection probe's
     * default target (the configuration's connection-check names its own).
     */
    val backendAddress: InetSocketAddress?
        get() = System.getProperty(BACKEND_URL_PROPERTY)?.let { URL(it) }?.let {
            InetSocketAddress.createUnresolved(it.host, if (it.port != -1) it.port else it.defaultPort)
        }

    /** Agile API base. */
    val agileUrl: String get() = backendUrl + "agile/"

    /** Onboarding/register API base. */
    val registerUrl: String get() = backendUrl + "register/"

    /** Orchestrator API base. */
    val orchestratorUrl: String get() = backendUrl + "orchestrator/"

    /** Remote configuration (AgileConfigAPI). */
    val configUrl: String get() = backendUrl + "config/"

    /** Braveheart API base, also the prefix of Braveheart row endpoints. */
    val braveheartUrl: String get() = backendUrl + "braveheart/"

    /** Prefix of ITAAS row endpoints. */
    val itaasUrl: String get() = backendUrl + "itaas/"

    /** ItaasAPI base. */
    val itaasLiveUrl: String get() = itaasUrl

    /** Pub-frontal base (onboarding promotions). */
    val agilePubFrontalUrl: String get() = backendUrl + "pubfrontal/"

    /** Base of the screen and menu JSONs. */
    val agilePubFrontalScreensUrl: String get() = agilePubFrontalUrl + "screens/"

    /** Base of the catalog JSONs ("version/{v}/type/{type}" is appended). */
    val agilePubFrontalCatalogUrl: String get() = agilePubFrontalUrl + "catalog/"

    /** Unleash proxy base (feature flags). */
    val unleashUrl: String get() = backendUrl + "unleash/"

    /** Set once the catalog is chosen on setup; the {catalog} of Braveheart paths. */
    var catalogName: String = ""

    /** Set from the onboarding user data on setup. */
    var rakutenSuscription: Boolean = false

    /** Bearer token of the stored Keycloak session, or "" when there is none. */
    val agileAuthenticationHeader: String
        get() = Preferences.read(PreferencesKeys.AGILE_AUTH_STATE, "")
            .takeIf { it.isNotEmpty() }
            ?.let { AuthState.jsonDeserialize(it).accessToken }
            ?.let { "Bearer $it" }
            .orEmpty()

    /** DRM device registration goes with the same Keycloak session. */
    val drmAuthenticationHeader: String
        get() = agileAuthenticationHeader

    /** Device MAC (eth0) as cached by getEthernetMacAddress(); "" where there is none. */
    val macCode: String
        get() = Preferences.read(PreferencesKeys.USER_MAC, "")

    /** Analytics user id on STB. */
    val macAddress: String?
        get() = macCode.ifBlank { null }

    val isSTBApp: Boolean get() = BuildConfig.STB_APP

    val isDebuggable: Boolean get() = BuildConfig.DEBUG

    fun isDebugBuildType(): Boolean = BuildConfig.BUILD_TYPE == "debug"

    val isProductionFlavor: Boolean get() = BuildConfig.FLAVOR_environment == "production"

    fun isCCMAFlavor(): Boolean = BuildConfig.FLAVOR_brand == "ccma"

    fun isMMFlavor(): Boolean = BuildConfig.FLAVOR_brand == "mm"

    val versionName: String get() = BuildConfig.VERSION_NAME

    val enableFirebaseAnalytics: Boolean get() = BuildConfig.ENABLE_FIREBASE_ANALYTICS

    val devicePlatform: String get() = "Android"

    val deviceTvModel: String get() = Build.MODEL.orEmpty()
}
