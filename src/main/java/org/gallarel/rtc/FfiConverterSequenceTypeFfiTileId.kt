/*
 * Serializes lists of FfiTileId as a leading 4-byte size followed by each tile id from its element
 * converter; allocationSize lets callers reserve the buffer before write.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiTileId: FfiConverterRustBuffer<List<FfiTileId>> {
    override fun read(buf: ByteBuffer): List<FfiTileId> {
        val len = buf.getInt()
        return List<FfiTileId>(len) {
            FfiConverterTypeFfiTileId.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiTileId>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiTileId.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiTileId>, buf: ByteBuffer) {
        // An empty list writes only the count, zero, and takes 4 bytes.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiTileId.write(it, buf)
        }
    }
}
