/*
 * Encodes a list of video codec preferences as a 4-byte length followed by each element in order.
 * Reading consumes the same layout, and allocationSize sums the bytes that write will emit.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiVideoCodecPreference : FfiConverterRustBuffer<List<FfiVideoCodecPreference>> {
    override fun read(buf: ByteBuffer): List<FfiVideoCodecPreference> {
        val len = buf.getInt()
        // Elements are read in index order, so the buffer position must already sit at the first
        // element.
        return List<FfiVideoCodecPreference>(len) {
            FfiConverterTypeFfiVideoCodecPreference.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiVideoCodecPreference>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiVideoCodecPreference.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiVideoCodecPreference>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiVideoCodecPreference.write(it, buf)
        }
    }
}
