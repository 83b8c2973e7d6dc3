package io.element.android.call.ui

import io.element.android.call.api.rtc.MatrixRtcFrameEncryptionState
import io.element.android.call.api.rtc.MatrixRtcReceiveStats

/**
 * Per-tile stats: the video receive side ([receiveStats]), the audio receive side ([audioStats]),
 * the frame encryption state and the requested video size.
 */
data class TileStats(
    val receiveStats: MatrixRtcReceiveStats?,
    val audioStats: MatrixRtcReceiveStats?,
    val frameEncryption: MatrixRtcFrameEncryptionState?,
    val requestedWidth: Int,
    val requestedHeight: Int,
)
