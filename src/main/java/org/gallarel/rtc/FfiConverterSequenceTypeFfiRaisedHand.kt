/*
 * Serializes a list of FfiRaisedHand as an Int count and then the elements back to back; read and
 * write must keep the same order, since nothing marks where one element ends.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiRaisedHand: FfiConverterRustBuffer<List<FfiRaisedHand>> {
    override fun read(buf: ByteBuffer): List<FfiRaisedHand> {
        // A negative count makes the List constructor throw.
        val len = buf.getInt()
        return List<FfiRaisedHand>(len) {
            FfiConverterTypeFfiRaisedHand.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiRaisedHand>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiRaisedHand.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiRaisedHand>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiRaisedHand.write(it, buf)
        }
    }
}
