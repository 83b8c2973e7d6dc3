/*
 * Suspending call that lifts recipients, message type and JSON content from Rust buffers, sends
 * them through the backend and returns the deliveries.
 */
package org.gallarel.rtc

internal suspend fun uniffiSendToDeviceMessageMakeCall(
    uniffiObj: MatrixBackend,
    recipients: RustBuffer.ByValue,
    messageType: RustBuffer.ByValue,
    contentJson: RustBuffer.ByValue,
): List<FfiToDeviceDelivery> =
    uniffiObj.sendToDeviceMessage(
        FfiConverterSequenceTypeFfiToDeviceRecipient.lift(recipients),
        FfiConverterString.lift(messageType),
        FfiConverterString.lift(contentJson),
    )
