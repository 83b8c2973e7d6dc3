/*
 * Converts a list of FfiStreamState to and from a byte buffer as a 4-byte element count followed
 * by each element, in list order, encoded by FfiConverterTypeFfiStreamState.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiStreamState: FfiConverterRustBuffer<List<FfiStreamState>> {
    override fun read(buf: ByteBuffer): List<FfiStreamState> {
        val len = buf.getInt()
        return List<FfiStreamState>(len) {
            FfiConverterTypeFfiStreamState.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiStreamState>): ULong {
        // This counts the 4-byte prefix, so two 12-byte elements would total 4 + 24 = 28 bytes.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiStreamState.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiStreamState>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiStreamState.write(it, buf)
        }
    }
}
