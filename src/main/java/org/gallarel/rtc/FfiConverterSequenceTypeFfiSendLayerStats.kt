/*
 * Handles lists of FfiSendLayerStats in the count-prefixed layout: allocationSize gives the bytes
 * write will need, and read rebuilds the list from that same layout.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiSendLayerStats: FfiConverterRustBuffer<List<FfiSendLayerStats>> {
    override fun read(buf: ByteBuffer): List<FfiSendLayerStats> {
        val len = buf.getInt()
        return List<FfiSendLayerStats>(len) {
            FfiConverterTypeFfiSendLayerStats.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiSendLayerStats>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiSendLayerStats.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiSendLayerStats>, buf: ByteBuffer) {
        // The count goes first so read knows how many elements to decode; an empty list writes
        // only this Int.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiSendLayerStats.write(it, buf)
        }
    }
}
