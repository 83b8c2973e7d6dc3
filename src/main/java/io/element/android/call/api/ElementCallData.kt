package io.element.android.call.api

import io.element.android.call.api.rtc.id.RoomId

/**
 * The data of a call.
 */
data class ElementCallData(
    /**
     * The room id.
     */
    val roomId: RoomId,
    /**
     * `true` if the type of call is an audio call; `false` on video call.
     */
    val isAudioCall: Boolean,
    /**
     * `true` if the call is being started; `false` otherwise.
     */
    val isStartingCall: Boolean,
)
