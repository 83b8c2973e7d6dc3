package io.element.android.call.api.rtc

/**
 * Phase of an outgoing ring.
 */
sealed interface MatrixRtcRingPhase {
    /** The ring is being sent. */
    data object Sending : MatrixRtcRingPhase

    /** The ring has been sent. [sentAtMs] is when it was sent, in ms;
     * [lifetimeMs] is the lifetime advertised on it. */
    data class Ringing(val sentAtMs: Long, val lifetimeMs: Long) : MatrixRtcRingPhase
}
