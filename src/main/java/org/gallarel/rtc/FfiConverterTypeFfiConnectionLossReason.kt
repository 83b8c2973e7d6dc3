/*
 * Maps FfiConnectionLossReason to a 4-byte Int equal to its ordinal plus one, and back again.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiConnectionLossReason: FfiConverterRustBuffer<FfiConnectionLossReason> {
    override fun read(buf: ByteBuffer): FfiConnectionLossReason {
        return try {
            // A tag of 0, or one above the entry count, gives an index out of range, which is
            // rethrown as a RuntimeException.
            FfiConnectionLossReason.entries[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: FfiConnectionLossReason) = 4UL

    override fun write(value: FfiConnectionLossReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
