/*
 * Completes a void foreign future on failure by wrapping the received call status and passing it,
 * with the stored callback data, to the completion callback.
 */
package org.gallarel.rtc

private class CancelDelayedEventHandleError(
    private val uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
    private val uniffiCallbackData: Long,
) : (UniffiRustCallStatus.ByValue) -> Unit {
    override fun invoke(callStatus: UniffiRustCallStatus.ByValue) {
        uniffiFutureCallback.callback(
            uniffiCallbackData, UniffiForeignFutureStructVoid.UniffiByValue(callStatus)
        )
    }
}
