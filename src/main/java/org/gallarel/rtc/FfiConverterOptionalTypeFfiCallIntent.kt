/*
 * Encodes an optional FfiCallIntent as a tag byte plus, when the tag is 1, the intent from
 * FfiConverterTypeFfiCallIntent; read expects the same order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFfiCallIntent : FfiConverterRustBuffer<FfiCallIntent?> {
    override fun read(buf: ByteBuffer): FfiCallIntent? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiCallIntent.read(buf)
    }

    override fun allocationSize(value: FfiCallIntent?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // A present intent costs one byte more than FfiConverterTypeFfiCallIntent alone
            // reports.
            return 1UL + FfiConverterTypeFfiCallIntent.allocationSize(value)
        }
    }

    override fun write(
        value: FfiCallIntent?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiCallIntent.write(value, buf)
        }
    }
}
