package io.element.android.call.api.rtc.id

import java.io.Serializable

/**
 * Mirrors Matrix's native `RoomId` value object, scoped to the RTC subsystem.
 *
 * Values are validated on construction so malformed ids fail fast.
 */
@JvmInline
public value class RoomId(public val value: String) : Serializable {
    init {
        // A malformed id throws IllegalArgumentException, and the message shows the expected
        // shape.
        require(MatrixPatterns.isRoomId(value)) {
            "`$value` is not a valid room id.\nExample room id: `!room_id:domain`."
        }
    }
}
