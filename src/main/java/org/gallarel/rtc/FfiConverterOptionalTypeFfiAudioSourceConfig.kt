/*
 * Handles a nullable FfiAudioSourceConfig in a byte buffer: a single tag byte tells null (0) from
 * present (1), and present values go to FfiConverterTypeFfiAudioSourceConfig for read, size and
 * write.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFfiAudioSourceConfig : FfiConverterRustBuffer<FfiAudioSourceConfig?> {
    override fun read(buf: ByteBuffer): FfiAudioSourceConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiAudioSourceConfig.read(buf)
    }

    override fun allocationSize(value: FfiAudioSourceConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiAudioSourceConfig.allocationSize(value)
        }
    }

    override fun write(
        value: FfiAudioSourceConfig?,
        buf: ByteBuffer,
    ) {
        // A null value writes only the 0 byte, matching the 1UL that allocationSize reports.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiAudioSourceConfig.write(value, buf)
        }
    }
}
