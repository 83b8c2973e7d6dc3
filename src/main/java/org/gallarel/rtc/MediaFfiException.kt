/*
 * Represents errors from the native media layer as a sealed exception hierarchy, with one subclass
 * per variant. Each message is formatted from the variant's field as v1=value, or is empty when
 * the variant has no field. ErrorHandler implements UniffiRustCallStatusErrorHandler by lifting an
 * error RustBuffer into its variant through FfiConverterTypeMediaFfiError.
 */
package org.gallarel.rtc

sealed class MediaFfiException() : Exception() {
    // Each variant is a nested class
    class InvalidInput(
        val v1: String) : MediaFfiException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class Token(
        val v1: String) : MediaFfiException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class NotJoined(
        val v1: String) : MediaFfiException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class Transport(
        val v1: String) : MediaFfiException() {
        override val message
            get() = "v1=${ v1 }"
    }
    
    class InternalLockPoisoned() : MediaFfiException() {
        override val message
            get() = ""
    }
    
    // Companion object to hold the error handler for this enum.
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<MediaFfiException> {
        override fun lift(error_buf: RustBuffer.ByValue): MediaFfiException = FfiConverterTypeMediaFfiError.lift(error_buf)
    }
    
}
