/*
 * Awaits one sticky-event send and passes the outcome to at most one handler. A failure becomes a
 * call status carrying either the lowered FfiBackendError or the exception's toString text. A
 * success passes the returned string to handleSuccess. The scope parameter is not used.
 */
package org.gallarel.rtc

import kotlinx.coroutines.CoroutineScope

// Runs the call and reports its result or error back to Rust.
class UniffiCallbackInterfaceMatrixBackendSendStickyEventTraitCallAsync(
    private val makeCall: suspend () -> String,
    private val handleError: (UniffiRustCallStatus.ByValue) -> Unit,
    private val handleSuccess: (String) -> Unit,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only Exception is caught, so a thrown Error reaches neither handler.
        val returnValue = try {
            makeCall()
        } catch (e: Exception) {
            // Status 1: declared backend error, status 2: unexpected error
            when(e) {
                is FfiBackendException -> handleError(
                    UniffiRustCallStatus.create(
                        1.toByte(),
                        FfiConverterTypeFfiBackendError.lower(e),
                    )
                )
                else ->
                    handleError(
                        UniffiRustCallStatus.create(
                            2.toByte(),
                            FfiConverterString.lower(e.toString()),
                        )
                    )
            }
            // This return keeps the success path from running after the error has been reported.
            return
        }
        handleSuccess(returnValue)
    }
}
