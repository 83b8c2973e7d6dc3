package org.gallarel.rtc

/**
 * This helper method calls the provided suspend () -> T function and handles:
 *   - if it completes Successfully, call [handleSuccess] with the result
 *   - if it throws FfiBackendException, call [handleError] with the serialized exception
 *   - if it throws any other kotlin Exception, call [handleError] with the Exception printed as a string
 *   - `handleSuccess` is a function that processes the result T
 *   - `handleError` is a function that processes the RustCallStatus
 */
internal suspend fun <T> redactEventCallAsyncWithError(
    makeCall: suspend () -> T,
    handleError: (UniffiRustCallStatus.ByValue) -> Unit,
    handleSuccess: (T) -> Unit
) {
    // Suspend this function while awaiting the call to make progress.
    @Suppress("TooGenericExceptionCaught")
    val returnedVal = try {
        makeCall()
    } catch (e: Exception) {
        // Handle Kotlin exceptions
        when (e) {
            is FfiBackendException -> {
                // Code 1 marks a declared backend error, lowered with its details into the status
                // buffer.
                handleError(UniffiRustCallStatus.create(1.toByte(), FfiConverterTypeFfiBackendError.lower(e)))
            }
            else -> {
                // Code 2 covers any other Exception, cancellation included, and keeps only its
                // toString text.
                handleError(UniffiRustCallStatus.create(2.toByte(), FfiConverterString.lower(e.toString())))
            }
        }
        // Returning here means handleSuccess never runs after handleError.
        return
    }

    // Successfully called the function.
    handleSuccess(returnedVal)
}
