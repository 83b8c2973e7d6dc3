/*
 * Serializes nullable FfiSendStats as a presence byte, 0 or 1, followed by the stats' own encoding
 * when the byte is 1.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFfiSendStats : FfiConverterRustBuffer<FfiSendStats?> {
    override fun read(buf: ByteBuffer): FfiSendStats? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiSendStats.read(buf)
    }

    override fun allocationSize(value: FfiSendStats?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For a present value the size is 1 flag byte plus the stats' own size, so
            // allocationSize and write stay in step.
            return 1UL + FfiConverterTypeFfiSendStats.allocationSize(value)
        }
    }

    override fun write(value: FfiSendStats?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiSendStats.write(value, buf)
        }
    }
}
