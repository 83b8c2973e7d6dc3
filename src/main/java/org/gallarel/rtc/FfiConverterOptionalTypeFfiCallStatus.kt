/*
 * Maps a nullable FfiCallStatus onto a buffer with a 0/1 presence byte ahead of the status bytes
 * produced by FfiConverterTypeFfiCallStatus.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFfiCallStatus : FfiConverterRustBuffer<FfiCallStatus?> {
    override fun read(buf: ByteBuffer): FfiCallStatus? {
        // Only a 0 tag yields null; after the tag is read, buf is positioned at the status data.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiCallStatus.read(buf)
    }

    override fun allocationSize(value: FfiCallStatus?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiCallStatus.allocationSize(value)
        }
    }

    override fun write(
        value: FfiCallStatus?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiCallStatus.write(value, buf)
        }
    }
}
