/*
 * Publishes whether the device's default network offers internet access. A callback flow registers
 * with the connectivity manager and recomputes the status on each callback. Repeated values are
 * dropped, and the result is shared in the app scope as a state flow. A generated factory gives
 * the graph a way to construct the monitor.
 */
package io.element.android.features.networkmonitor.impl

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.SingleIn
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.networkmonitor.api.NetworkMonitor
import io.element.android.features.networkmonitor.api.NetworkStatus
import io.element.android.libraries.di.annotations.AppCoroutineScope
import io.element.android.libraries.di.annotations.ApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

/**
 * [NetworkMonitor] over the system's [ConnectivityManager]: connected while the default network
 * offers internet access.
 */
@SingleIn(AppScope::class)
@ContributesBinding(AppScope::class)
class DefaultNetworkMonitor(
    @ApplicationContext context: Context,
    @AppCoroutineScope appCoroutineScope: CoroutineScope,
) : NetworkMonitor {
    /**
     * Construction throws if the system returns no connectivity service.
     */
    private val connectivityManager = requireNotNull(context.getSystemService(ConnectivityManager::class.java))

    /**
     * Each callback ignores the network it is handed and reads the active network's capabilities
     * afresh, so the value follows the default network whichever event fired. trySend is used
     * because the callbacks cannot suspend.
     */
    override val connectivity: StateFlow<NetworkStatus> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(currentStatus())
            }

            override fun onLost(network: Network) {
                trySend(currentStatus())
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                trySend(currentStatus())
            }
        }
        // The status is sent before registering, so a collector gets a value at once, even if no
        // callback ever fires.
        trySend(currentStatus())
        connectivityManager.registerDefaultNetworkCallback(callback)
        // The callback is unregistered when the flow closes. Under WhileSubscribed with no
        // timeout, that happens as soon as the last subscriber leaves, and the flow restarts on
        // the next one. The state flow's first value is read synchronously while the monitor is
        // being constructed.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }
        .distinctUntilChanged()
        .stateIn(appCoroutineScope, SharingStarted.WhileSubscribed(), currentStatus())

    private fun currentStatus(): NetworkStatus {
        // A null active network or null capabilities give Disconnected, and so does a network
        // without the internet capability.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        val hasInternet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        return if (hasInternet) NetworkStatus.Connected else NetworkStatus.Disconnected
    }

    /** Generated factory: the graph creates DefaultNetworkMonitor through it. */
    class MetroFactory private constructor(
        private val context: Provider<Context>,
        private val appCoroutineScope: Provider<CoroutineScope>,
    ) : Factory<DefaultNetworkMonitor> {
        /**
         * Each call resolves both providers and constructs a new monitor.
         */
        override fun invoke(): DefaultNetworkMonitor = newInstance(context(), appCoroutineScope())

        companion object {
            // Wraps the providers; nothing is resolved until invoke is called.
            @JvmStatic
            fun create(context: Provider<Context>, appCoroutineScope: Provider<CoroutineScope>): Factory<DefaultNetworkMonitor> = MetroFactory(context, appCoroutineScope)

            // Builds a monitor directly from already resolved dependencies.
            @JvmStatic
            fun newInstance(context: Context, appCoroutineScope: CoroutineScope): DefaultNetworkMonitor = DefaultNetworkMonitor(context, appCoroutineScope)
        }
    }
}
