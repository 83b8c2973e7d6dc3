package org.gallarel.rtc

/**
 * There are no buffers to lift, unlike the other backend calls.
 */
private suspend fun openidTokenMakeCall(
    backend: MatrixBackend,
) =
    // Call the method and propagate the exception if it is thrown
    backend.openidToken(
    )
