/*
 * Serializes a nullable ULong as a tag byte: 0 for null, or 1 followed by the 8-byte value.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalULong : FfiConverterRustBuffer<ULong?> {
    override fun read(buf: ByteBuffer): ULong? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterULong.read(buf)
    }

    override fun allocationSize(value: ULong?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For example, 5uL takes 9 bytes, the tag plus 8 for the number, while null takes only
            // the tag, 1 byte.
            return 1UL + FfiConverterULong.allocationSize(value)
        }
    }

    override fun write(value: ULong?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterULong.write(value, buf)
        }
    }
}
