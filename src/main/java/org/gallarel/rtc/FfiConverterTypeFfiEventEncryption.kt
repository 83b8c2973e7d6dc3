/*
 * Serializes FfiEventEncryption as a required Boolean, then an optional String and an optional
 * Boolean, in the same order in read, allocationSize and write.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterTypeFfiEventEncryption: FfiConverterRustBuffer<FfiEventEncryption> {
    override fun read(buf: ByteBuffer): FfiEventEncryption {
        return FfiEventEncryption(
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalBoolean.read(buf),
        )
    }

    override fun allocationSize(value: FfiEventEncryption) = (
            FfiConverterBoolean.allocationSize(value.`encrypted`)
                    + FfiConverterOptionalString.allocationSize(value.`senderDeviceId`)
                    + FfiConverterOptionalBoolean.allocationSize(value.`senderConfirmed`)
            )

    override fun write(value: FfiEventEncryption, buf: ByteBuffer) {
        // encrypted is written without an optional wrapper and takes a non-null value. Only the
        // two fields after it go through Optional converters.
        FfiConverterBoolean.write(value.`encrypted`, buf)
        FfiConverterOptionalString.write(value.`senderDeviceId`, buf)
        FfiConverterOptionalBoolean.write(value.`senderConfirmed`, buf)
    }
}
