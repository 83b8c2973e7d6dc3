/*
 * Adapts the engine's RtcRoom to MatrixRtcRoom. Joining builds engine session parameters from the
 * requested call kind and application slot. It rethrows engine exceptions as join exceptions and
 * wraps the joined engine call in a RustMatrixRtcCall that shares this room's context and
 * dispatchers. Failures come back as a failed Result and are logged. shutdown ends the engine room
 * and then destroys it, so it is the last call to make on this wrapper.
 */
package io.element.android.call.impl.rtc

import android.content.Context
import io.element.android.call.api.ElementCallDispatchers
import io.element.android.call.api.rtc.MatrixRtcCall
import io.element.android.call.api.rtc.MatrixRtcCallKind
import io.element.android.call.api.rtc.MatrixRtcRoom
import io.element.android.call.api.rtc.id.RoomId
import org.gallarel.rtc.FfiJoinSessionParams
import org.gallarel.rtc.FfiJoinTransport
import org.gallarel.rtc.RtcRoom
import timber.log.Timber

/** [MatrixRtcRoom] over the engine's [RtcRoom]. */
class RustMatrixRtcRoom internal constructor(
    private val room: RtcRoom,
    private val context: Context,
    private val dispatchers: ElementCallDispatchers,
) : MatrixRtcRoom {
    /**
     * Read from the engine once at construction, so the failure log in joinCall reuses it without
     * another engine call.
     */
    override val roomId: RoomId = RoomId(room.roomId())

    /**
     * Joins with the transport that the homeserver advertises and the engine's defaults for
     * keep-alive, stickiness and encryption.
     */
    override suspend fun joinCall(kind: MatrixRtcCallKind, applicationSlotId: String?): Result<MatrixRtcCall> = ffiResult {
        val params = FfiJoinSessionParams(
            applicationSlotId = applicationSlotId,
            transport = FfiJoinTransport.Advertised,
            kind = kind.map(),
            keepAliveTimeoutMs = null,
            stickyDurationMs = null,
            encryptionConfig = null,
            intent = kind.intent?.map(),
        )
        // Engine errors are turned into join exceptions here, so the failed Result that joinCall
        // returns and logs carries the join-specific exception.
        val call = try {
            room.joinCall(params)
        } catch (e: Exception) {
            throw e.toJoinException()
        }
        RustMatrixRtcCall(call, context, dispatchers)
    }.onFailure { Timber.w(it, "MatrixRTC: cannot join the call in ${roomId.value}") }

    /**
     * The room is shut down before it is destroyed, so the engine ends it while its object still
     * exists.
     */
    override suspend fun shutdown() {
        room.shutdown()
        room.destroy()
    }
}
