/*
 * Encodes an optional UserIdentity as a tag byte, 0 for null or 1 followed by the identity written
 * by its converter.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterOptionalTypeUserIdentity : FfiConverterRustBuffer<UserIdentity?> {
    override fun read(buf: ByteBuffer): UserIdentity? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeUserIdentity.read(buf)
    }

    /**
     * Null reserves 1 byte, and a present identity reserves 1 plus its converter's size.
     */
    override fun allocationSize(value: UserIdentity?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeUserIdentity.allocationSize(value)

    override fun write(value: UserIdentity?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeUserIdentity.write(value, buf)
        }
    }
}
