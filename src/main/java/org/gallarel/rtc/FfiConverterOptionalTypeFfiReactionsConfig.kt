/*
 * Carries a nullable FfiReactionsConfig in a buffer as a flag byte, 0 when null or 1 when set,
 * followed in the second case by the config's own encoding.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFfiReactionsConfig : FfiConverterRustBuffer<FfiReactionsConfig?> {
    override fun read(buf: ByteBuffer): FfiReactionsConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiReactionsConfig.read(buf)
    }

    override fun allocationSize(value: FfiReactionsConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // Size is the flag byte plus whatever the config itself needs, so null takes exactly 1
            // byte.
            return 1UL + FfiConverterTypeFfiReactionsConfig.allocationSize(value)
        }
    }

    override fun write(value: FfiReactionsConfig?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiReactionsConfig.write(value, buf)
        }
    }
}
