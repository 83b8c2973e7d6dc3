/*
 * Completes Rust's pending send-room-event future on success by lowering the returned string into
 * a buffer and pairing it with a newly constructed call status.
 */
package org.gallarel.rtc

internal class UniffiCallbackInterfaceMatrixBackendSendRoomEventHandleSuccess(
    private val uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
    private val uniffiCallbackData: Long,
) : (String) -> Unit {
    override fun invoke(returnValue: String) {
        val uniffiResult = UniffiForeignFutureStructRustBuffer.UniffiByValue(
            FfiConverterString.lower(returnValue),
            UniffiRustCallStatus.ByValue(),
        )
        // The struct's fields are written out before Rust receives it.
        uniffiResult.write()
        uniffiFutureCallback.callback(uniffiCallbackData, uniffiResult)
    }
}
