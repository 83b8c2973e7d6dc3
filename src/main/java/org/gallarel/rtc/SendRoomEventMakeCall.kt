/*
 * Lifts the room id, event type and JSON content from their FFI buffers into Strings, then
 * suspends on the backend's room-event send. It returns the result unchanged and carries no timing
 * values.
 */
package org.gallarel.rtc

internal class SendRoomEventMakeCall(
    private val backend: MatrixBackend,
    private val roomId: RustBuffer.ByValue,
    private val eventType: RustBuffer.ByValue,
    private val contentJson: RustBuffer.ByValue,
) {
    suspend fun invoke(): String {
        val roomIdLifted = FfiConverterString.lift(roomId)
        val eventTypeLifted = FfiConverterString.lift(eventType)
        val contentJsonLifted = FfiConverterString.lift(contentJson)
        return backend.sendRoomEvent(
            roomIdLifted,
            eventTypeLifted,
            contentJsonLifted,
        )
    }
}
