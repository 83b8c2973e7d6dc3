/*
 * Wraps FfiConverterTypeFfiAudioFrame to carry a possibly null FfiAudioFrame, prefixing one byte
 * that is 0 when absent and 1 when a frame follows.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFfiAudioFrame : FfiConverterRustBuffer<FfiAudioFrame?> {
    override fun read(buf: ByteBuffer): FfiAudioFrame? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiAudioFrame.read(buf)
    }

    override fun allocationSize(value: FfiAudioFrame?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiAudioFrame.allocationSize(value)
        }
    }

    override fun write(
        value: FfiAudioFrame?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            // The frame goes directly after the 1 tag, where read looks for it.
            FfiConverterTypeFfiAudioFrame.write(value, buf)
        }
    }
}
