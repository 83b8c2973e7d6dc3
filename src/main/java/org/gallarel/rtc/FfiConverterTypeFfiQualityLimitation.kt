/*
 * Encodes FfiQualityLimitation as a 4-byte int holding its ordinal plus one. On read, 0 or any
 * number above the entry count falls outside entries and becomes a RuntimeException.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiQualityLimitation: FfiConverterRustBuffer<FfiQualityLimitation> {
    override fun read(buf: ByteBuffer) = try {
        FfiQualityLimitation.entries[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: FfiQualityLimitation) = 4UL

    override fun write(value: FfiQualityLimitation, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
