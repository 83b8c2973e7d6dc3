/*
 * Handles a nullable FfiVideoEncodingLimits in a RustBuffer by writing a 0 byte for null, or a 1
 * byte followed by the value through FfiConverterTypeFfiVideoEncodingLimits, and reads the same
 * layout back.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeFfiVideoEncodingLimits : FfiConverterRustBuffer<FfiVideoEncodingLimits?> {
    override fun read(buf: ByteBuffer): FfiVideoEncodingLimits? {
        // Reading the tag byte advances the buffer one position, before any value bytes are read.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiVideoEncodingLimits.read(buf)
    }

    override fun allocationSize(value: FfiVideoEncodingLimits?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiVideoEncodingLimits.allocationSize(value)
        }
    }

    override fun write(value: FfiVideoEncodingLimits?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiVideoEncodingLimits.write(value, buf)
        }
    }
}
