package org.gallarel.rtc

/**
 * Helper function for calling async scaffolding callback methods that return nothing.
 */
private suspend fun cancelDelayedEventTraitCallAsync(
    makeCall: suspend () -> Unit,
    handleSuccess: (Unit) -> Unit,
    handleError: (UniffiRustCallStatus.ByValue) -> Unit,
) {
    // Only Exception is caught here; any other Throwable escapes to the caller.
    val v = try {
        makeCall()
    } catch (e: Exception) {
        handleError(
            if (e is FfiBackendException) {
                // Catch declared backend errors (status 1)
                UniffiRustCallStatus.create(
                    1.toByte(),
                    FfiConverterTypeFfiBackendError.lower(e)
                )
            } else {
                // Catch unexpected errors (status 2)
                UniffiRustCallStatus.create(
                    2.toByte(),
                    FfiConverterString.lower(e.toString())
                )
            }
        )
        // Returning here keeps handleSuccess from running, so each call reports only one outcome.
        return
    }
    handleSuccess(v)
}
