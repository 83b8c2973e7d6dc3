/*
 * Serializes an audio frame record as its data bytes followed by sample rate, channel count and
 * samples per channel. The byte array and UInt converters handle the fields.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiAudioFrame: FfiConverterRustBuffer<FfiAudioFrame> {
    override fun read(buf: ByteBuffer): FfiAudioFrame {
        // Fields are read in the same order write emits them, and reordering either side would
        // shift every later field.
        return FfiAudioFrame(
            data = FfiConverterByteArray.read(buf),
            sampleRate = FfiConverterUInt.read(buf),
            numChannels = FfiConverterUInt.read(buf),
            samplesPerChannel = FfiConverterUInt.read(buf),
        )
    }

    /**
     * This is the sum of the four field sizes, so a buffer of this size holds exactly what write
     * emits.
     */
    override fun allocationSize(value: FfiAudioFrame) = (
            FfiConverterByteArray.allocationSize(value.data) +
            FfiConverterUInt.allocationSize(value.sampleRate) +
            FfiConverterUInt.allocationSize(value.numChannels) +
            FfiConverterUInt.allocationSize(value.samplesPerChannel)
    )

    override fun write(value: FfiAudioFrame, buf: ByteBuffer) {
        // Data goes first, so the three UInt fields start after its variable-length encoding.
        FfiConverterByteArray.write(value.data, buf)
        FfiConverterUInt.write(value.sampleRate, buf)
        FfiConverterUInt.write(value.numChannels, buf)
        FfiConverterUInt.write(value.samplesPerChannel, buf)
    }
}
