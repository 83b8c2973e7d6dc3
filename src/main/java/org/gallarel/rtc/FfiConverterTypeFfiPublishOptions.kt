/*
 * Turns FfiPublishOptions into and out of a byte buffer by handing each of its seven fields, in a
 * fixed order, to that field's own converter. read, allocationSize and write walk the fields in
 * the same order: kind, audio, video, simulcast, muted, videoCodec, videoEncoding. The buffer
 * holds no field names or tags, so each value is known only by its position in that order.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

object FfiConverterTypeFfiPublishOptions: FfiConverterRustBuffer<FfiPublishOptions> {
    override fun read(buf: ByteBuffer): FfiPublishOptions {
        return FfiPublishOptions(
            FfiConverterTypeFfiStreamKind.read(buf),
            FfiConverterOptionalTypeFfiAudioSourceConfig.read(buf),
            FfiConverterOptionalTypeFfiVideoSourceConfig.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterTypeFfiVideoCodecPreference.read(buf),
            FfiConverterOptionalTypeFfiVideoEncodingLimits.read(buf),
        )
    }

    override fun allocationSize(value: FfiPublishOptions) = (
            FfiConverterTypeFfiStreamKind.allocationSize(value.`kind`) +
            FfiConverterOptionalTypeFfiAudioSourceConfig.allocationSize(value.`audio`) +
            FfiConverterOptionalTypeFfiVideoSourceConfig.allocationSize(value.`video`) +
            FfiConverterBoolean.allocationSize(value.`simulcast`) +
            FfiConverterBoolean.allocationSize(value.`muted`) +
            FfiConverterTypeFfiVideoCodecPreference.allocationSize(value.`videoCodec`) +
            FfiConverterOptionalTypeFfiVideoEncodingLimits.allocationSize(value.`videoEncoding`)
    )

    /**
     * Writing out of order or skipping a field shifts every later field, and read would then hand
     * those bytes to the wrong converter.
     */
    override fun write(value: FfiPublishOptions, buf: ByteBuffer) {
            FfiConverterTypeFfiStreamKind.write(value.`kind`, buf)
            FfiConverterOptionalTypeFfiAudioSourceConfig.write(value.`audio`, buf)
            FfiConverterOptionalTypeFfiVideoSourceConfig.write(value.`video`, buf)
            FfiConverterBoolean.write(value.`simulcast`, buf)
            FfiConverterBoolean.write(value.`muted`, buf)
            FfiConverterTypeFfiVideoCodecPreference.write(value.`videoCodec`, buf)
            FfiConverterOptionalTypeFfiVideoEncodingLimits.write(value.`videoEncoding`, buf)
    }
}
