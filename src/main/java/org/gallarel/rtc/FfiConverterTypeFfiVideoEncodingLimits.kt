/*
 * Serializes FfiVideoEncodingLimits to and from a byte buffer as two optional fields, bitrate then
 * framerate.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiVideoEncodingLimits : FfiConverterRustBuffer<FfiVideoEncodingLimits> {
    override fun read(buf: ByteBuffer) = FfiVideoEncodingLimits(
        FfiConverterOptionalULong.read(buf),
        FfiConverterOptionalUInt.read(buf),
    )

    override fun allocationSize(value: FfiVideoEncodingLimits) = (
            FfiConverterOptionalULong.allocationSize(value.maxBitrateBps) +
            FfiConverterOptionalUInt.allocationSize(value.maxFramerate)
    )

    /**
     * Write order must match read order, because read takes the first optional value as the
     * bitrate and the second as the framerate.
     */
    override fun write(value: FfiVideoEncodingLimits, buf: ByteBuffer) {
        FfiConverterOptionalULong.write(value.maxBitrateBps, buf)
        FfiConverterOptionalUInt.write(value.maxFramerate, buf)
    }
}
