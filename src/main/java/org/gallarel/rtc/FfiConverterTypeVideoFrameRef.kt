/*
 * Converts between VideoFrameRef objects and native pointers, directly through lower and lift or
 * through an 8-byte long in a ByteBuffer.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeVideoFrameRef: FfiConverter<VideoFrameRef, Pointer> {

    override fun lower(value: VideoFrameRef): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): VideoFrameRef {
        // Each lift makes a fresh VideoFrameRef wrapper, even for a pointer seen before.
        return VideoFrameRef(value)
    }

    override fun read(buf: ByteBuffer): VideoFrameRef {
        // Pointers are always written as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: VideoFrameRef) = 8UL

    override fun write(value: VideoFrameRef, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
