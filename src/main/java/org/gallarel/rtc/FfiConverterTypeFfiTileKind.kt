/*
 * Stores FfiTileKind as a 4-byte integer equal to its ordinal plus one. read subtracts one, so 0,
 * negatives or values past the entry count throw.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiTileKind: FfiConverterRustBuffer<FfiTileKind> {
    override fun read(buf: ByteBuffer) = try {
        FfiTileKind.entries[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: FfiTileKind) = 4UL

    override fun write(value: FfiTileKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
