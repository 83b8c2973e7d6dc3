/*
 * Encodes nullable FfiReceiveStats as a presence byte followed, when present, by the stats as
 * FfiConverterTypeFfiReceiveStats writes them. Lift and lower pass this through a RustBuffer.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFfiReceiveStats : FfiConverterRustBuffer<FfiReceiveStats?> {
    override fun read(buf: ByteBuffer): FfiReceiveStats? {
        // A 0 byte yields null and consumes nothing more; anything else reads the stats.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiReceiveStats.read(buf)
    }

    override fun allocationSize(value: FfiReceiveStats?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiReceiveStats.allocationSize(value)
        }
    }

    override fun write(value: FfiReceiveStats?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiReceiveStats.write(value, buf)
        }
    }
}
