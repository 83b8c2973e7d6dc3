package org.gallarel.rtc

/**
 * Settings for connecting a call's media; null fields keep the engine's defaults.
 */
data class MediaSessionConfig(
    var stability: FfiStabilityConfig?,
    var ownReconnectBudgetMs: ULong?,
    var sfuFallback: Boolean,
) {
    companion object
}
