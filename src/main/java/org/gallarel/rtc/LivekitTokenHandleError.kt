/*
 * Completes a string-returning foreign future on failure. No value exists, so the result's return
 * slot gets a default-constructed buffer beside the received error status.
 */
package org.gallarel.rtc

private class LivekitTokenHandleError(
    private val uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
    private val uniffiCallbackData: Long,
) : (UniffiRustCallStatus.ByValue) -> Unit {
    override fun invoke(callStatus: UniffiRustCallStatus.ByValue) {
        uniffiFutureCallback.callback(
            uniffiCallbackData, UniffiForeignFutureStructRustBuffer.UniffiByValue(
                RustBuffer.ByValue(),
                callStatus,
            )
        ,)
    }
}
