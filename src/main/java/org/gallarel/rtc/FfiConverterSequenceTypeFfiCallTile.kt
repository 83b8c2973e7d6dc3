/*
 * Serializes a list of FfiCallTile as a 4-byte count followed by each tile in order, as
 * FfiConverterTypeFfiCallTile encodes it.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiCallTile : FfiConverterRustBuffer<List<FfiCallTile>> {
    override fun read(buf: ByteBuffer): List<FfiCallTile> {
        val len = buf.getInt()
        // Builds the list by calling read once per index, so the tiles come out of the buffer in
        // the order they were written.
        return List<FfiCallTile>(len) {
            FfiConverterTypeFfiCallTile.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiCallTile>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiCallTile.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiCallTile>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeFfiCallTile.write(it, buf)
        }
    }
}
