/*
 * Stores an FfiMscRequirement as a 4-byte integer of its ordinal plus one. read subtracts one, and
 * any tag outside 1 to the entry count fails with a RuntimeException.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiMscRequirement : FfiConverterRustBuffer<FfiMscRequirement> {
    override fun read(buf: ByteBuffer) = try {
        FfiMscRequirement.entries[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: FfiMscRequirement) = 4UL

    override fun write(value: FfiMscRequirement, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
