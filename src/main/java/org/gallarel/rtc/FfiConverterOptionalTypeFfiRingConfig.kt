/*
 * Encodes a nullable FfiRingConfig as one marker byte, 0 for null and 1 for present, with the
 * config's own encoding after a 1.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFfiRingConfig : FfiConverterRustBuffer<FfiRingConfig?> {
    override fun read(buf: ByteBuffer): FfiRingConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiRingConfig.read(buf)
    }

    override fun allocationSize(value: FfiRingConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiRingConfig.allocationSize(value)
        }
    }

    override fun write(value: FfiRingConfig?, buf: ByteBuffer) {
        // Null writes the 0 marker alone, which matches the size of 1 reported for it.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiRingConfig.write(value, buf)
        }
    }
}
