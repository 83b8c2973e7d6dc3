/*
 * Pairs the local tile with whether the local side is screen sharing.
 */
package io.element.android.call.api.rtc

data class MatrixRtcLocalState(
    val tile: MatrixRtcTile,
    val isScreenSharing: Boolean,
)
