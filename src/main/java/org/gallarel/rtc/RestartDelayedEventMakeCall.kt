/*
 * Converts the two RustBuffer arguments to Kotlin strings and forwards them to the backend's
 * restartDelayedEvent.
 */
package org.gallarel.rtc

private suspend fun `restartDelayedEventMakeCall`(
    `uniffiObj`: MatrixBackend,
    `roomId`: RustBuffer.ByValue,
    `delayId`: RustBuffer.ByValue,
) {
    // Any result is discarded, so this function returns Unit.
    `uniffiObj`.restartDelayedEvent(
        FfiConverterString.lift(`roomId`),
        FfiConverterString.lift(`delayId`),
        
    )
}
