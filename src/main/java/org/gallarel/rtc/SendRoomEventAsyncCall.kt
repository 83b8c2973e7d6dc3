package org.gallarel.rtc

/**
 * Runs one call and reports the outcome through one of the two callbacks.
 */
internal class SendRoomEventAsyncCall(
    private val makeCall: suspend () -> String,
    private val handleError: (UniffiRustCallStatus.ByValue) -> Unit,
    private val handleSuccess: (String) -> Unit,
) {
    suspend fun invoke() {
        // Only Exception is caught, so Errors escape. Coroutine cancellation is an Exception and
        // gets reported as status 2.
        val returnValue = try {
            // Trying to call the async function
            makeCall()
        } catch (e: Exception) {
            // Status 1 for a `FfiBackendException`, 2 for any other exception
            val isErrorType = e is FfiBackendException
            val statusCode = if (isErrorType) 1.toByte() else 2.toByte()
            val errorBuf = if (isErrorType) {
                // Catch `FfiBackendException`, serialize the error
                FfiConverterTypeFfiBackendError.lower(e as FfiBackendException)
            } else {
                // Unexpected error, serialize the `toString` result
                FfiConverterString.lower(e.toString())
            }
            // Send the error back through the `handleError` callback
            handleError(UniffiRustCallStatus.create(statusCode, errorBuf))
            // Returning here keeps handleSuccess from running after an error was reported.
            return
        }
        // Call the `handleSuccess()` callback; its own failures are not caught here
        handleSuccess(
            returnValue
        )
    }
}
