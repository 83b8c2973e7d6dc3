/*
 * Encodes each FfiFrameEncryptionState as a 4-byte Int equal to its ordinal plus one.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiFrameEncryptionState: FfiConverterRustBuffer<FfiFrameEncryptionState> {
    /**
     * A code of 0, or one above the entry count, fails the lookup and is rethrown as
     * RuntimeException.
     */
    override fun read(buf: ByteBuffer) = try {
        FfiFrameEncryptionState.entries[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: FfiFrameEncryptionState) = 4UL

    override fun write(value: FfiFrameEncryptionState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
