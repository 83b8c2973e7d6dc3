/*
 * Awaits a suspending call and hands its outcome to one of two callbacks, so any thrown exception
 * is turned into an error status rather than thrown on.
 */
package org.gallarel.rtc

private suspend inline fun <T> awaitRtcTransports(
    crossinline makeCall: suspend () -> T,
    crossinline handleError: (UniffiRustCallStatus.ByValue) -> Unit,
    crossinline handleSuccess: (T) -> Unit,
) {
    val result = try {
        // Only kotlin.Exception is caught here; an Error propagates and neither callback is
        // invoked.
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
    // Runs only after makeCall returned normally.
    handleSuccess(result)
}
