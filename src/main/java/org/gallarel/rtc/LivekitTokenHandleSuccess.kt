/*
 * Completes a string-returning foreign future on success by lowering the string into a buffer and
 * pairing it with a default-constructed call status.
 */
package org.gallarel.rtc

private class LivekitTokenHandleSuccess(
    private val uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
    private val uniffiCallbackData: Long,
) : (kotlin.String) -> Unit {
    override fun invoke(returnValue: kotlin.String) {
        val uniffiResult = UniffiForeignFutureStructRustBuffer.UniffiByValue(
            FfiConverterString.lower(returnValue),
            UniffiRustCallStatus.ByValue()
        )
		// Copies the fields, including the lowered buffer, into native memory so the callback
		// reads them.
		uniffiResult.write();
        uniffiFutureCallback.callback(
            uniffiCallbackData,
            uniffiResult,
        );
    }
}
