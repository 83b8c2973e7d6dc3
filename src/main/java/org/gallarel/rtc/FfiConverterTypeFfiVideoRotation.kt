/*
 * Encodes FfiVideoRotation as a four-byte int equal to its ordinal plus one, so the first constant
 * is written as 1.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiVideoRotation : FfiConverterRustBuffer<FfiVideoRotation> {
    override fun read(buf: ByteBuffer) =
        try {
            FfiVideoRotation.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }

    override fun allocationSize(value: FfiVideoRotation) = 4UL

    override fun write(value: FfiVideoRotation, buf: ByteBuffer) {
        // The number depends on declaration order, so reordering the enum constants changes the
        // encoded values.
        buf.putInt(value.ordinal + 1)
    }
}
