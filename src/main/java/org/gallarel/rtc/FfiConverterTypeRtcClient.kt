/*
 * Converts between RtcClient objects and the raw native pointers that stand for them, either
 * directly or as one 8-byte long inside a ByteBuffer.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeRtcClient: FfiConverter<RtcClient, Pointer> {

    override fun lower(value: RtcClient): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): RtcClient {
        return RtcClient(value)
    }

    override fun read(buf: ByteBuffer): RtcClient {
        // Pointers are always written as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Fixed at 8 because write puts exactly one long, whatever the client.
     */
    override fun allocationSize(value: RtcClient) = 8UL

    override fun write(value: RtcClient, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
