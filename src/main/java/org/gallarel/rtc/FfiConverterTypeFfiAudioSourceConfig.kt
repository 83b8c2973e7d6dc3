/*
 * Converts an audio source config to and from a byte buffer as two unsigned ints, sample rate
 * first and channel count second, with no tag or length prefix.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiAudioSourceConfig : FfiConverterRustBuffer<FfiAudioSourceConfig> {
    override fun read(buf: ByteBuffer): FfiAudioSourceConfig =
        FfiAudioSourceConfig(
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )

    override fun allocationSize(value: FfiAudioSourceConfig) =
        (
            FfiConverterUInt.allocationSize(value.`sampleRate`) +
                FfiConverterUInt.allocationSize(value.`numChannels`)
        )

    override fun write(value: FfiAudioSourceConfig, buf: ByteBuffer) {
        // Write order must match the read order above, because the fields are only identified by
        // their position in the buffer.
        FfiConverterUInt.write(value.`sampleRate`, buf)
        FfiConverterUInt.write(value.`numChannels`, buf)
    }
}
