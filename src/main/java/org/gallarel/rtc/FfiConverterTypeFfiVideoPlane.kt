/*
 * Encodes FfiVideoPlane as a four-byte int equal to its ordinal plus one.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiVideoPlane : FfiConverterRustBuffer<FfiVideoPlane> {
    override fun read(buf: ByteBuffer) =
        try {
            // Zero, negative values or values above the number of constants give an out-of-range
            // index and are rethrown below.
            FfiVideoPlane.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: FfiVideoPlane) = 4UL

    override fun write(value: FfiVideoPlane, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
