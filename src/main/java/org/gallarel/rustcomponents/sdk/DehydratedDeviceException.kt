/*
 * Models the errors of dehydrated device calls as a sealed exception with one case, Generic, and
 * converts it to and from a native error buffer. A call-status check uses ErrorHandler to turn a
 * failed call's buffer into this exception through the converter below.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

/**
 * An error of dehydrated devices.
 */
sealed class DehydratedDeviceException(message: String) : kotlin.Exception(message) {
    /** Any failure; [msg] tells what went wrong. */
    class Generic(val msg: String) : DehydratedDeviceException(msg)

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<DehydratedDeviceException> {
        override fun lift(error_buf: RustBuffer.ByValue): DehydratedDeviceException = FfiConverterTypeDehydratedDeviceException.lift(error_buf)
    }
}

object FfiConverterTypeDehydratedDeviceException : FfiConverterRustBuffer<DehydratedDeviceException> {
    /**
     * The Int tag picks the case, and 1 is Generic; any other tag throws a RuntimeException
     * instead of producing an error.
     */
    override fun read(buf: ByteBuffer): DehydratedDeviceException = when (buf.getInt()) {
        1 -> DehydratedDeviceException.Generic(FfiConverterString.read(buf))
        else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
    }

    /**
     * A Generic costs 4 bytes for the tag plus the message's own reserved size.
     */
    override fun allocationSize(value: DehydratedDeviceException): ULong = when (value) {
        is DehydratedDeviceException.Generic -> 4UL + FfiConverterString.allocationSize(value.msg)
    }

    override fun write(value: DehydratedDeviceException, buf: ByteBuffer) {
        when (value) {
            is DehydratedDeviceException.Generic -> {
                buf.putInt(1)
                FfiConverterString.write(value.msg, buf)
            }
        }
    }
}
