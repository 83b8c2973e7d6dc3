package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * Names a timeline item: by its event id once sent, by its transaction id before.
 * No caller in this slice reads its parts, so none cross the boundary.
 */
class EventOrTransactionId {
    companion object
}

object FfiConverterTypeEventOrTransactionId : FfiConverterRustBuffer<EventOrTransactionId> {
    override fun read(buf: ByteBuffer): EventOrTransactionId = EventOrTransactionId()

    override fun allocationSize(value: EventOrTransactionId) = 0UL

    override fun write(value: EventOrTransactionId, buf: ByteBuffer) = Unit
}
