/*
 * Lifts four string buffers (room ID, event ID, relation type and event type) and suspends on the
 * backend's relations query, returning its event list.
 */
package org.gallarel.rtc

internal suspend fun relationsMakeCall(backend: MatrixBackend, roomId: RustBuffer.ByValue, eventId: RustBuffer.ByValue, relType: RustBuffer.ByValue, eventType: RustBuffer.ByValue): List<FfiEventIn> {
    return backend.`relations`(
        FfiConverterString.lift(roomId),
        FfiConverterString.lift(eventId),
        FfiConverterString.lift(relType),
        FfiConverterString.lift(eventType)
    )
}
