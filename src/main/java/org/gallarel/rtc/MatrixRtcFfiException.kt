/*
 * Represents errors from the native Matrix RTC layer as a sealed exception hierarchy, with one
 * nested subclass per variant, so callers can match them exhaustively with when. Each variant
 * builds its message from its fields as name=value pairs, or leaves it empty when the variant has
 * none. The ErrorHandler companion implements UniffiRustCallStatusErrorHandler by turning an error
 * RustBuffer into the matching variant through FfiConverterTypeMatrixRtcFfiError.
 */
package org.gallarel.rtc

sealed class MatrixRtcFfiException() : Exception() {
    // Each variant is a nested class
    class InvalidInput(
        val v1: String) : MatrixRtcFfiException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class Backend(
        val v1: String) : MatrixRtcFfiException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class JoinTimedOut() : MatrixRtcFfiException() {
        override val message
            get() = ""
    }
    
    /**
     * errcode may be null, and the message then shows it literally, as in errcode=null,
     * reason=busy.
     */
    class JoinRefused(
        val errcode: String?, 
        val reason: String) : MatrixRtcFfiException() {
        override val message
            get() = "errcode=${ errcode }, reason=${ reason }"
    }
    
    class SlotClosed(
        val v1: String) : MatrixRtcFfiException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class NoLiveKitTransport(
        val transportType: String) : MatrixRtcFfiException() {
        override val message
            get() = "transportType=${ transportType }"
    }
    
    class CallOver(
        val v1: String) : MatrixRtcFfiException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class Attachment(
        val v1: String) : MatrixRtcFfiException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class Reaction(
        val v1: String) : MatrixRtcFfiException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class TokenEndpointUnsupported() : MatrixRtcFfiException() {
        override val message
            get() = ""
    }
    
    class InternalLockPoisoned() : MatrixRtcFfiException() {
        override val message
            get() = ""
    }
    
    // Companion object to hold the error handler for this enum.
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<MatrixRtcFfiException> {
        /**
         * This only forwards to the converter, which reads the buffer and chooses the variant.
         */
        override fun lift(error_buf: RustBuffer.ByValue): MatrixRtcFfiException = FfiConverterTypeMatrixRtcFfiError.lift(error_buf)
    }
    
}
