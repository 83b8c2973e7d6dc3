/*
 * Completes a pending openidToken future with failure: the given call status is sent, with an
 * empty result buffer, to the completion callback identified by uniffiCallbackData.
 */
package org.gallarel.rtc

// Error handler for the openidToken callback
internal class OpenIdTokenUniffiHandleError(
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
