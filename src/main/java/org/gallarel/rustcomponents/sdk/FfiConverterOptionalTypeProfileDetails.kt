/*
 * Encodes an optional ProfileDetails as a tag byte, 0 for null or 1 followed by the details as
 * their converter writes them.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterOptionalTypeProfileDetails : FfiConverterRustBuffer<ProfileDetails?> {
    override fun read(buf: ByteBuffer): ProfileDetails? {
        // Any nonzero tag is treated as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeProfileDetails.read(buf)
    }

    override fun allocationSize(value: ProfileDetails?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeProfileDetails.allocationSize(value)

    override fun write(value: ProfileDetails?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeProfileDetails.write(value, buf)
        }
    }
}
