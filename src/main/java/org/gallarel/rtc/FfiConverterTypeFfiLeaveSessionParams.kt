/*
 * Encodes leave-session parameters, whose only field is an optional leave reason, and hands all of
 * the encoding to the optional leave-reason converter.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

internal object FfiConverterTypeFfiLeaveSessionParams : FfiConverterRustBuffer<FfiLeaveSessionParams> {
    override fun read(buf: ByteBuffer): FfiLeaveSessionParams {
        return FfiLeaveSessionParams(
            FfiConverterOptionalTypeFfiLeaveReason.read(buf),
        )
    }

    override fun allocationSize(value: FfiLeaveSessionParams): ULong {
        // The size is just the size of the optional reason, because there is no header or other
        // field.
        return (
            FfiConverterOptionalTypeFfiLeaveReason.allocationSize(value.leaveReason)
        )
    }

    override fun write(
        value: FfiLeaveSessionParams,
        buf: ByteBuffer,
    ) {
        FfiConverterOptionalTypeFfiLeaveReason.write(value.leaveReason, buf)
    }
}
