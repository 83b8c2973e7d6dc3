/*
 * Turns lists of FfiStreamRef into an Int count plus the elements' encodings, and back again, via
 * FfiConverterTypeFfiStreamRef.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiStreamRef: FfiConverterRustBuffer<List<FfiStreamRef>> {
    override fun read(buf: ByteBuffer): List<FfiStreamRef> {
        val len = buf.getInt()
        return List<FfiStreamRef>(len) {
            FfiConverterTypeFfiStreamRef.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiStreamRef>): ULong {
        val sizeForLength = 4UL
        // Element sizes are summed as ULong, so one 12-byte stream reference gives 4 + 12 = 16.
        val sizeForItems = value.map { FfiConverterTypeFfiStreamRef.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiStreamRef>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiStreamRef.write(it, buf)
        }
    }
}
