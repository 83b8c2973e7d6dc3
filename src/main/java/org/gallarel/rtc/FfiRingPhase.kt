package org.gallarel.rtc

/**
 * Phase of a ring.
 */
sealed class FfiRingPhase {
    /** The ring is being sent. */
    object Sending : FfiRingPhase()

    /** The ring has been sent and is ringing. */
    data class Ringing(
        /** Time the ring was sent, in milliseconds. */
        val sentAtMs: kotlin.ULong,
        /** Ring lifetime in milliseconds. */
        val lifetimeMs: kotlin.ULong
    ) : FfiRingPhase() {
        companion object
    }

    /**
     * Empty, so extension functions can be called as FfiRingPhase.name(); Ringing has its own.
     */
    companion object
}
