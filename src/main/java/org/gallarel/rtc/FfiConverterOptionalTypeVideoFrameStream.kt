/*
 * Encodes an optional VideoFrameStream as a presence byte followed by the value's encoding from
 * FfiConverterTypeVideoFrameStream, and decodes the same layout.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeVideoFrameStream : FfiConverterRustBuffer<VideoFrameStream?> {
    override fun read(buf: ByteBuffer): VideoFrameStream? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeVideoFrameStream.read(buf)
    }

    override fun allocationSize(value: VideoFrameStream?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeVideoFrameStream.allocationSize(value)
        }
    }

    /**
     * Writing 0 leaves nothing after the tag, which matches read, since read returns null without
     * touching any further bytes.
     */
    override fun write(value: VideoFrameStream?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeVideoFrameStream.write(value, buf)
        }
    }
}
