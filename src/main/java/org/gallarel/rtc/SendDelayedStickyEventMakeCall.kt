/*
 * Holds the raw FFI arguments for a delayed sticky-event send. When invoke runs, it lifts them
 * into Kotlin values and suspends on the backend, returning the backend's String result.
 */
package org.gallarel.rtc

internal class SendDelayedStickyEventMakeCall(
    private val backend: MatrixBackend,
    private val roomId: RustBuffer.ByValue,
    private val eventType: RustBuffer.ByValue,
    private val contentJson: RustBuffer.ByValue,
    private val stickyDurationMs: Long,
    private val delayMs: Long,
) {
    suspend fun invoke(): String {
        val roomIdLifted = FfiConverterString.lift(roomId)
        val eventTypeLifted = FfiConverterString.lift(eventType)
        val contentJsonLifted = FfiConverterString.lift(contentJson)
        // Both millisecond values cross the FFI as Long and are lifted to the unsigned type the
        // backend takes. The sticky duration is passed before the delay.
        val stickyDurationMsLifted = FfiConverterULong.lift(stickyDurationMs)
        val delayMsLifted = FfiConverterULong.lift(delayMs)
        return backend.sendDelayedStickyEvent(
            roomIdLifted,
            eventTypeLifted,
            contentJsonLifted,
            stickyDurationMsLifted,
            delayMsLifted,
        )
    }
}
