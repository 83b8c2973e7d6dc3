/*
 * Encodes and decodes lists of FfiStreamStats: read takes a 4-byte count, then decodes that many
 * elements one after another from the shared buffer position.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiStreamStats: FfiConverterRustBuffer<List<FfiStreamStats>> {
    override fun read(buf: ByteBuffer): List<FfiStreamStats> {
        val len = buf.getInt()
        // Each element read advances the buffer, so elements come back in the order write emitted
        // them.
        return List<FfiStreamStats>(len) {
            FfiConverterTypeFfiStreamStats.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiStreamStats>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiStreamStats.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiStreamStats>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiStreamStats.write(it, buf)
        }
    }
}
