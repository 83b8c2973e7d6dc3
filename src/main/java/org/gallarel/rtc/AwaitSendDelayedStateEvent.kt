/*
 * Runs a suspending call and delivers the outcome through exactly one callback, converting a
 * thrown exception into an error status so it never escapes the caller.
 */
package org.gallarel.rtc

private suspend inline fun <T> awaitSendDelayedStateEvent(
    crossinline makeCall: suspend () -> T,
    crossinline handleError: (UniffiRustCallStatus.ByValue) -> Unit,
    crossinline handleSuccess: (T) -> Unit,
) {
    val result = try {
        // Only kotlin.Exception is caught; an Error thrown by the call propagates past both
        // callbacks.
        makeCall()
    } catch (e: kotlin.Exception) {
        // Status 1 carries a backend error, status 2 any other failure as text
        if (e is FfiBackendException) {
            return handleError(
                UniffiRustCallStatus.create(
                    1.toByte(),
                    FfiConverterTypeFfiBackendError.lower(e),
                )
            )
        } else {
            return handleError(
                UniffiRustCallStatus.create(
                    2.toByte(),
                    FfiConverterString.lower(e.toString())
                )
            )
        }
    }
    // Reached only when the call finished without throwing.
    handleSuccess(result)
}
