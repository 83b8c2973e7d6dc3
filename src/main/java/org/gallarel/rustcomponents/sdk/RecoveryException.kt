/*
 * Maps recovery errors to and from a tagged buffer: a 4-byte tag, then the payload. Tag 1 means
 * Generic, followed by its message string.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * An error of recovery or key backup.
 */
sealed class RecoveryException(message: String) : kotlin.Exception(message) {
    /** Any failure; [msg] tells what went wrong. */
    class Generic(val msg: String) : RecoveryException(msg)

    /**
     * Serves as the error handler of native calls, turning the error buffer into a
     * RecoveryException through the converter below.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<RecoveryException> {
        override fun lift(error_buf: RustBuffer.ByValue): RecoveryException = FfiConverterTypeRecoveryException.lift(error_buf)
    }
}

object FfiConverterTypeRecoveryException : FfiConverterRustBuffer<RecoveryException> {
    /**
     * Any tag other than 1, such as 0 or 2, throws a RuntimeException instead of producing a
     * RecoveryException.
     */
    override fun read(buf: ByteBuffer): RecoveryException = when (buf.getInt()) {
        1 -> RecoveryException.Generic(FfiConverterString.read(buf))
        else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

    override fun allocationSize(value: RecoveryException): ULong = when (value) {
        is RecoveryException.Generic -> 4UL + FfiConverterString.allocationSize(value.msg)
    }

    override fun write(value: RecoveryException, buf: ByteBuffer) {
        when (value) {
            is RecoveryException.Generic -> {
                buf.putInt(1)
                FfiConverterString.write(value.msg, buf)
            }
        }
    }
}
