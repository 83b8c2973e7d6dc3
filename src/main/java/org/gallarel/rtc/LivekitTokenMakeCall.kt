package org.gallarel.rtc

/**
 * The request buffer is lifted into a request object before the backend call.
 */
private suspend fun livekitTokenMakeCall(
    backend: MatrixBackend,
    `request`: RustBuffer.ByValue,
) =
    // Call the method and propagate the exception if it is thrown
    backend.livekitToken(
        FfiConverterTypeFfiLiveKitTokenRequest.lift(`request`),
    )
