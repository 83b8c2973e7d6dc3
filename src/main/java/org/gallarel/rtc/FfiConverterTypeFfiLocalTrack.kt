/*
 * Passes a local track across the boundary as a native pointer. Lower returns uniffiClonePointer,
 * lift wraps a pointer in a new FfiLocalTrack, and read and write store the pointer as a long.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

internal object FfiConverterTypeFfiLocalTrack : FfiConverter<FfiLocalTrack, Pointer> {
    override fun lower(value: FfiLocalTrack): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): FfiLocalTrack {
        return FfiLocalTrack(value)
    }

    override fun read(buf: ByteBuffer): FfiLocalTrack {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * This is always eight bytes, to match the single putLong in write.
     */
    override fun allocationSize(value: FfiLocalTrack) = 8UL

    override fun write(
        value: FfiLocalTrack,
        buf: ByteBuffer,
    ) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
