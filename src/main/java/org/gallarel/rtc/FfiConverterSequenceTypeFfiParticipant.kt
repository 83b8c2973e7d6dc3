/*
 * Encodes and decodes a list of FfiParticipant values as a 4-byte element count followed by each
 * element's bytes in order, delegating every element to FfiConverterTypeFfiParticipant.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiParticipant: FfiConverterRustBuffer<List<FfiParticipant>> {
    override fun read(buf: ByteBuffer): List<FfiParticipant> {
        val len = buf.getInt()
        return List<FfiParticipant>(len) {
            FfiConverterTypeFfiParticipant.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiParticipant>): ULong {
        val sizeForLength = 4UL
        // Sums each element's own size, so an empty list needs only the 4 count bytes.
        val sizeForItems = value.map { FfiConverterTypeFfiParticipant.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiParticipant>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiParticipant.write(it, buf)
        }
    }
}
