/*
 * Encodes FfiRingPhase as an int tag followed by that variant's fields. Tag 1 is Sending, which
 * has no payload. Tag 2 is Ringing, followed by sentAtMs and then lifetimeMs as unsigned longs.
 * read dispatches on the tag and throws on any other value, so the tag numbers and field order in
 * write must match read exactly.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiRingPhase : FfiConverterRustBuffer<FfiRingPhase>{
    override fun read(buf: ByteBuffer): FfiRingPhase {
        return when(buf.int) {
            1 -> FfiRingPhase.Sending
            2 -> FfiRingPhase.Ringing(
                FfiConverterULong.read(buf),
                FfiConverterULong.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    // Each variant takes a 4-byte tag plus the size of its fields
    override fun allocationSize(value: FfiRingPhase) = when(value) {
        is FfiRingPhase.Sending -> 4UL
        is FfiRingPhase.Ringing -> (
            4UL
            + FfiConverterULong.allocationSize(value.sentAtMs)
            + FfiConverterULong.allocationSize(value.lifetimeMs)
        )

    }

    override fun write(value: FfiRingPhase, buf: ByteBuffer) {
        when(value) {
            is FfiRingPhase.Sending -> {
                buf.putInt(1)
                // Unit gives both when branches the same type.
                Unit
            }
            is FfiRingPhase.Ringing -> {
                buf.putInt(2)
                FfiConverterULong.write(value.sentAtMs, buf)
                FfiConverterULong.write(value.lifetimeMs, buf)
                Unit
            }
        }
    }
}
