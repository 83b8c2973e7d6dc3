/*
 * Converts a nullable FfiStabilityConfig to and from a RustBuffer: one tag byte, 0 for null and 1
 * for a value, then the value's bytes from FfiConverterTypeFfiStabilityConfig.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeFfiStabilityConfig : FfiConverterRustBuffer<FfiStabilityConfig?> {
    override fun read(buf: ByteBuffer): FfiStabilityConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiStabilityConfig.read(buf)
    }

    /**
     * The size counts the tag byte, so null needs exactly 1 byte.
     */
    override fun allocationSize(value: FfiStabilityConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiStabilityConfig.allocationSize(value)
        }
    }

    override fun write(value: FfiStabilityConfig?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiStabilityConfig.write(value, buf)
        }
    }
}
