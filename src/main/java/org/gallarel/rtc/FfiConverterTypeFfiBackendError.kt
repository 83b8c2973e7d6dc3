/*
 * Encodes and decodes the backend error type as a four-byte variant tag followed by that variant's
 * fields. Failed, with tag 1, is the only variant, and read throws on any other tag. Read,
 * allocationSize and write must all keep the same field order: error code, status, retry delay,
 * permanent flag, then reason.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiBackendError : FfiConverterRustBuffer<FfiBackendException> {
    override fun read(buf: ByteBuffer): FfiBackendException =
        when (buf.getInt()) {
            // Fields are read in the exact order write emits them; reading one out of place would
            // shift every later field and corrupt the decode.
            1 ->
                FfiBackendException.Failed(
                    FfiConverterOptionalString.read(buf),
                    FfiConverterOptionalUShort.read(buf),
                    FfiConverterOptionalULong.read(buf),
                    FfiConverterBoolean.read(buf),
                    FfiConverterString.read(buf),
                )

            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }

    /**
     * The total is the four tag bytes plus each field converter's reported size, covering the same
     * fields that write emits.
     */
    override fun allocationSize(value: FfiBackendException) =
        when (value) {
            is FfiBackendException.Failed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL +
                        FfiConverterOptionalString.allocationSize(value.`errcode`) +
                        FfiConverterOptionalUShort.allocationSize(value.`status`) +
                        FfiConverterOptionalULong.allocationSize(value.`retryAfterMs`) +
                        FfiConverterBoolean.allocationSize(value.`permanent`) +
                        FfiConverterString.allocationSize(value.`reason`)
                    )
                )
        }

    override fun write(value: FfiBackendException, buf: ByteBuffer) {
        when (value) {
            is FfiBackendException.Failed -> {
                // Tag 1 is the value read maps back to Failed, and these four bytes are the 4UL
                // counted in allocationSize.
                buf.putInt(1)
                FfiConverterOptionalString.write(value.`errcode`, buf)
                FfiConverterOptionalUShort.write(value.`status`, buf)
                FfiConverterOptionalULong.write(value.`retryAfterMs`, buf)
                FfiConverterBoolean.write(value.`permanent`, buf)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
