/*
 * Wraps FfiConverterTypeFfiUnableToDecrypt so a FfiUnableToDecrypt? can go through the buffer: a
 * leading byte marks null (0) or present (1), and the value follows only when present.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeFfiUnableToDecrypt : FfiConverterRustBuffer<FfiUnableToDecrypt?> {
    override fun read(buf: ByteBuffer): FfiUnableToDecrypt? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiUnableToDecrypt.read(buf)
    }

    override fun allocationSize(value: FfiUnableToDecrypt?): ULong {
        // A null value takes only the tag byte, so its size is 1.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiUnableToDecrypt.allocationSize(value)
        }
    }

    override fun write(value: FfiUnableToDecrypt?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiUnableToDecrypt.write(value, buf)
        }
    }
}
