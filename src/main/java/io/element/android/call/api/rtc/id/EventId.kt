package io.element.android.call.api.rtc.id

import java.io.Serializable

/**
 * Mirrors Matrix's native `EventId` value object, scoped to the RTC subsystem.
 */
@JvmInline
public value class EventId(public val value: String) : Serializable {
    /**
     * require throws IllegalArgumentException for a malformed id, so every EventId holds a valid
     * event id.
     */
    init {
        require(MatrixPatterns.isEventId(value)) {
            "`$value` is not a valid event id.\nExample event id: `\$Rqnc-F-dvnEYJTyHq_iKxU2bZ1CI92-kuZq3a5lr5Zg`."
        }
    }
}
