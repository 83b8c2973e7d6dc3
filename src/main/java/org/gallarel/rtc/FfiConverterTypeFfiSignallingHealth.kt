/*
 * Serializes FfiSignallingHealth to and from a ByteBuffer as a 4-byte variant tag followed by that
 * variant's fields. Tag 1 is Reachable with no payload, and tag 2 is Unreachable followed by its
 * sinceMs value. read, allocationSize and write must keep the same tags and field order, so that
 * what write emits is sized exactly by allocationSize and decoded by read.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiSignallingHealth: FfiConverterRustBuffer<FfiSignallingHealth> {
    override fun read(buf: ByteBuffer): FfiSignallingHealth {
        
            // Any tag other than 1 or 2 throws, after the four tag bytes have already been
            // consumed from the buffer.
            return when(buf.getInt()) {
            1 -> FfiSignallingHealth.Reachable
            2 -> FfiSignallingHealth.Unreachable(
                FfiConverterULong.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
        
    }

    override fun allocationSize(value: FfiSignallingHealth): ULong = when(value) {
            is FfiSignallingHealth.Reachable -> (
                4UL
                )
            is FfiSignallingHealth.Unreachable -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterULong.allocationSize(value.`sinceMs`)
                )
        }
    

    override fun write(value: FfiSignallingHealth, buf: ByteBuffer) {
        when(value) {
            is FfiSignallingHealth.Reachable -> {
                buf.putInt(1)
                Unit
            }
            is FfiSignallingHealth.Unreachable -> {
                buf.putInt(2)
                FfiConverterULong.write(value.`sinceMs`, buf)
                Unit
            }
        }
    }
}
