package io.element.android.features.call.api

import io.element.android.libraries.matrix.api.core.RoomId
import io.element.android.libraries.matrix.api.core.SessionId

/**
 * A call that a session starts or joins in a room.
 */
data class CallData(
    val sessionId: SessionId,
    val roomId: RoomId,
    /** `true` for an audio call, `false` for a video call. */
    val isAudioCall: Boolean,
    /** `true` if the call is being started, `false` if a running one is joined. */
    val isStartingCall: Boolean,
)
