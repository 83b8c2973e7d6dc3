/*
 * Reads and writes FfiRtcTransport lists with a count prefix, handling each transport through its
 * element converter, and sizes the buffer that writing needs.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeFfiRtcTransport: FfiConverterRustBuffer<List<FfiRtcTransport>> {
    override fun read(buf: ByteBuffer): List<FfiRtcTransport> {
        val len = buf.getInt()
        // Elements are read one after another, and each call moves the buffer position past the
        // previous transport.
        return List<FfiRtcTransport>(len) {
            FfiConverterTypeFfiRtcTransport.read(buf)
        }
    }

    override fun allocationSize(value: List<FfiRtcTransport>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeFfiRtcTransport.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<FfiRtcTransport>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeFfiRtcTransport.write(it, buf)
        }
    }
}
