/*
 * Passes RtcLogSink callback objects to native code as handles rather than object pointers: lower
 * stores the Kotlin object in handleMap and sends its handle, while lift wraps an incoming pointer
 * in RtcLogSinkImpl.
 */
package org.gallarel.rtc

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object FfiConverterTypeRtcLogSink : FfiConverter<RtcLogSink, Pointer> {
    internal val handleMap = UniffiHandleMap<RtcLogSink>()

    override fun lower(value: RtcLogSink): Pointer {
        // Each lowering makes a new insert into handleMap.
        return Pointer(handleMap.insert(value))
    }

    override fun lift(value: Pointer): RtcLogSink {
        return RtcLogSinkImpl(value)
    }

    override fun read(buf: ByteBuffer): RtcLogSink {
        // Pointers are always written as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: RtcLogSink) = 8UL

    override fun write(value: RtcLogSink, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
