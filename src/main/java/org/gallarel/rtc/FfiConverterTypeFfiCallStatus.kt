/*
 * Encodes and decodes FfiCallStatus values in a ByteBuffer as a 4-byte variant tag followed by
 * that variant's fields. read switches on the tag, allocationSize adds the tag to the field sizes,
 * and write emits the same tag and fields in the same order. The three methods must therefore
 * change together. Each field is encoded by the converter for its own type.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiCallStatus: FfiConverterRustBuffer<FfiCallStatus> {
    override fun read(buf: ByteBuffer): FfiCallStatus {
        // Tags are 1-based: 1 is Connecting, 2 is Calling, 3 is Connected and 4 is Ended. Any
        // other tag, including 0, throws. Fields after the tag are read in the order write puts
        // them.
        return when(buf.getInt()) {
            1 -> FfiCallStatus.Connecting
            2 -> FfiCallStatus.Calling(
                FfiConverterString.read(buf),
                FfiConverterTypeFfiRingPhase.read(buf),
                FfiConverterTypeFfiMediaPhase.read(buf),
                )
            3 -> FfiCallStatus.Connected(
                FfiConverterULong.read(buf),
                FfiConverterBoolean.read(buf),
                )
            4 -> FfiCallStatus.Ended(
                FfiConverterTypeFfiCallEnd.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Returns the exact byte count that write produces. Connecting has no fields, so it takes only
     * the 4-byte tag.
     */
    override fun allocationSize(value: FfiCallStatus): ULong {
        return when(value) {
            is FfiCallStatus.Connecting -> 4UL
            is FfiCallStatus.Calling -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.`callee`)
                + FfiConverterTypeFfiRingPhase.allocationSize(value.`ring`)
                + FfiConverterTypeFfiMediaPhase.allocationSize(value.`media`)
            )
            is FfiCallStatus.Connected -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterULong.allocationSize(value.`sinceMs`)
                + FfiConverterBoolean.allocationSize(value.`degraded`)
            )
            is FfiCallStatus.Ended -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeFfiCallEnd.allocationSize(value.`reason`)
            )
        }
    }

    override fun write(value: FfiCallStatus, buf: ByteBuffer) {
        // The trailing let makes this when an expression, so the compiler requires a branch for
        // every FfiCallStatus subtype.
        when(value) {
            is FfiCallStatus.Connecting -> {
                buf.putInt(1)
                Unit
            }
            is FfiCallStatus.Calling -> {
                buf.putInt(2)
                // After tag 2 the fields must stay in the order callee, ring, media to match read.
                FfiConverterString.write(value.`callee`, buf)
                FfiConverterTypeFfiRingPhase.write(value.`ring`, buf)
                FfiConverterTypeFfiMediaPhase.write(value.`media`, buf)
                Unit
            }
            is FfiCallStatus.Connected -> {
                buf.putInt(3)
                FfiConverterULong.write(value.`sinceMs`, buf)
                FfiConverterBoolean.write(value.`degraded`, buf)
                Unit
            }
            is FfiCallStatus.Ended -> {
                buf.putInt(4)
                FfiConverterTypeFfiCallEnd.write(value.`reason`, buf)
                Unit
            }
        }.let { }
    }


}
