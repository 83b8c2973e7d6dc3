/*
 * Converts between RtcRoom objects and native pointers, passed directly or stored as one 8-byte
 * long in a ByteBuffer.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeRtcRoom: FfiConverter<RtcRoom, Pointer> {

    override fun lower(value: RtcRoom): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): RtcRoom {
        return RtcRoom(value)
    }

    override fun read(buf: ByteBuffer): RtcRoom {
        // Pointers are always written as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Always 8, matching the single long that write puts and read takes.
     */
    override fun allocationSize(value: RtcRoom) = 8UL

    override fun write(value: RtcRoom, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
