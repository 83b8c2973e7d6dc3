/*
 * Gives VideoFrameRef? a RustBuffer encoding: a single tag byte, 0 when null and 1 otherwise, and
 * FfiConverterTypeVideoFrameRef writes and reads the value after it.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeVideoFrameRef : FfiConverterRustBuffer<VideoFrameRef?> {
    override fun read(buf: ByteBuffer): VideoFrameRef? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeVideoFrameRef.read(buf)
    }

    /**
     * Null needs 1 byte; a value needs that byte plus its own size.
     */
    override fun allocationSize(value: VideoFrameRef?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeVideoFrameRef.allocationSize(value)
        }
    }

    override fun write(value: VideoFrameRef?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeVideoFrameRef.write(value, buf)
        }
    }
}
