/*
 * Maps RtcLogLevel to a 4-byte int holding its ordinal plus one, and back.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeRtcLogLevel : FfiConverterRustBuffer<RtcLogLevel> {
    override fun read(buf: ByteBuffer) = try {
        // A stored 1 gives entries[0]; 0 or too large a value throws and is rethrown as
        // RuntimeException.
        RtcLogLevel.entries[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: RtcLogLevel) = 4UL

    override fun write(value: RtcLogLevel, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
