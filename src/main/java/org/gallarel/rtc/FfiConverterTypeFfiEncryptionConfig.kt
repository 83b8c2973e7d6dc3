/*
 * Serializes FfiEncryptionConfig as five optional fields in a fixed order: three ULong millisecond
 * settings, then two Booleans, each through its Optional converter. read, allocationSize and write
 * list the fields in the same sequence. The encoding depends on that order, because no field is
 * labelled in the bytes.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiEncryptionConfig: FfiConverterRustBuffer<FfiEncryptionConfig> {
    override fun read(buf: ByteBuffer): FfiEncryptionConfig {
        // The constructor arguments are positional, and the three ULong reads differ only by
        // order. Swapping them here would mix up delay, grace period and lifetime.
        return FfiEncryptionConfig(
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalBoolean.read(buf),
        )
    }

    override fun allocationSize(value: FfiEncryptionConfig) = (
            FfiConverterOptionalULong.allocationSize(value.`delayBeforeUseMs`)
                    + FfiConverterOptionalULong.allocationSize(value.`keyRotationGracePeriodMs`)
                    + FfiConverterOptionalULong.allocationSize(value.`maxKeyLifetimeMs`)
                    + FfiConverterOptionalBoolean.allocationSize(value.`manageMediaKeys`)
                    + FfiConverterOptionalBoolean.allocationSize(value.`requireConfirmedSender`)
            )

    override fun write(value: FfiEncryptionConfig, buf: ByteBuffer) {
        FfiConverterOptionalULong.write(value.`delayBeforeUseMs`, buf)
        FfiConverterOptionalULong.write(value.`keyRotationGracePeriodMs`, buf)
        FfiConverterOptionalULong.write(value.`maxKeyLifetimeMs`, buf)
        FfiConverterOptionalBoolean.write(value.`manageMediaKeys`, buf)
        FfiConverterOptionalBoolean.write(value.`requireConfirmedSender`, buf)
    }
}
