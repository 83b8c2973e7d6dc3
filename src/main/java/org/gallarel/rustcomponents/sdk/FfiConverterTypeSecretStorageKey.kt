/*
 * Passes SecretStorageKey objects across the boundary by handle: lower gives a new clone from
 * uniffiCloneHandle, and lift wraps a received handle in a new instance.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterTypeSecretStorageKey : FfiConverter<SecretStorageKey, Long> {
    /**
     * The clone lets the Kotlin instance keep its own handle after the value is sent.
     */
    override fun lower(value: SecretStorageKey): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): SecretStorageKey = SecretStorageKey(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): SecretStorageKey = lift(buf.getLong())

    override fun allocationSize(value: SecretStorageKey) = 8UL

    override fun write(value: SecretStorageKey, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
