/*
 * Turns the native side's error for the backup steady-state wait into a Kotlin exception; the
 * error buffer holds an Int tag (1 for Generic), then the message string.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * An error while waiting for the key backup to settle.
 */
sealed class SteadyStateException(message: String) : kotlin.Exception(message) {
    /** Any failure; [msg] tells what went wrong. */
    class Generic(val msg: String) : SteadyStateException(msg)

    /**
     * This companion is the handler that status-checked calls take to lift an error buffer into
     * this exception.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<SteadyStateException> {
        override fun lift(error_buf: RustBuffer.ByValue): SteadyStateException = FfiConverterTypeSteadyStateException.lift(error_buf)
    }
}

object FfiConverterTypeSteadyStateException : FfiConverterRustBuffer<SteadyStateException> {
    override fun read(buf: ByteBuffer): SteadyStateException = when (buf.getInt()) {
        1 -> SteadyStateException.Generic(FfiConverterString.read(buf))
        else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

    /**
     * 4 bytes for the tag plus the serialized size of the message string.
     */
    override fun allocationSize(value: SteadyStateException): ULong = when (value) {
        is SteadyStateException.Generic -> 4UL + FfiConverterString.allocationSize(value.msg)
    }

    override fun write(value: SteadyStateException, buf: ByteBuffer) {
        when (value) {
            is SteadyStateException.Generic -> {
                buf.putInt(1)
                FfiConverterString.write(value.msg, buf)
            }
        }
    }
}
