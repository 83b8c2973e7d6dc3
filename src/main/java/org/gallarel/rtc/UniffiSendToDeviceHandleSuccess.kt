/*
 * Completes the foreign future with a successful send-to-device result, pairing the lowered
 * delivery list with a default call status.
 */
package org.gallarel.rtc

internal class UniffiSendToDeviceHandleSuccess(
    private val uniffiFutureCallback: UniffiForeignFutureCompleteRustBuffer,
    private val uniffiCallbackData: Long,
) : (List<FfiToDeviceDelivery>) -> Unit {
    override fun invoke(returnValue: List<FfiToDeviceDelivery>) {
        uniffiFutureCallback.callback(
            uniffiCallbackData,
            UniffiForeignFutureStructRustBuffer.UniffiByValue(
                FfiConverterSequenceTypeFfiToDeviceDelivery.lower(returnValue),
                UniffiRustCallStatus.ByValue(),
            ).also { it.write() },
        )
    }
}
