/*
 * Encodes a list of FfiEventIn as its size in 4 bytes, then each event in list order through
 * FfiConverterTypeFfiEventIn.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiEventIn : FfiConverterRustBuffer<List<FfiEventIn>> {
    override fun read(buf: ByteBuffer): List<FfiEventIn> {
        val len = buf.getInt()
        return List<FfiEventIn>(len) {
            FfiConverterTypeFfiEventIn.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiEventIn>): ULong {
        val sizeForLength = 4UL
        // Size is the sum of every event's own size plus 4, so two events of 10 bytes each need
        // 24.
        val sizeForItems = value.map { FfiConverterTypeFfiEventIn.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiEventIn>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeFfiEventIn.write(it, buf)
        }
    }
}
