/*
 * Serializes FfiRoomOptions, whose only field is an optional format, by handing that field to the
 * optional membership-format converter for reading, sizing and writing.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiRoomOptions: FfiConverterRustBuffer<FfiRoomOptions> {
    override fun read(buf: ByteBuffer): FfiRoomOptions {
        return FfiRoomOptions(
            FfiConverterOptionalTypeFfiMembershipFormat.read(buf),
        )
    }

    override fun allocationSize(value: FfiRoomOptions) = (
            FfiConverterOptionalTypeFfiMembershipFormat.allocationSize(value.format)
    )

    override fun write(value: FfiRoomOptions, buf: ByteBuffer) {
            FfiConverterOptionalTypeFfiMembershipFormat.write(value.format, buf)
    }
}
