package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * An error of the client: a failed request or a refused call.
 */
sealed class ClientException(message: String) : kotlin.Exception(message) {
    /** Any failure; [msg] tells what went wrong. */
    class Generic(val msg: String) : ClientException(msg)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<ClientException> {
        override fun lift(error_buf: RustBuffer.ByValue): ClientException = FfiConverterTypeClientException.lift(error_buf)
    }
}

object FfiConverterTypeClientException : FfiConverterRustBuffer<ClientException> {
    override fun read(buf: ByteBuffer): ClientException = when (buf.getInt()) {
        1 -> ClientException.Generic(FfiConverterString.read(buf))
        else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

    override fun allocationSize(value: ClientException): ULong = when (value) {
        is ClientException.Generic -> 4UL + FfiConverterString.allocationSize(value.msg)
    }

    override fun write(value: ClientException, buf: ByteBuffer) {
        when (value) {
            is ClientException.Generic -> {
                buf.putInt(1)
                FfiConverterString.write(value.msg, buf)
            }
        }
    }
}
