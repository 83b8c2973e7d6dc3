/*
 * Defines the client's error cases and their buffer form. The buffer holds a 4-byte tag, 1 for
 * Generic or 2 for ContentScanner, followed by that case's strings in field order. Its companion
 * is the handler that the Client's calls pass in to lift an error buffer into this exception.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * An error of the client: a failed request or a refused call.
 */
sealed class ClientException(message: String) : kotlin.Exception(message) {
    /** Any failure; [msg] tells what went wrong. */
    class Generic(val msg: String) : ClientException(msg)

    /** The content scanner refused a scan for the reason [code]; [msg] tells more. */
    class ContentScanner(val code: String, val msg: String) : ClientException(msg)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<ClientException> {
        override fun lift(error_buf: RustBuffer.ByValue): ClientException = FfiConverterTypeClientException.lift(error_buf)
    }
}

object FfiConverterTypeClientException : FfiConverterRustBuffer<ClientException> {
    override fun read(buf: ByteBuffer): ClientException = when (buf.getInt()) {
        1 -> ClientException.Generic(FfiConverterString.read(buf))
        // Kotlin evaluates arguments left to right, so the first string read becomes code and the
        // second becomes msg. This matches the order in which write puts them.
        2 -> ClientException.ContentScanner(FfiConverterString.read(buf), FfiConverterString.read(buf))
        else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

    /**
     * The size is the 4-byte tag plus each string's own size, which must equal the bytes that
     * write emits for the same case.
     */
    override fun allocationSize(value: ClientException): ULong = when (value) {
        is ClientException.Generic -> 4UL + FfiConverterString.allocationSize(value.msg)
        is ClientException.ContentScanner -> 4UL + FfiConverterString.allocationSize(value.code) + FfiConverterString.allocationSize(value.msg)
    }

    override fun write(value: ClientException, buf: ByteBuffer) {
        when (value) {
            is ClientException.Generic -> {
                // The tag written here must match the one that read maps back to the same case.
                buf.putInt(1)
                FfiConverterString.write(value.msg, buf)
            }
            is ClientException.ContentScanner -> {
                buf.putInt(2)
                FfiConverterString.write(value.code, buf)
                FfiConverterString.write(value.msg, buf)
            }
        }
    }
}
