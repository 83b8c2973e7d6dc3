/*
 * Encodes an optional IdentityResetHandle as a tag byte, 0 for null or 1 followed by the handle.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterOptionalTypeIdentityResetHandle : FfiConverterRustBuffer<IdentityResetHandle?> {
    override fun read(buf: ByteBuffer): IdentityResetHandle? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeIdentityResetHandle.read(buf)
    }

    /**
     * A present value costs 1 + 8 = 9 bytes: the tag, then the cloned handle from
     * FfiConverterTypeIdentityResetHandle.
     */
    override fun allocationSize(value: IdentityResetHandle?): ULong =
        if (value == null) 1UL else 1UL + FfiConverterTypeIdentityResetHandle.allocationSize(value)

    override fun write(value: IdentityResetHandle?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            // Writing clones the handle, so the Kotlin object keeps its own.
            FfiConverterTypeIdentityResetHandle.write(value, buf)
        }
    }
}
