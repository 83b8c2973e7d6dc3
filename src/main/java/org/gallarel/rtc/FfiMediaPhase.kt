package org.gallarel.rtc

/** Phase of this device's media connection. */
public sealed class FfiMediaPhase {
    public companion object
    public object Connecting : FfiMediaPhase()
    /**
     * Data class, so two Connected values are equal exactly when degraded matches.
     */
    public data class Connected(
        /** `true` if the link is degraded. */
        public val degraded: Boolean
    ) : FfiMediaPhase() {
        public companion object
    }
}
