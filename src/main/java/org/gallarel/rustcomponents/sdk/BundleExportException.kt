/*
 * Defines the error that reading a secrets bundle can raise, and converts it to and from a buffer.
 * The buffer holds a 4-byte tag, 1 for the single case, followed by the message string. The
 * companion error handler lets native calls lift an error buffer into this exception.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * An error while reading a secrets bundle.
 */
sealed class BundleExportException(message: String) : kotlin.Exception(message) {
    /** Any failure; [msg] tells what went wrong. */
    class Generic(val msg: String) : BundleExportException(msg)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<BundleExportException> {
        override fun lift(error_buf: RustBuffer.ByValue): BundleExportException = FfiConverterTypeBundleExportException.lift(error_buf)
    }
}

object FfiConverterTypeBundleExportException : FfiConverterRustBuffer<BundleExportException> {
    override fun read(buf: ByteBuffer): BundleExportException = when (buf.getInt()) {
        // Any tag other than 1 is rejected, because Generic is the only subclass.
        1 -> BundleExportException.Generic(FfiConverterString.read(buf))
        else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

    /**
     * The size is 4 bytes for the tag plus the encoded message, the same bytes that write emits.
     */
    override fun allocationSize(value: BundleExportException): ULong = when (value) {
        is BundleExportException.Generic -> 4UL + FfiConverterString.allocationSize(value.msg)
    }

    override fun write(value: BundleExportException, buf: ByteBuffer) {
        when (value) {
            is BundleExportException.Generic -> {
                buf.putInt(1)
                FfiConverterString.write(value.msg, buf)
            }
        }
    }
}
