/*
 * Completes a pending foreign future with success. It lowers the returned String into a RustBuffer
 * and pairs it with a default call status.
 */
package org.gallarel.rtc

internal class SendDelayedStateEventUniffiHandleSuccess(
    private val uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
    private val uniffiCallbackData: Long,
) {
    operator fun invoke(returnValue: String) {
        // Convert the return value.
        val uniffiFutureResult = UniffiForeignFutureStructRustBuffer.UniffiByValue(
            FfiConverterString.lower(returnValue),
            UniffiRustCallStatus.ByValue()
        )
        // Copies the struct's fields into native memory before the callback reads them.
        uniffiFutureResult.write()
        uniffiFutureCallback.callback(uniffiCallbackData, uniffiFutureResult)
    }
}
