/*
 * Encodes an FfiGroupNotify that may be null as one tag byte: 0 for null, or 1 followed by the
 * value as FfiConverterTypeFfiGroupNotify writes it.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFfiGroupNotify : FfiConverterRustBuffer<FfiGroupNotify?> {
    override fun read(buf: ByteBuffer): FfiGroupNotify? {
        // Any nonzero tag is taken as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiGroupNotify.read(buf)
    }

    override fun allocationSize(value: FfiGroupNotify?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The tag byte adds 1 to the value's own size.
            return 1UL + FfiConverterTypeFfiGroupNotify.allocationSize(value)
        }
    }

    override fun write(value: FfiGroupNotify?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiGroupNotify.write(value, buf)
        }
    }
}
