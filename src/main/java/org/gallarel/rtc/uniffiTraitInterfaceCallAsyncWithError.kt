/*
 * Runs an async trait call for Rust, passing its value to handleSuccess or its failure, as a
 * status, to handleError.
 */
package org.gallarel.rtc

internal suspend inline fun <T, reified E> uniffiTraitInterfaceCallAsyncWithError(
    makeCall: suspend () -> T,
    handleSuccess: (T) -> Unit,
    handleError: (UniffiRustCallStatus.ByValue) -> Unit,
    lowerError: (E) -> RustBuffer.ByValue,
) {
    val returnValue = try {
        makeCall()
    } catch (e: Exception) {
        // Expect a particular error type `E` to be thrown, anything else is unexpected.
        if (e is E) {
            handleError(UniffiRustCallStatus.create(1.toByte(), lowerError(e)))
        } else {
            handleError(
                UniffiRustCallStatus.create(
                    2.toByte(),
                    FfiConverterString.lower(e.toString()),
                )
            )
        }
        return
    }
    handleSuccess(returnValue)
}
