/*
 * Represents a call's lifecycle as a closed set of states. Only Calling, Connected and Ended carry
 * data, and because the class is sealed, a when over it can be exhaustive without an else branch.
 */
package org.gallarel.rtc

/**
 * Call lifecycle.
 */
sealed class FfiCallStatus {
    object Connecting : FfiCallStatus()

    data class Calling(
        val callee: String,
        val ring: FfiRingPhase,
        val media: FfiMediaPhase,
    ) : FfiCallStatus() {
        companion object
    }

    data class Connected(
        val sinceMs: ULong,
        /**
         * Whether the connection is currently degraded.
         */
        val degraded: Boolean,
    ) : FfiCallStatus() {
        companion object
    }

    /**
     * The end reason is a nested FfiCallEnd, so it is matched separately from the status.
     */
    data class Ended(
        val reason: FfiCallEnd,
    ) : FfiCallStatus() {
        companion object
    }

    companion object
}
