/*
 * Encodes FfiQualityLimit as a 4-byte int equal to its ordinal plus one, so the first entry is
 * written as 1 and 0 is never produced.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiQualityLimit: FfiConverterRustBuffer<FfiQualityLimit> {
    override fun read(buf: ByteBuffer) = try {
        FfiQualityLimit.entries[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: FfiQualityLimit) = 4UL

    override fun write(value: FfiQualityLimit, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
