/*
 * Stores the enum as a 4-byte Int of its ordinal plus one. read subtracts one and indexes entries,
 * so a stored 0 gives index -1 and fails with a RuntimeException that wraps the bounds error.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiVideoCodecPreference: FfiConverterRustBuffer<FfiVideoCodecPreference> {
    override fun read(buf: ByteBuffer) = try {
        FfiVideoCodecPreference.entries[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: FfiVideoCodecPreference) = 4UL

    override fun write(value: FfiVideoCodecPreference, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
