package org.gallarel.rtc

/**
 * Signalling reachability. [Unreachable.sinceMs] holds the time (ms) since which signalling has
 * been unreachable.
 */
sealed class FfiSignallingHealth {
    /**
     * A single shared instance that carries no timestamp.
     */
    object Reachable : FfiSignallingHealth()

    data class Unreachable(val sinceMs: ULong) : FfiSignallingHealth() {
        companion object
    }

    companion object
}
