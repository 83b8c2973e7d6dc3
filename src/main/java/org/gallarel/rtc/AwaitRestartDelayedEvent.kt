/*
 * Runs a suspending call and routes its outcome to exactly one of two callbacks, so a thrown
 * exception becomes an error status instead of escaping to the caller.
 */
package org.gallarel.rtc

private suspend inline fun <T> awaitRestartDelayedEvent(
    crossinline makeCall: suspend () -> T,
    crossinline handleError: (UniffiRustCallStatus.ByValue) -> Unit,
    crossinline handleSuccess: (T) -> Unit,
) {
    val result = try {
        // Only kotlin.Exception is caught; an Error thrown here propagates and neither callback
        // runs.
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
    // Reached only when makeCall returned without throwing.
    handleSuccess(result)
}
