/*
 * Encodes a nullable FfiLeaveReason as a tag byte: 0 for null, or 1 before the value's own
 * encoding.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFfiLeaveReason : FfiConverterRustBuffer<FfiLeaveReason?> {
    override fun read(buf: ByteBuffer): FfiLeaveReason? {
        // A zero tag returns null without reading further; any other tag reads one value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiLeaveReason.read(buf)
    }

    override fun allocationSize(value: FfiLeaveReason?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiLeaveReason.allocationSize(value)
        }
    }

    override fun write(value: FfiLeaveReason?, buf: ByteBuffer) {
        // A null value writes only the tag byte.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiLeaveReason.write(value, buf)
        }
    }
}
