/*
 * Carries a possibly null FfiEncryptionConfig through a byte buffer, putting a one-byte flag
 * first, 0 for null and 1 for present, then leaving the config's bytes to
 * FfiConverterTypeFfiEncryptionConfig.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFfiEncryptionConfig : FfiConverterRustBuffer<FfiEncryptionConfig?> {
    override fun read(buf: ByteBuffer): FfiEncryptionConfig? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiEncryptionConfig.read(buf)
    }

    override fun allocationSize(value: FfiEncryptionConfig?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiEncryptionConfig.allocationSize(value)
        }
    }

    override fun write(
        value: FfiEncryptionConfig?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            // The flag must come before the config so that read can check it before decoding.
            buf.put(1)
            FfiConverterTypeFfiEncryptionConfig.write(value, buf)
        }
    }
}
