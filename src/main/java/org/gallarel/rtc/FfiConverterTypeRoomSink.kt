/*
 * Converts RoomSink objects to and from JNA pointers, carrying them in a ByteBuffer as one 8-byte
 * address through lift and lower.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeRoomSink: FfiConverter<RoomSink, Pointer> {
    override fun lower(value: RoomSink): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): RoomSink {
        return RoomSink(value)
    }

    /**
     * Consumes exactly 8 bytes, moving the buffer position past the address.
     */
    override fun read(buf: ByteBuffer): RoomSink {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: RoomSink) = 8UL

    override fun write(value: RoomSink, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
