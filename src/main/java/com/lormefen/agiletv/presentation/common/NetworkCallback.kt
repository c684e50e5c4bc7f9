/*
 * Tracks the networks the system reports, keeps a validated flag for each one and tells listeners
 * when overall connectivity or the transport type changes. onAvailable records a network and posts
 * a deferred check, onCapabilitiesChanged cancels that post and checks at once, and onLost drops
 * the network. Each change is confirmed by ConnectivityValidationUseCase, and listeners get the
 * probe's answer. The last reported status and type are kept so that only changes are reported.
 */
package com.lormefen.agiletv.presentation.common

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.usecase.ConnectivityValidationUseCase
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.utils.networkTransportFriendlyName
import com.lormefen.agiletv.utils.getNetworkType
import kotlinx.coroutines.CoroutineScope

class NetworkCallback : ConnectivityManager.NetworkCallback {

    private val appScope: CoroutineScope
    private val connectivityManager: ConnectivityManager
    private val connectivityValidationUseCase: ConnectivityValidationUseCase

    constructor(
        appScope: CoroutineScope,
        connectivityManager: ConnectivityManager,
        connectivityValidationUseCase: ConnectivityValidationUseCase
    ) {
        this.appScope = appScope
        this.connectivityManager = connectivityManager
        this.connectivityValidationUseCase = connectivityValidationUseCase
    }

    private val networkConnectivityListenerSet = mutableSetOf<NetworkConnectivityListener>()
    /**
     * Keyed by network handle; each value pairs the Network with its validated flag, which is set
     * from capabilities and then overwritten by probe results.
     */
    private val availableNetworks = mutableMapOf<Long, Pair<Network, Boolean>>()
    /**
     * Holds only the runnable from the latest onAvailable; onCapabilitiesChanged and onLost cancel
     * just that one.
     */
    private lateinit var networkCapabilitiesRunnable: Runnable

    // Runs the deferred capabilities check, cancelled once real capabilities arrive
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Null until the first probe completes, so the first status check always probes and
     * addNetworkListener has nothing to replay before then.
     */
    private var lastConnStatusReported: Boolean? = null
    private var lastConnTypeReported: Int? = null

    /**
     * A network already tracked keeps its flag; a new one starts unvalidated and adds nothing to
     * hasConnectivity until a check marks it.
     */
    override fun onAvailable(network: Network) {
        if (!availableNetworks.containsKey(network.networkHandle)) {
            availableNetworks[network.networkHandle] = Pair(network, false)
        }

        // The posted check passes null capabilities, so from API 26 it changes nothing; below 26
        // it reads the active network's capabilities itself.
        networkCapabilitiesRunnable = Runnable {
            checkNetworkCapabilities(network, null)
        }
        handler.post(networkCapabilitiesRunnable)
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        handler.removeCallbacks(networkCapabilitiesRunnable)
        checkNetworkCapabilities(network, networkCapabilities)
    }

    override fun onLost(network: Network) {
        handler.removeCallbacks(networkCapabilitiesRunnable)

        // Only a tracked network triggers a report; losing the last validated one makes
        // hasConnectivity false and starts a probe.
        if (availableNetworks.remove(network.networkHandle) != null) {
            reportConnectivityChanged(network.networkHandle)
        }
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {}

    override fun onUnavailable() {}

    override fun onLosing(network: Network, maxMsToLive: Int) {}

    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {}

    fun removeNetworkListener(listener: NetworkConnectivityListener) {
        networkConnectivityListenerSet.remove(listener)
    }

    fun addNetworkListener(listener: NetworkConnectivityListener) {
        networkConnectivityListenerSet.add(listener)

        // A listener added after a report gets the last reported status at once; before any report
        // it waits for the next change.
        lastConnStatusReported?.let { hasConnectivity ->
            listener.onConnectivityChanged(hasConnectivity)
        }
    }

    fun clear() {
        networkConnectivityListenerSet.clear()
        availableNetworks.clear()
        lastConnStatusReported = null
        // Removes every pending posted check, not only the latest runnable.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Any validated entry makes this true, e.g. flags false and true give true; an empty map gives
     * false.
     */
    val hasConnectivity
        get() = availableNetworks.isNotEmpty() &&
                availableNetworks.any { it.value.second }

    private fun checkNetworkCapabilities(
        network: Network,
        networkCapabilities: NetworkCapabilities?
    ) {
        var capabilities = networkCapabilities
        // Below API 26 the active network's capabilities replace the passed ones and are stored
        // under this network's handle.
        if (Build.VERSION.SDK_INT < 26) {
            capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        }

        // Nothing changes without capabilities or for an untracked network, e.g. after onLost.
        // From API 28 a network must be both validated and foreground, so a validated network in
        // the background gives false.
        capabilities?.let { networkCapabilities ->
            availableNetworks[network.networkHandle]?.let { (network, isConnected) ->
                availableNetworks[network.networkHandle] =
                    Pair(
                        network,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)
                        } else {
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        }
                    )

                reportConnectivityChanged(network.networkHandle)
                reportConnectionTypeChanged(Network_Type = networkCapabilities.getNetworkType(), network.networkHandle)
            }
        }
    }

