package org.gallarel.rtc

/**
 * Both buffers are lifted to strings before the backend call runs.
 */
private suspend fun cancelDelayedEventMakeCall(
    backend: MatrixBackend,
    `roomId`: RustBuffer.ByValue,
    `delayId`: RustBuffer.ByValue,
) =
    // Call the method and propagate the exception if it is thrown
    backend.cancelDelayedEvent(
        FfiConverterString.lift(`roomId`),
        FfiConverterString.lift(`delayId`),
    )
