/*
 * Passes a Long across unchanged and writes it as 8 bytes in the buffer's byte order, which is
 * big-endian when lowerIntoRustBuffer made the buffer.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterLong : FfiConverter<Long, Long> {
    override fun lift(value: Long): Long = value

    override fun read(buf: ByteBuffer): Long = lift(buf.getLong())

    override fun lower(value: Long): Long = value

    override fun allocationSize(value: Long) = 8UL

    override fun write(value: Long, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
