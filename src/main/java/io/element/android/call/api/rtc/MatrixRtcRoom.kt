package io.element.android.call.api.rtc

import io.element.android.call.api.rtc.id.RoomId

/**
 * A room with MatrixRTC enabled.
 */
interface MatrixRtcRoom {
    val roomId: RoomId

    /**
     * Failure is reported through the returned Result; applicationSlotId may be omitted.
     */
    suspend fun joinCall(kind: MatrixRtcCallKind, applicationSlotId: String? = null): Result<MatrixRtcCall>

    /** Release the resources held by this room. */
    suspend fun shutdown()
}
