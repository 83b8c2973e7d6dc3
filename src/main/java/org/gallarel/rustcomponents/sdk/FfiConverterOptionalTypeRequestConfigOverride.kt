/*
 * Encodes an optional RequestConfigOverride as a one-byte tag, 0 for null and 1 for present. When
 * the value is present, the tag is followed by FfiConverterTypeRequestConfigOverride's own
 * encoding, and read, write and allocationSize must keep this layout in step.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterOptionalTypeRequestConfigOverride :
    FfiConverterRustBuffer<RequestConfigOverride?> {
    override fun read(buf: ByteBuffer): RequestConfigOverride? {
        // Any nonzero tag, not only 1, is read as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeRequestConfigOverride.read(buf)
    }

    override fun allocationSize(value: RequestConfigOverride?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeRequestConfigOverride.allocationSize(value)
        }
    }

    override fun write(
        value: RequestConfigOverride?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeRequestConfigOverride.write(value, buf)
        }
    }
}
