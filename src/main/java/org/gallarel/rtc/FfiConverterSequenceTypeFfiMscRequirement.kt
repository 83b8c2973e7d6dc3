/*
 * Encodes a list of FfiMscRequirement as a 4-byte count followed by each item in order through
 * FfiConverterTypeFfiMscRequirement. Read takes them back in the same order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiMscRequirement : FfiConverterRustBuffer<List<FfiMscRequirement>> {
    override fun read(buf: ByteBuffer): List<FfiMscRequirement> {
        val len = buf.getInt()
        return List<FfiMscRequirement>(len) {
            FfiConverterTypeFfiMscRequirement.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiMscRequirement>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiMscRequirement.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiMscRequirement>, buf: ByteBuffer) {
        // The count goes first, so read knows how many items to take before it reaches any of
        // them.
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeFfiMscRequirement.write(it, buf)
        }
    }
}
