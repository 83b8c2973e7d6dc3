/*
 * Media phase: either Connecting, or Connected with a degraded flag.
 */
package io.element.android.call.api.rtc

sealed interface MatrixRtcMediaPhase {
    data object Connecting : MatrixRtcMediaPhase
    data class Connected(val degraded: Boolean) : MatrixRtcMediaPhase
}
