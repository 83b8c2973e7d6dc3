/*
 * Converts a nullable list of JoinedMembership to and from a byte buffer: a leading tag byte marks
 * presence, and a present list's bytes come from FfiConverterSequenceTypeJoinedMembership.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceTypeJoinedMembership : FfiConverterRustBuffer<List<JoinedMembership>?> {
    override fun read(buf: ByteBuffer): List<JoinedMembership>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeJoinedMembership.read(buf)
    }

    override fun allocationSize(value: List<JoinedMembership>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The extra 1 covers the tag byte, so a null list costs exactly 1 byte.
            return 1UL + FfiConverterSequenceTypeJoinedMembership.allocationSize(value)
        }
    }

    override fun write(
        value: List<JoinedMembership>?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeJoinedMembership.write(value, buf)
        }
    }
}
