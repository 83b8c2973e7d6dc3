/*
 * Asks the backend for its RTC transports and returns them as a single string.
 */
package org.gallarel.rtc

private suspend fun `rtcTransportsMakeCall`(
    `uniffiObj`: MatrixBackend,
) : kotlin.String {
    return `uniffiObj`.rtcTransports(
        
    )
}
