/*
 * Reports a failed async send-to-device call back to Rust by completing the foreign future with an
 * error status.
 */
package org.gallarel.rtc

internal class UniffiSendToDeviceHandleError(
    private val uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
    private val uniffiCallbackData: Long,
) : (UniffiRustCallStatus.ByValue) -> Unit {
    override fun invoke(callStatus: UniffiRustCallStatus.ByValue) {
        uniffiFutureCallback.callback(
            uniffiCallbackData,
            UniffiForeignFutureStructRustBuffer.UniffiByValue(
                RustBuffer.ByValue(),
                callStatus,
            ),
        )
    }
}
