/*
 * Completes a pending redactEvent future with failure by passing the given call status to the void
 * completion callback for uniffiCallbackData.
 */
package org.gallarel.rtc

internal class RedactEventUniffiHandleError(
    private val uniffiFutureCallback: UniffiForeignFutureCompleteVoid,
    private val uniffiCallbackData: Long
) : (UniffiRustCallStatus.ByValue) -> Unit {

    override operator fun invoke(callStatus: UniffiRustCallStatus.ByValue) {
        uniffiFutureCallback.callback(uniffiCallbackData, UniffiForeignFutureStructVoid.UniffiByValue(
            callStatus,
        ))
    }
}