    private fun reportConnectionTypeChanged(Network_Type: Int?, networkHandle: Long) {
        // On Android TV the first connection type is only recorded, not reported
        if (lastConnTypeReported == null && isAndroidTVDevice()) {
            lastConnTypeReported = Network_Type

            return
        }

        // The stored type is updated right away, before the probe finishes, so a second change
        // during validation compares against the new type. The old type is read before that, so
        // the report names the type the change comes from.
        if (Network_Type != lastConnTypeReported) {
            val oldNetworkType = lastConnTypeReported.networkTransportFriendlyName
            // Listeners get the probe result with the change. On non-TV devices the first non-null
            // type is reported as a change from a null type.
            validateConnectivity(networkHandle) { isValid ->
                val newNetworkType = Network_Type.networkTransportFriendlyName
                networkConnectivityListenerSet.forEach {
                    it.onConnectivityTypeChanged(
                        from = oldNetworkType,
                        to = newNetworkType,
                        isValid
                    )
                }
            }

            lastConnTypeReported = Network_Type
        }
    }

    private fun reportConnectivityChanged(networkHandle: Long) {
        // null never equals a Boolean, so the first call probes. The status is stored only when a
        // probe ends, so checks arriving before then compare against the old value and may start
        // more probes.
        if (lastConnStatusReported != hasConnectivity) {
            validateConnectivity(networkHandle) { isValid ->
                if (isValid && lastConnStatusReported == false) {
                    networkConnectivityListenerSet.forEach {
                        it.onConnectivityRecovered()
                    }
                }

                networkConnectivityListenerSet.forEach {
                    it.onConnectivityChanged(isValid)
                }

                lastConnStatusReported = isValid
            }
        }
    }

    private fun validateConnectivity(
        networkHandle: Long,
        onConnectivityValidated: ((Boolean) -> Unit)?
    ) {
        // The probe result overwrites the flag only if the network is still tracked, so a network
        // lost meanwhile is not re-added; the callback runs either way.
        connectivityValidationUseCase(
            appScope,
            params = getValidationParams()
        ) { isValid ->
            availableNetworks[networkHandle]?.let { (network, isConnected) ->
                availableNetworks[network.networkHandle] =
                    Pair(
                        network,
                        isValid
                    )
            }

            onConnectivityValidated?.invoke(isValid)
        }
    }

    /**
     * Read on every probe, so config changes apply to the next check. Each missing field falls
     * back on its own: 1000 ms interval, 4 retries, the backend setting's host and port (else port
     * 80), 1000 ms timeout.
     */
    private fun getValidationParams(): ConnectivityValidationUseCase.Params {
        val connectionCheck = PreferencesHelper.getAgileConfigBO().connectionCheck
        val connectionCheckIntervalDelayMs = connectionCheck?.intervalDelayMs ?: 1000L
        val connectionCheckMaxRetries = connectionCheck?.maxRetries ?: 4
        val connectionCheckPort = connectionCheck?.port ?: AppConfiguration.backendAddress?.port ?: 80
        val connectionCheckTimeoutMs = connectionCheck?.timeoutMs ?: 1000
        // Unlike the port, the host ends in a fixed fallback, so url is never null.
        val connectionCheckUrl = connectionCheck?.url ?: AppConfiguration.backendAddress?.hostString ?: "conntest.tvservice.example"

        return ConnectivityValidationUseCase.Params(
            intervalDelayMs = connectionCheckIntervalDelayMs,
            maxTries = connectionCheckMaxRetries,
            port = connectionCheckPort,
            timeoutMs = connectionCheckTimeoutMs,
            url = connectionCheckUrl,
        )
    }
}
