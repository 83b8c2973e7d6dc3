package org.gallarel.rtc

/**
 * The error a [MatrixBackend] reports to the engine. [status] is the HTTP status and [errcode] the
 * Matrix error code when the homeserver answered; [permanent] tells the engine not to retry.
 */
sealed class FfiBackendException : Exception() {
    class Failed(
        val errcode: String?,
        val status: UShort?,
        val retryAfterMs: ULong?,
        val permanent: Boolean,
        val reason: String,
    ) : FfiBackendException() {
        override val message
            get() = "errcode=$errcode, status=$status, retryAfterMs=$retryAfterMs, permanent=$permanent, reason=$reason"
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<FfiBackendException> {
        override fun lift(error_buf: RustBuffer.ByValue): FfiBackendException = FfiConverterTypeFfiBackendError.lift(error_buf)
    }
}
