/*
 * Contract for a live media session: current state is exposed as StateFlows, which always hold a
 * readable value, call events as a plain Flow, and changes go through setters, most of them
 * suspending and returning Result. Being AutoCloseable, implementations provide close() alongside
 * disconnect().
 */
package io.element.android.call.api.rtc

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface MatrixRtcMediaSession : AutoCloseable {
    val tiles: StateFlow<MatrixRtcTileRoster>
    val localState: StateFlow<MatrixRtcLocalState>
    val localMemberId: String?
    val events: Flow<MatrixRtcCallEvent>
    val interruptions: StateFlow<MatrixRtcInterruptions>
    val audioLevels: StateFlow<Map<String, MatrixRtcAudioLevel>>
    val receiveStats: StateFlow<Map<MatrixRtcStreamRef, MatrixRtcReceiveStats>>
    val isMicrophoneMuted: StateFlow<Boolean>
    val isCameraEnabled: StateFlow<Boolean>
    val isScreenSharing: StateFlow<Boolean>
    val isFrontCamera: StateFlow<Boolean>
    val isAudioTestToneEnabled: StateFlow<Boolean>

    /**
     * Suspends but returns no Result, unlike publishMicrophone below.
     */
    suspend fun setMicrophoneMuted(muted: Boolean)
    suspend fun publishMicrophone(muted: Boolean): Result<Unit>
    suspend fun setCameraEnabled(enabled: Boolean): Result<Unit>
    suspend fun switchCamera(): Result<Unit>
    suspend fun setScreenShareEnabled(
        enabled: Boolean,
        token: MatrixRtcScreenCaptureToken? = null,
    ): Result<Unit>
    /**
     * Non-suspending, so it can be called outside a coroutine.
     */
    fun setAudioTestToneEnabled(enabled: Boolean)
    fun setComposedTiles(tileIds: Set<MatrixRtcTileId>)
    fun setRankingThreshold(tiles: Int)
    fun setDetailWindow(window: MatrixRtcDetailWindow)

    suspend fun setVideoConstraints(
        memberId: String,
        kind: MatrixRtcStreamKind,
        constraints: MatrixRtcVideoConstraints,
    ): Result<Unit>

    suspend fun disconnect(): Result<Unit>

    /**
     * The stream kind defaults to CAMERA when omitted.
     */
    fun videoFrames(
        memberId: String,
        kind: MatrixRtcStreamKind = MatrixRtcStreamKind.CAMERA,
    ): Flow<MatrixRtcVideoFrame>
}
