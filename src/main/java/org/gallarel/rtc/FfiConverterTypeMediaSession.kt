/*
 * Converts MediaSession objects to and from JNA pointers; read and write move the pointer as an
 * 8-byte address in a ByteBuffer, going through lift and lower.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeMediaSession: FfiConverter<MediaSession, Pointer> {
    override fun lower(value: MediaSession): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): MediaSession {
        return MediaSession(value)
    }

    override fun read(buf: ByteBuffer): MediaSession {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Constant, matching the single Long that write puts.
     */
    override fun allocationSize(value: MediaSession) = 8UL

    override fun write(value: MediaSession, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
