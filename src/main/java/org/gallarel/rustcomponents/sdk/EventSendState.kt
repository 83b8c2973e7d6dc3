package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * How far the sending of a local event has come.
 * No caller in this slice reads its parts, so none cross the boundary.
 */
class EventSendState {
    companion object
}

object FfiConverterTypeEventSendState : FfiConverterRustBuffer<EventSendState> {
    override fun read(buf: ByteBuffer): EventSendState = EventSendState()

    override fun allocationSize(value: EventSendState) = 0UL

    override fun write(value: EventSendState, buf: ByteBuffer) = Unit
}
