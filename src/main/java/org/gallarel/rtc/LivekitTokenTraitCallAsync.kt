/*
 * Runs the LiveKit token call and routes the outcome to exactly one handler: the string goes to
 * handleSuccess, and any thrown Exception becomes a call status for handleError.
 */
package org.gallarel.rtc

private suspend fun livekitTokenTraitCallAsync(
    makeCall: suspend () -> kotlin.String,
    handleSuccess: (kotlin.String) -> Unit,
    handleError: (UniffiRustCallStatus.ByValue) -> Unit,
) {
    val v = try {
        makeCall()
    } catch (e: Exception) {
        // Backend exceptions are lowered with their own converter under status 1. Anything else
        // becomes status 2 carrying e.toString(), so IllegalStateException("boom") sends
        // "java.lang.IllegalStateException: boom".
        when(e) {
            is FfiBackendException -> {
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
        // Keeps handleSuccess from running once an error has been reported.
        return
    }
    handleSuccess(v);
}
