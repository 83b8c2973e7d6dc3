/*
 * Converts VideoFrameStream objects to and from native pointers, as the raw pointer itself or as
 * one 8-byte long in a ByteBuffer.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeVideoFrameStream: FfiConverter<VideoFrameStream, Pointer> {

    override fun lower(value: VideoFrameStream): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): VideoFrameStream {
        return VideoFrameStream(value)
    }

    /**
     * Reads a long from the current position, advancing it by 8, and wraps it as the stream's
     * pointer.
     */
    override fun read(buf: ByteBuffer): VideoFrameStream {
        // Pointers are always written as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: VideoFrameStream) = 8UL

    override fun write(value: VideoFrameStream, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
