/*
 * Serializes an optional AudioFrameStream: write emits tag 0 for null, or tag 1 and then the
 * stream via FfiConverterTypeAudioFrameStream, and read reverses that, so both sides must agree.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeAudioFrameStream : FfiConverterRustBuffer<AudioFrameStream?> {
    override fun read(buf: ByteBuffer): AudioFrameStream? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeAudioFrameStream.read(buf)
    }

    override fun allocationSize(value: AudioFrameStream?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // This size must match what write puts: the tag plus the inner bytes.
            return 1UL + FfiConverterTypeAudioFrameStream.allocationSize(value)
        }
    }

    override fun write(
        value: AudioFrameStream?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeAudioFrameStream.write(value, buf)
        }
    }
}
