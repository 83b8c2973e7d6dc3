/*
 * Encodes a nullable FfiSlotEncryption into a RustBuffer and decodes it back, using a one-byte
 * presence tag followed by the value's own encoding when a value is present.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeFfiSlotEncryption : FfiConverterRustBuffer<FfiSlotEncryption?> {
    override fun read(buf: ByteBuffer): FfiSlotEncryption? {
        // Only a zero tag means null; any other byte value is read as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiSlotEncryption.read(buf)
    }

    override fun allocationSize(value: FfiSlotEncryption?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiSlotEncryption.allocationSize(value)
        }
    }

    override fun write(value: FfiSlotEncryption?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiSlotEncryption.write(value, buf)
        }
    }
}
