/*
 * Completes a pending foreign future with a failure. The given call status goes, with an empty
 * return buffer, through the stored callback together with its callback data.
 */
package org.gallarel.rtc

internal class SendDelayedStateEventUniffiHandleError(
    private val uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
    private val uniffiCallbackData: Long,
) {
    operator fun invoke(callStatus: UniffiRustCallStatus.ByValue) {
        val uniffiFutureResult = UniffiForeignFutureStructRustBuffer.UniffiByValue(
            RustBuffer.ByValue(),
            callStatus
        )
        uniffiFutureCallback.callback(uniffiCallbackData, uniffiFutureResult)
    }
}
