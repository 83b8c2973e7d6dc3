/*
 * Round-trips lists of FfiTileRef: write puts the element count and then each element, and read
 * rebuilds a list of that length by decoding elements in the same order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiTileRef: FfiConverterRustBuffer<List<FfiTileRef>> {
    override fun read(buf: ByteBuffer): List<FfiTileRef> {
        val len = buf.getInt()
        return List<FfiTileRef>(len) {
            FfiConverterTypeFfiTileRef.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiTileRef>): ULong {
        val sizeForLength = 4UL
        // Per-element sizes are summed, so the total matches whatever each element's converter
        // writes.
        val sizeForItems = value.map { FfiConverterTypeFfiTileRef.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiTileRef>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiTileRef.write(it, buf)
        }
    }
}
