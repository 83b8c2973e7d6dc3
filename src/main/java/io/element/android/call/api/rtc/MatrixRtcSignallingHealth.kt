/*
 * Signalling health is either Reachable, or Unreachable carrying a sinceMs value.
 */
package io.element.android.call.api.rtc

sealed interface MatrixRtcSignallingHealth {
    data object Reachable : MatrixRtcSignallingHealth

    data class Unreachable(val sinceMs: Long) : MatrixRtcSignallingHealth
}
