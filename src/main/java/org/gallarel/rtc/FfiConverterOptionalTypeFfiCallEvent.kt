/*
 * Lets a nullable FfiCallEvent cross the buffer boundary by writing a presence byte and then, if
 * present, the event as FfiConverterTypeFfiCallEvent encodes it.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFfiCallEvent : FfiConverterRustBuffer<FfiCallEvent?> {
    override fun read(buf: ByteBuffer): FfiCallEvent? {
        // Zero means no event follows; nonzero tags fall through to the inner read.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiCallEvent.read(buf)
    }

    override fun allocationSize(value: FfiCallEvent?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiCallEvent.allocationSize(value)
        }
    }

    override fun write(
        value: FfiCallEvent?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiCallEvent.write(value, buf)
        }
    }
}
