/*
 * Encodes an optional EventSendState as a tag byte, 0 for null or 1 followed by the state.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterOptionalTypeEventSendState : FfiConverterRustBuffer<EventSendState?> {
    override fun read(buf: ByteBuffer): EventSendState? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeEventSendState.read(buf)
    }

    /**
     * EventSendState's converter writes no bytes, so both cases take 1 byte and only the tag tells
     * them apart.
     */
    override fun allocationSize(value: EventSendState?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeEventSendState.allocationSize(value)

    override fun write(value: EventSendState?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeEventSendState.write(value, buf)
        }
    }
}
