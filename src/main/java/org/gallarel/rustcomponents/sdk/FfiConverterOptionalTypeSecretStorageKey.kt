/*
 * Encodes a nullable SecretStorageKey as a one-byte presence flag, followed by the key's own
 * encoding when present; read, write and allocationSize share that layout.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterOptionalTypeSecretStorageKey : FfiConverterRustBuffer<SecretStorageKey?> {
    override fun read(buf: ByteBuffer): SecretStorageKey? {
        // Only a flag of 0 means null; any other byte value is treated as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeSecretStorageKey.read(buf)
    }

    override fun allocationSize(value: SecretStorageKey?): ULong {
        if (value == null) {
            return 1u
        } else {
            return 1u + FfiConverterTypeSecretStorageKey.allocationSize(value)
        }
    }

    override fun write(value: SecretStorageKey?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeSecretStorageKey.write(value, buf)
        }
    }
}
