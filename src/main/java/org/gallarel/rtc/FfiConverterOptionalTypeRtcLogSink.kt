/*
 * Reads and writes an optional RtcLogSink as a presence byte plus, if a value is present, the
 * encoding produced by FfiConverterTypeRtcLogSink.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeRtcLogSink : FfiConverterRustBuffer<RtcLogSink?> {
    override fun read(buf: ByteBuffer): RtcLogSink? {
        // Zero means absent; on any nonzero tag, the inner converter reads the bytes that follow.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeRtcLogSink.read(buf)
    }

    override fun allocationSize(value: RtcLogSink?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeRtcLogSink.allocationSize(value)
        }
    }

    override fun write(value: RtcLogSink?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeRtcLogSink.write(value, buf)
        }
    }
}
