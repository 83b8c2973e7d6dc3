/*
 * Awaits the OpenID token call and passes the token to handleSuccess. A thrown Exception is turned
 * into a status-coded error for handleError instead.
 */
package org.gallarel.rtc

private suspend fun openidTokenTraitCallAsync(
    makeCall: suspend () -> FfiOpenIdToken,
    handleSuccess: (FfiOpenIdToken) -> Unit,
    handleError: (UniffiRustCallStatus.ByValue) -> Unit,
) {
    // Only Exception is caught, so a Throwable that is not an Exception propagates to this
    // function's caller.
    val v = try {
        makeCall()
    } catch (e: Exception) {
        when(e) {
            is FfiBackendException -> {
                // Status 1 carries the backend error serialized by its converter. Any other
                // exception falls to status 2 with its toString() text.
                val ex = FfiConverterTypeFfiBackendError.lower(e);
                // Status 1: declared backend error
                handleError(
                    UniffiRustCallStatus.create(
                        1.toByte(),
                        ex,
                    ),
                );
            }

            // Status 2: unexpected error
            else -> handleError(
                UniffiRustCallStatus.create(
                    2.toByte(),
                    FfiConverterString.lower(e.toString())
                ),
            );
        }
        // Without this return, handleSuccess would run on a value the failed call never produced.
        return
    }
    handleSuccess(v)
}
