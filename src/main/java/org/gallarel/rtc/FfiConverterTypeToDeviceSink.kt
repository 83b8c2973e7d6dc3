/*
 * Converts ToDeviceSink objects to and from native pointers; read builds a new ToDeviceSink around
 * the pointer held in the next 8 bytes of the buffer, and write stores the lowered pointer's
 * address as a long.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeToDeviceSink: FfiConverter<ToDeviceSink, Pointer> {

    override fun lower(value: ToDeviceSink): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): ToDeviceSink {
        return ToDeviceSink(value)
    }

    override fun read(buf: ByteBuffer): ToDeviceSink {
        // Pointers are always written as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: ToDeviceSink) = 8UL

    override fun write(value: ToDeviceSink, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
