/*
 * Encodes FfiCallIntent as a 4-byte integer equal to its ordinal plus 1, so the first entry is
 * written as 1.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiCallIntent : FfiConverterRustBuffer<FfiCallIntent> {
    override fun read(buf: ByteBuffer): FfiCallIntent {
        return try {
            // A tag of 0, a negative tag, or one above the entry count falls outside entries and
            // is rethrown.
            FfiCallIntent.entries[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: FfiCallIntent) = 4uL

    override fun write(
        value: FfiCallIntent,
        buf: ByteBuffer,
    ) {
        // Reordering the enum's entries changes the encoded values.
        buf.putInt(value.ordinal + 1)
    }
}
