/*
 * Holds the raw FFI arguments for a delayed state-event send. When invoke runs, it lifts them into
 * Kotlin values and suspends on the backend, returning the backend's String result.
 */
package org.gallarel.rtc

internal class SendDelayedStateEventMakeCall(
    private val backend: MatrixBackend,
    private val roomId: RustBuffer.ByValue,
    private val eventType: RustBuffer.ByValue,
    private val stateKey: RustBuffer.ByValue,
    private val contentJson: RustBuffer.ByValue,
    private val delayMs: Long,
) {
    suspend fun invoke(): String {
        val roomIdLifted = FfiConverterString.lift(roomId)
        val eventTypeLifted = FfiConverterString.lift(eventType)
        val stateKeyLifted = FfiConverterString.lift(stateKey)
        val contentJsonLifted = FfiConverterString.lift(contentJson)
        // The delay crosses the FFI as a Long and is lifted to the unsigned type the backend
        // expects.
        val delayMsLifted = FfiConverterULong.lift(delayMs)
        return backend.sendDelayedStateEvent(
            roomIdLifted,
            eventTypeLifted,
            stateKeyLifted,
            contentJsonLifted,
            delayMsLifted,
        )
    }
}
