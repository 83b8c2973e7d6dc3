/*
 * Passes an AudioFrameStream across the native boundary as a pointer, either directly or stored as
 * 8 bytes in a buffer.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeAudioFrameStream: FfiConverter<AudioFrameStream, Pointer> {

    /**
     * Lowering hands over the pointer returned by uniffiClonePointer, and write goes through this
     * same path.
     */
    override fun lower(value: AudioFrameStream): Pointer = value.uniffiClonePointer()

    override fun lift(value: Pointer): AudioFrameStream {
        return AudioFrameStream(value)
    }

    /**
     * The 8-byte long read here is wrapped as a pointer and then lifted into a new
     * AudioFrameStream.
     */
    override fun read(buf: ByteBuffer): AudioFrameStream {
        // Pointers are read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: AudioFrameStream) = 8UL

    override fun write(value: AudioFrameStream, buf: ByteBuffer) {
        // Pointers are written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
