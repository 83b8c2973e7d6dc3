/*
 * Carries one sticky-event send from Rust into the Kotlin backend. Three string buffers and the
 * duration are lifted in turn, and the backend's suspend result comes back unchanged for
 * reporting.
 */
package org.gallarel.rtc

// Lifts the Rust arguments and calls the backend implementation.
internal class UniffiCallbackInterfaceMatrixBackendSendStickyEventMakeCall(
    private val backend: MatrixBackend,
    private val roomId: RustBuffer.ByValue,
    private val eventType: RustBuffer.ByValue,
    private val contentJson: RustBuffer.ByValue,
    private val durationMs: Long,
): suspend () -> String {
    override suspend fun invoke(): String {
        val _uniffiArgRoomId = FfiConverterString.lift(roomId)

        val _uniffiArgEventType = FfiConverterString.lift(eventType)

        val _uniffiArgContentJson = FfiConverterString.lift(contentJson)

        // durationMs arrives as a plain Long rather than a buffer, so it goes through the
        // unsigned-long converter instead of the string one.
        val _uniffiArgDurationMs = FfiConverterULong.lift(durationMs)

        // Exceptions from lifting or from the backend leave invoke without being caught.
        return backend.sendStickyEvent(
            _uniffiArgRoomId,
            _uniffiArgEventType,
            _uniffiArgContentJson,
            _uniffiArgDurationMs,
        )
    }
}
