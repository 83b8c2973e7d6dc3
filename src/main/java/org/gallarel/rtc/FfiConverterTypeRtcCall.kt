/*
 * Converts RtcCall objects to and from JNA pointers, and stores them in a ByteBuffer as a single
 * 8-byte address via lift and lower.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeRtcCall: FfiConverter<RtcCall, Pointer> {
    override fun lower(value: RtcCall): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): RtcCall {
        return RtcCall(value)
    }

    override fun read(buf: ByteBuffer): RtcCall {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: RtcCall) = 8UL

    /**
     * The Long written is the numeric value of the pointer that lower returns.
     */
    override fun write(value: RtcCall, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
