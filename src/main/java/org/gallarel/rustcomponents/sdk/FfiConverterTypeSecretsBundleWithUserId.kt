/*
 * Passes SecretsBundleWithUserId objects across the boundary by handle: lower gives a new clone,
 * and lift wraps a received handle in a new instance.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterTypeSecretsBundleWithUserId : FfiConverter<SecretsBundleWithUserId, Long> {
    override fun lower(value: SecretsBundleWithUserId): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): SecretsBundleWithUserId = SecretsBundleWithUserId(UniffiWithHandle, value)

    /**
     * read consumes 8 bytes, matching allocationSize and the Long that write puts.
     */
    override fun read(buf: ByteBuffer): SecretsBundleWithUserId = lift(buf.getLong())

    override fun allocationSize(value: SecretsBundleWithUserId) = 8UL

    override fun write(value: SecretsBundleWithUserId, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
