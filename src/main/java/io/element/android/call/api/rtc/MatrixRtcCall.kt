/*
 * Interface for one call in a room, with its slot, intent and own member id. Members, member count
 * and status are exposed as StateFlows, so readers get the current value and later updates. Media,
 * reactions, hand raising and leaving are suspend calls that report failure through Result rather
 * than by throwing.
 */
package io.element.android.call.api.rtc

import io.element.android.call.api.rtc.id.RoomId
import kotlinx.coroutines.flow.StateFlow

interface MatrixRtcCall : AutoCloseable {
    val roomId: RoomId
    val slotId: String
    val intent: MatrixRtcCallIntent
    /** Last known membership list. */
    val members: StateFlow<List<MatrixRtcMembership>>
    val memberCount: StateFlow<Int>
    /** Own member id. */
    val memberId: String
    val status: StateFlow<MatrixRtcCallStatus>
    /**
     * Unless the caller overrides them, SFU fallback is off and the codec is AUTO.
     */
    suspend fun connectMedia(
        isSfuFallbackEnabled: Boolean = false,
        videoCodec: MatrixRtcVideoCodec = MatrixRtcVideoCodec.AUTO,
    ): Result<MatrixRtcMediaSession>
    suspend fun sendReaction(kind: MatrixRtcReactionKind): Result<Unit>
    suspend fun raiseHand(): Result<Unit>
    suspend fun lowerHand(): Result<Unit>

    suspend fun leave(reason: MatrixRtcLeaveReason? = null): Result<Unit>
}
