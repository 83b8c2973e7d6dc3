/*
 * Converts FfiRingConfig to and from a byte buffer by passing each field to an optional-value
 * converter, in a fixed order: lifetimeMs first, then intent.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiRingConfig: FfiConverterRustBuffer<FfiRingConfig> {
    override fun read(buf: ByteBuffer): FfiRingConfig {
        return FfiRingConfig(
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: FfiRingConfig) = (
            FfiConverterOptionalULong.allocationSize(value.lifetimeMs) +
            FfiConverterOptionalString.allocationSize(value.intent)
    )

    /**
     * The fields must be written in the same order that read consumes them, or read will
     * misinterpret the bytes.
     */
    override fun write(value: FfiRingConfig, buf: ByteBuffer) {
            FfiConverterOptionalULong.write(value.lifetimeMs, buf)
            FfiConverterOptionalString.write(value.intent, buf)
    }
}
