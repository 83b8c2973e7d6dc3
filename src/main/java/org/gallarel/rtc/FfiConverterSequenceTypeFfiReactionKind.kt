/*
 * Converts lists of FfiReactionKind to and from a buffer: a leading Int count, then each reaction
 * kind written or read by FfiConverterTypeFfiReactionKind.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiReactionKind: FfiConverterRustBuffer<List<FfiReactionKind>> {
    override fun read(buf: ByteBuffer): List<FfiReactionKind> {
        val len = buf.getInt()
        return List<FfiReactionKind>(len) {
            FfiConverterTypeFfiReactionKind.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiReactionKind>): ULong {
        val sizeForLength = 4UL
        // For example, three elements of 8 bytes each give 4 + 24 = 28 bytes.
        val sizeForItems = value.map { FfiConverterTypeFfiReactionKind.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiReactionKind>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiReactionKind.write(it, buf)
        }
    }
}
