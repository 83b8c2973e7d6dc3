/*
 * Serializes a nullable UShort as a tag byte: 0 for null, or 1 followed by the 2-byte value.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalUShort : FfiConverterRustBuffer<UShort?> {
    override fun read(buf: ByteBuffer): UShort? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterUShort.read(buf)
    }

    override fun allocationSize(value: UShort?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For example, 443u takes 3 bytes, the tag and then the 2-byte short, while null takes
            // 1 byte.
            return 1UL + FfiConverterUShort.allocationSize(value)
        }
    }

    override fun write(value: UShort?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterUShort.write(value, buf)
        }
    }
}
