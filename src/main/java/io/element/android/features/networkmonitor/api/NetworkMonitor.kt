package io.element.android.features.networkmonitor.api

import kotlinx.coroutines.flow.StateFlow

/**
 * Whether the device can reach the network.
 */
interface NetworkMonitor {
    val connectivity: StateFlow<NetworkStatus>
}

enum class NetworkStatus {
    Connected,
    Disconnected,
}
