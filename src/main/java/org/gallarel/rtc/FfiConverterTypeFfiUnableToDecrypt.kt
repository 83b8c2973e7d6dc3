/*
 * Encodes the enum as a 4-byte Int equal to its ordinal plus one, so the first entry is written as
 * 1. read reverses this, and a 0 or out-of-range value raises a RuntimeException.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiUnableToDecrypt: FfiConverterRustBuffer<FfiUnableToDecrypt> {
    override fun read(buf: ByteBuffer) = try {
        FfiUnableToDecrypt.entries[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: FfiUnableToDecrypt) = 4UL

    override fun write(value: FfiUnableToDecrypt, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
