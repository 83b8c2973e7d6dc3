/*
 * Encodes a leave reason into a byte buffer and decodes it back, as a required code string
 * followed by an optional reason string.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

internal object FfiConverterTypeFfiLeaveReason : FfiConverterRustBuffer<FfiLeaveReason> {
    override fun read(buf: ByteBuffer): FfiLeaveReason {
        // The two reads must keep the same order as the writes in write, because the buffer stores
        // no field names.
        return FfiLeaveReason(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: FfiLeaveReason): ULong {
        return (
            FfiConverterString.allocationSize(value.code) +
                FfiConverterOptionalString.allocationSize(value.reason)
        )
    }

    override fun write(
        value: FfiLeaveReason,
        buf: ByteBuffer,
    ) {
        FfiConverterString.write(value.code, buf)
        FfiConverterOptionalString.write(value.reason, buf)
    }
}
