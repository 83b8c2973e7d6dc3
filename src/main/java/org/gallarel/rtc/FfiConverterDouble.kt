/*
 * Passes a Double across unchanged. In a buffer it takes 8 bytes in the buffer's byte order, which
 * lowerIntoRustBuffer sets to big-endian.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterDouble : FfiConverter<Double, Double> {
    override fun lift(value: Double): Double = value

    override fun read(buf: ByteBuffer): Double = lift(buf.getDouble())

    override fun lower(value: Double): Double = value

    override fun allocationSize(value: Double) = 8UL

    override fun write(value: Double, buf: ByteBuffer) {
        buf.putDouble(lower(value))
    }
}
