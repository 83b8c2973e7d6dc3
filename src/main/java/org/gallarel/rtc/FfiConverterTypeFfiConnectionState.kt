/*
 * Maps FfiConnectionState to a 4-byte Int holding its ordinal plus one, so reordering the enum's
 * constants changes the encoded values.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiConnectionState: FfiConverterRustBuffer<FfiConnectionState> {
    override fun read(buf: ByteBuffer): FfiConnectionState {
        return try {
            // Tag 1 decodes to the first entry, and tags out of range throw.
            FfiConnectionState.entries[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: FfiConnectionState) = 4UL

    override fun write(value: FfiConnectionState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
