/*
 * Serializes a nullable FfiMembershipFormat. A leading byte says whether a value follows (0 none,
 * 1 present), and then comes the value as FfiConverterTypeFfiMembershipFormat writes it.
 */
package org.gallarel.rtc

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFfiMembershipFormat : FfiConverterRustBuffer<FfiMembershipFormat?> {
    override fun read(buf: ByteBuffer): FfiMembershipFormat? {
        // Read treats any nonzero flag as present, though write only ever emits 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFfiMembershipFormat.read(buf)
    }

    override fun allocationSize(value: FfiMembershipFormat?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFfiMembershipFormat.allocationSize(value)
        }
    }

    override fun write(value: FfiMembershipFormat?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFfiMembershipFormat.write(value, buf)
        }
    }
}
