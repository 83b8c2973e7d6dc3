/*
 * Lifts the raw buffers into a room ID, an event ID and an optional reason, then suspends on the
 * backend's redactEvent.
 */
package org.gallarel.rtc

internal suspend fun redactEventMakeCall(backend: MatrixBackend, roomId: RustBuffer.ByValue, eventId: RustBuffer.ByValue, reason: RustBuffer.ByValue) {
    return backend.`redactEvent`(
        FfiConverterString.lift(roomId),
        FfiConverterString.lift(eventId),
        FfiConverterOptionalString.lift(reason)
    )
}
