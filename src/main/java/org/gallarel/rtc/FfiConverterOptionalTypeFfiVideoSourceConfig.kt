/*
 * Maps FfiVideoSourceConfig? to a tagged byte layout in a RustBuffer, where the tag is 0 for
 * absent and 1 for present, and FfiConverterTypeFfiVideoSourceConfig handles the payload.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeFfiVideoSourceConfig : FfiConverterRustBuffer<FfiVideoSourceConfig?> {
    override fun read(buf: ByteBuffer): FfiVideoSourceConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiVideoSourceConfig.read(buf)
    }

    override fun allocationSize(value: FfiVideoSourceConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The size is one byte for the tag plus whatever the inner converter reports for the
            // value.
            return 1UL + FfiConverterTypeFfiVideoSourceConfig.allocationSize(value)
        }
    }

    override fun write(value: FfiVideoSourceConfig?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiVideoSourceConfig.write(value, buf)
        }
    }
}
