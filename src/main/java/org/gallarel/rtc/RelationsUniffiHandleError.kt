/*
 * Completes a pending relations future with failure: the call status goes to the completion
 * callback for uniffiCallbackData, with an empty RustBuffer in the result slot.
 */
package org.gallarel.rtc

internal class RelationsUniffiHandleError(
    private val uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
    private val uniffiCallbackData: Long
) : (UniffiRustCallStatus.ByValue) -> Unit {

    override operator fun invoke(callStatus: UniffiRustCallStatus.ByValue) {
        uniffiFutureCallback.callback(uniffiCallbackData, UniffiForeignFutureStructRustBuffer.UniffiByValue(
            RustBuffer.ByValue(),
            callStatus,
        ))
    }
}
